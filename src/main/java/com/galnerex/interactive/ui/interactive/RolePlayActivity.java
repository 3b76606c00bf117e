/*
 * Runs a role-play practice screen: a list of dialogue lines that mCoreHandler plays, records and
 * scores, with the activity acting as that handler's view through the RolePlayDialogView
 * callbacks. getData loads saved state and builds the exit dialog, onInitView finds the views and
 * sets up the adapter, and onInitListener then wires clicks onto those views, so it needs
 * onInitView to have run first. The text in autoPlayText doubles as the auto-play state: the click
 * handler and isPlaying both compare it against three string resources. Scoring results come back
 * through onItemJsonReady, which writes them into the row's item and its visible holder, then asks
 * the handler for the next line.
 */
package com.galnerex.interactive.ui.interactive;

import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.RecordProgress2;
import com.example.ui.widget.dialog.TipsEvalDialog;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItemDelegate;
import com.galnerex.interactive.ui.adapter.roleplay.XSRolePlayAdapter;
import com.galnerex.interactive.ui.answerdetail.RolePlayPresenter;
import com.galnerex.interactive.ui.practice.RolePlayDialogView;
import com.galnerex.interactive.ui.helper.AnswerHelper;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Description :角色扮演
 */
@Route(path = "/interactive/activity_job_task_role_play")
public class RolePlayActivity extends XSBaseActivity<RolePlayPresenter> implements RolePlayDialogView {

    RecyclerView     recyclerView;
    /**
     * Holds the RolePlayItem rows; showDialogItems replaces its whole content.
     */
    XSRolePlayAdapter        adapter;
    /**
     * Used for the visibility checks in setItemAt and reset to lay out from the top on event 22.
     */
    private WrapperLinerLayoutManager layoutManager;
    private SToolBar                  toolBar;
    private XSInteractiveJobProcessView processView;
    private TextView                  autoPlayText;
    ImageView controlButton;
    private View autoLayout;
    private View autoBottomLayout;
    private View startLayout;
    /**
     * Built once in initDialog; the back key, home keys and the toolbar's left button all show it.
     */
    XSDialog           errorDialog;
    /**
     * Created on the first setScore and reused afterwards, with only its title and description
     * replaced.
     */
    XSDialog netCheckDialog;

    @Override
    public void getData() {
        //读取数据
        mCoreHandler.loadSavedState();
        // initDialog reads isSaveEnabled while building the dialog, so its message is fixed from
        // this point on and does not follow later changes to that flag.
        initDialog();
    }


    private void initDialog() {
        errorDialog = XSDialogHelper.createErrorDialog(RolePlayActivity.this)
                .setCancelable(false)
                .setNegativeButtonText(R.string.txt_role_play_back_sure)
                .setNegativeButtonClickListener((dialogInterface, which) -> {
                    // Exit and continue analytics are sent only when saving is enabled; onDestroy
                    // sends its task-exit event only in the opposite case.
                    if (mCoreHandler.isSaveEnabled()) {
                        AnalyticsEventAgent.getInstance().EventPracticeExit();
                    }
                    dialogInterface.dismiss();
                    // Dismissing before finish keeps the dialog from outliving the window it is
                    // attached to.
                    finish();
                })
                .setPositiveButtonText(R.string.txt_role_play_back_continue)
                .setPositiveButtonClickListener((dialogInterface, which) -> {
                    if (mCoreHandler.isSaveEnabled()) {
                        AnalyticsEventAgent.getInstance().EventPracticeContinue();
                    }
                    dialogInterface.dismiss();
                })
                .setMsgRes(mCoreHandler.isSaveEnabled() ? R.string.txt_no_save_answer : R.string.txt_role_play_not_save_dialog)
                .create();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_layout_role_play;
    }

    @Override
    public RolePlayPresenter getPresenter() {
        return new RolePlayPresenter();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fires on every destroy, including one caused by a configuration change, whenever saving
        // is off.
        if (!mCoreHandler.isSaveEnabled()) {
            AnalyticsEventAgent.getInstance().EventTaskExit();
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // The event codes are handled as plain numbers: 20 and 21 close the screen, 22 moves to
        // the next section and 23 carries a scoring result.
        switch (event.eventType) {
            case 20:
            case 21:
                finish();
                break;
            case 22:
                showPlayAutoText();
                if (layoutManager != null) {
                    // Turning off stack-from-end lets the next section's list fill from the top
                    // rather than pinning to the last row.
                    layoutManager.setStackFromEnd(false);
                }
                mCoreHandler.advanceSection();
                break;
            case 23:
                // A bare 23 (no result) is the close that other screens post; only a result updates.
                if (event.data == null) {
                    break;
                }
                JSONObject jsonObject = (JSONObject) event.data;
                // data2 is stringified, so a missing value arrives as the four-letter text "null"
                // and not as a Java null.
                mCoreHandler.updateAnswer(jsonObject, String.valueOf(event.data2));
                break;
            default:
                break;
        }
    }

    @Override
    public void onInitListener() {
        controlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped so a double tap cannot toggle playback twice.
                if (XSScreenUtils.isFastClick()){
                    return;
                }
                mCoreHandler.togglePlay();
                // The icon is chosen from the handler's state after the toggle, not before, so it
                // always shows the action the next tap will take.
                if (mCoreHandler.isPaused()) {
                    showPlayIcon();
                } else {
                    showStopIcon();
                }
            }
        });
        String pauseText = XSResourceUtil.getString(R.string.txt_interactive_role_play_pause);
        String autoText = XSResourceUtil.getString(R.string.txt_interactive_play_auto);
        String autoContinueText = XSResourceUtil.getString(R.string.txt_interactive_play_auto_continue);
        autoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XSScreenUtils.isFastClick()){
                    return;
                }
                // The current label decides the action: pause label stops playback and offers
                // continue; continue label resumes the current item and shows pause; auto label
                // restarts from the beginning and shows pause. Any other text does nothing.
                String text = autoPlayText.getText() + "";
                if (TextUtils.equals(pauseText, text)) {
                    mCoreHandler.stopPlaying();
                    showPlayAutoContinueText();
                } else if (TextUtils.equals(text, autoContinueText)) {
                    mCoreHandler.markItemPaused();
                    showPausedText();
                } else if (TextUtils.equals(text, autoText)) {
                    mCoreHandler.restart();
                    showPausedText();
                }
            }
        });
        startLayout.setOnClickListener(view -> {
            String roleInfo = mCoreHandler.getCurrentRole();
            // With no role known yet there is nothing to describe, so the tap is ignored.
            if (TextUtils.isEmpty(roleInfo)) {
                return;
            }
            showCurrentRoleDialog(roleInfo);
        });
    }

    @Override
    public void onInitView() {
        Window window = getWindow();
        if (window != null) {
            // Keeping the screen on stops the display from sleeping during recording and playback.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        toolBar = findViewById(R.id.id_interactive_role_play_tool_bar);
        // One tips dialog is created up front and reused; the show guard keeps repeated taps from
        // stacking it.
        TipsEvalDialog dialog = XSDialogHelper.createTipsDialog(this);
        toolBar.setLeftClickListener(view -> {
            // errorDialog comes from getData, so this button depends on getData having already
            // run.
            if (!errorDialog.isShowing()) {
                errorDialog.show();
            }
        });
        toolBar.setRightClickListener(view -> {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        });
        recyclerView = findViewById(R.id.interactive_role_play_content);
        adapter = new XSRolePlayAdapter();
        EmptyEntity emptyEntity = new EmptyEntity();
        EmptyDelegate emptyDelegate = EmptyDelegate.createNormalRecordRecordEmpty();
        emptyEntity.tipsRes = R.string.string_base_empty_title;
        // The adapter shows this empty entity with its delegate whenever it has no rows.
        Pair pair = Pair.create(emptyEntity, emptyDelegate);
        adapter.setEmptyLayout(pair);
        HashMap<Class, ItemDataDelegates> hashMap = new HashMap<>();
        // RolePlayItem rows are the only item type this map registers.
        hashMap.put(RolePlayItem.class, new RolePlayItemDelegate());
        adapter.addItemDelegate(hashMap);
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        processView = findViewById(R.id.id_interactive_role_play_process);
        autoPlayText = ((TextView) findViewById(R.id.id_interactive_role_play_auto));
        startLayout = findViewById(R.id.id_interactive_role_play_start_ll);
        autoLayout = findViewById(R.id.id_interactive_role_play_auto_ll);
        autoBottomLayout = findViewById(R.id.id_interactive_role_play_auto_bottom);
        controlButton = ((ImageView) findViewById(R.id.id_interactive_role_play_iv_control));
    }

    private void showPlayAutoText() {
        autoPlayText.setText(R.string.txt_interactive_play_auto);
    }

    private void showPlayAutoContinueText() {
        autoPlayText.setText(R.string.txt_interactive_play_auto_continue);
    }

    private void showPausedText() {
        autoPlayText.setText(R.string.txt_interactive_role_play_pause);
    }

    private void showAutoBottomView() {
        // Auto mode and manual control are exclusive: this hides the control button, and
        // showControlView reverses it.
        controlButton.setVisibility(View.GONE);
        autoBottomLayout.setVisibility(View.VISIBLE);
    }

    private void showStopIcon() {
        controlButton.setImageResource(R.drawable.ic_video_stop);
    }

    private void showPlayIcon() {
        controlButton.setImageResource(R.drawable.ic_video_player);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            // 83 is grouped with the home and back codes, and all three open the exit dialog
            // instead of leaving directly.
            case 83:
            case KeyEvent.KEYCODE_BACK:
                errorDialog.show();
                // Returning true consumes the key so the activity is not closed by default back
                // handling.
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateItem(int position, RolePlayItem item) {
        refreshItem(position);
    }

    @Override
    public void onItemJsonReady(int index, RolePlayItem item, JSONObject data) {
        // The handler may call this from another thread, so all view work is posted to the main
        // thread.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            int score = AnswerHelper.getScore(data);
            String scoreText = XSResourceUtil.getString(R.string.txt_interactive_score, score);
            SpannableString scoreSpannable = new SpannableString(scoreText);
            // the span leaves out the trailing unit character
            int end = String.valueOf(scoreText).length() - 1;
            scoreSpannable.setSpan(new TypefaceSpan("default-bold"), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreSpannable.setSpan(new AbsoluteSizeSpan(20, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Score bands: 90 gives grade_3, 70 gives grade_2, and 59 gives grade_1, since 85 and
            // 60 are the inclusive lower bounds.
            int colorRes = score >= 85 ? R.color.color_answer_grade_3
                    : score >= 60 ? R.color.color_answer_grade_2 : R.color.color_answer_grade_1;
            scoreSpannable.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(colorRes)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Writing the score and texts onto the item lets a later rebind of this row show the
            // same result even if it is off screen now.
            item.status = score;
            item.scoreText = scoreSpannable;
            Spanned resultContent = AnswerHelper.buildSentenceSpan(data);
            item.contentText = resultContent;
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
            // A row that is not on screen has no holder here, so only the item data is updated and
            // its views wait for the next bind.
            if (holder instanceof BaseRecyclerAdapter.BaseViewHolder) {
                BaseRecyclerAdapter.BaseViewHolder viewHolder = (BaseRecyclerAdapter.BaseViewHolder) holder;
                RecordProgress2 recordProgress = (RecordProgress2) viewHolder.getView(R.id.id_interactive_role_play_record);
                recordProgress.stopLoading();
                recordProgress.setVisibility(View.GONE);
                TextView scoreView = (TextView) viewHolder.getView(R.id.id_interactive_role_play_record_score);
                scoreView.setText(scoreSpannable);
                scoreView.setVisibility(View.VISIBLE);
                TextView contentView = (TextView) viewHolder.getView(R.id.id_interactive_role_play_me_content_tv);
                // A null sentence span keeps the row's existing text rather than blanking it.
                if (resultContent != null) {
                    contentView.setText(resultContent);
                }
                setMeContentBackground(true, viewHolder);
            }
            controlButton.setEnabled(true);
            // Re-enabling control before moving on undoes the disable from setItemAt and
            // onPositionAction, after which the handler plays the next line.
            mCoreHandler.playNextItem();
            dismissNetCheckDialog();
        });
    }

    private void refreshItem(int position) {
        // Rebinding a single row avoids refreshing the whole list.
        adapter.notifyItemRangeChanged(position, 1);
        scrollToItem(position);
    }

    final void scrollToItem(int index) {
        // Calls made while the list is still moving are dropped rather than queued, so an ongoing
        // scroll is not interrupted.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.smoothScrollToPosition(index);
        }
    }

    @Override
    public void reEvalComplete() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            dismissNetCheckDialog();
            // The dialog shown here is not stored in netCheckDialog, so dismissNetCheckDialog
            // never closes it.
            XSDialogHelper.showNetCheckDialog(this);
        });
    }

    @Override
    public void clearDialog() {
        showPlayAutoText();
    }

    @Override
    public void showDialog(String title, int absPos, int maxSec) {
        // The total is one more than maxSec, so with maxSec 2 and absPos 1 the bar shows step 1 of
        // 3.
        processView.setProcess(absPos, maxSec + 1);
        toolBar.setCenterTxt(title);
    }

    @Override
    public void showDialogLine(int role, int index, String content) {
        // Posts the role's action to the main thread.
        UIThreadUtil.ensureRunOnMainThread(RolePlayIntentAction.create(this, role));
    }

    static void onPositionAction(RolePlayActivity activity, int position) {
        // Only a visible row can show the recording progress; off-screen rows are skipped.
        RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof BaseRecyclerAdapter.BaseViewHolder) {
            BaseRecyclerAdapter.BaseViewHolder viewHolder = (BaseRecyclerAdapter.BaseViewHolder) holder;
            RecordProgress2 recordProgress = (RecordProgress2) viewHolder.getView(R.id.id_interactive_role_play_record);
            recordProgress.stopLoading();
            ((Space) viewHolder.getView(R.id.id_interactive_role_play_record_space)).setVisibility(View.VISIBLE);
            recordProgress.setVisibility(View.VISIBLE);
            activity.setMeContentBackground(true, viewHolder);
        }
        // Control stays disabled until onItemJsonReady re-enables it after scoring.
        activity.controlButton.setEnabled(false);
    }

    @Override
    public void showPreviewDialog(PreviewCacheEntity result, ArrayList<? extends Parcelable> userAnswer, boolean isCache, String roleId, String roleImage, long startTime) {
        // The result goes with the route too: IntentUtils keeps the last one stored and can't
        // forget it, so a null result (saving off) must not leave the preview an older one.
        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(result);
        CoreRouter.getInstance().navigateToJobTaskRolePlayPreview(result, userAnswer, isCache, roleId, roleImage, startTime);
        // With a cached result the screen closes after opening the preview; otherwise it stays
        // underneath.
        if (isCache) {
            finish();
        }
    }

    @Override
    public void showToast(String txtError) {
        // The text replaces the toolbar title instead of appearing as a transient message.
        toolBar.setCenterTxt(txtError);
    }

    @Override
    public void showMessage(String txtError) {
        // Rebinds all rows, then shows the role dialog with the given text as its title and
        // switches to the auto-play bottom bar.
        adapter.notifyDataSetChanged();
        showCurrentRoleDialog(txtError);
        showAutoBottomView();
    }

    final void showCurrentRoleDialog(String txtError) {
        XSDialogHelper.createNoDialog(RolePlayActivity.this)
                .setMsgTitle(txtError)
                .setMsgSystem(getString(R.string.txt_interactive_current_role_info))
                .setPositiveButton(mCoreHandler.hasRoleProgress() ? getString(R.string.txt_interactive_next_role_info) : XSResourceUtil.getString(R.string.txt_interactive_start_role_info), (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    // Playback is stopped and the list sent back to the top before the role play
                    // starts again.
                    mCoreHandler.stopPlaying();
                    if (!adapter.isEmptyData()) {
                        scrollToItem(0);
                    }
                    if (recyclerView != null) {
                        // The 200 ms delay gives the scroll time to start; canOptionUI is checked
                        // again because the screen may be closing by then.
                        UIThreadUtil.ensureRunOnMainThreadDelay(() -> {
                            if (!canOptionUI()) {
                                return;
                            }
                            mCoreHandler.startRolePlay();
                            showControlView();
                        }, 200L);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    final void showControlView() {
        controlButton.setVisibility(View.VISIBLE);
        autoBottomLayout.setVisibility(View.GONE);
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void setItemAt(int index, @Nullable RolePlayItem itemData) {
        // A fully visible row gets a smooth scroll, which scrollToItem still skips while the list
        // is moving; any other row gets an immediate jump.
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        adapter.getItemCount();
        recyclerView.getChildCount();
        if (index >= first && index <= last) {
            scrollToItem(index);
        } else {
            layoutManager.scrollToPosition(index);
        }
        // Control is disabled while this row is the active one, until its scoring completes.
        controlButton.setEnabled(false);
        adapter.notifyItemRangeChanged(index, 1);

    }

    @Override
    public void showDialogItems(List<RolePlayItem> itemDatas) {
        // The list is fully replaced, so earlier rows and their states are lost.
        adapter.clear();
        adapter.addAll(itemDatas);
        showAutoBottomView();
    }

    @Override
    public boolean isPlaying() {
        // Playing means the label currently shows the pause text, the same state the auto button
        // reads.
        String s = autoPlayText.getText() + "";
        return TextUtils.equals(XSResourceUtil.getString(R.string.txt_interactive_role_play_pause), s);
    }


    final void setMeContentBackground(boolean enable, BaseRecyclerAdapter.BaseViewHolder viewHolder) {
        View view = viewHolder.getView(R.id.id_interactive_role_play_me_content_ll);
        // Every caller in this class passes true, choosing the filled background.
        Drawable drawable = XSResourceUtil.getDrawableCompat(enable ? R.drawable.ic_bg_msg_me_fill : R.drawable.ic_bg_msg_me_empty);
        XSResourceUtil.setViewBackGround(view, drawable);
    }

    @Override
    public void markItem(int index, RolePlayItem nextItem) {
        //更新itemData
        refreshItem(index);
    }

    @Override
    public void onItemClick(int index, RolePlayItem itemData) {
        //更新itemData
        refreshItem(index);
    }

    @Override
    public void setScore(int role, int score) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean wifiState = XSNetUtils.isWifiState();
            // The title is formatted with the role and score passed in.
            String title = XSResourceUtil.getString(R.string.txt_net_connect_fail, role, score);
            String desc = XSResourceUtil.getString(R.string.txt_suggest_change_net,
                    wifiState ? "\u8bf7\u4eceWI-FI\u5207\u6362\u52304G" : "\u8bf7\u57284G\u6539\u5584\u540e\u91cd\u8bd5");
            // The first call builds the dialog; later calls only swap its title and description,
            // keeping one instance.
            if (netCheckDialog == null) {
                netCheckDialog = XSDialogHelper.showReEvalDialog(this, wifiState, role, score).setMsgDesc(desc)
                        .setMsgTitle(title).setNegativeButtonClickListener(null).setNoLogoBg(true).setCancelable(false)
                        .setPositiveButton(XSResourceUtil.getString(R.string.txt_examine_net_check), null).create();
            } else {
                netCheckDialog.setTextTitle(title);
                netCheckDialog.setTextDesc(desc);
            }
            // The show guard avoids stacking the same dialog when several results fail in a row.
            if (!netCheckDialog.isShowing()) {
                netCheckDialog.show();
            }
        });
    }

    final void dismissNetCheckDialog() {
        // Before the first setScore the dialog does not exist yet, so the null check makes this a
        // no-op.
        if (netCheckDialog != null && netCheckDialog.isShowing()) {
            netCheckDialog.dismiss();
        }
    }
}
