/*
 * Shows the role-play items of one practice step as a list and lets the learner submit or move on
 * to the next step. getData passes the launch extras to mCoreHandler, which then drives the screen
 * through the RolePlayView callbacks: filling the adapter, scrolling to and locking a row,
 * enabling the start button, and showing or dismissing two loading dialogs. Leaving goes through
 * one of two confirm dialogs, chosen by whether mCoreHandler reports a submission. EventBus
 * messages of type 20 or 21 close the screen, and type 23 carrying data feeds a new result in.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.DividerItemDecoration;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.dialog.XSLoadingTextDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItemDelegate2;
import com.galnerex.interactive.ui.adapter.roleplay.XSRolePlayPreviewAdapter;
import com.galnerex.interactive.ui.answerdetail.RolePlayPresenter2;
import com.galnerex.interactive.ui.practice.RolePlayView;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Routing path other modules use to open this screen; they must supply the
 * xs_parcelable_role_play_* extras that getData reads.
 */
@Route(path = "/interactive/activity_job_task_role_play_preview")
public class RolePlayPreviewActivity extends XSBaseActivity<RolePlayPresenter2> implements RolePlayView {

    private RecyclerView recyclerView;
    private SToolBar toolBar;
    private WrapperLinerLayoutManager layoutManager;
    private XSRolePlayPreviewAdapter adapter;
    private TextView startButton;
    private XSLoadingDialog loadingDialog;
    private XSLoadingTextDialog loadingTextDialog;
    /**
     * True when the launch extras mark this as the last step. It picks the button text, whether
     * showResult opens the score screen, and whether event 23 updates content.
     */
    private boolean isComplete;
    private String resultId;
    /**
     * Exit confirmation dialogs, both built once in onInitView; showExitDialog uses notSaveDialog
     * before a submission and saveDialog after one.
     */
    private XSDialog notSaveDialog;
    private XSDialog saveDialog;

    /*
     * 保存提示框：确认退出
     * */
    static void onSaveDialogExit(RolePlayPreviewActivity activity, DialogInterface dialog, int which) {
        // The analytics event fires only when mCoreHandler has a preview cache. The dismiss, the
        // route back to the task with the _continue_value_1 command, and finish always run, in
        // that order.
        if (activity.mCoreHandler.hasPreviewCache()) {
            AnalyticsEventAgent.getInstance().EventPracticeExit();
        }
        dialog.dismiss();
        CoreRouter.getInstance().navigateToInteractiveTaskWithCmd(activity.mCoreHandler.getTaskId(), "xs_parcelable_role_play_cmd_continue_value_1");
        activity.finish();
    }

    /*
     * 保存提示框：继续练习
     * */
    static void onSaveDialogContinue(RolePlayPreviewActivity activity, DialogInterface dialog, int which) {
        // Keeps the learner on this screen; only the analytics event depends on the preview cache.
        if (activity.mCoreHandler.hasPreviewCache()) {
            AnalyticsEventAgent.getInstance().EventPracticeContinue();
        }
        dialog.dismiss();
    }

    static void showNetCheckDialog(RolePlayPreviewActivity activity) {
        XSDialogHelper.showNetCheckDialog(activity);
    }

    @Override
    public RolePlayPresenter2 getPresenter() {
        // A fresh RolePlayPresenter2 is built from the launch intent on each call.
        return new RolePlayPresenter2(getIntent());
    }

    @Override
    public RolePlayView getUIOperational() {
        return this;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_layout_role_play_preview;
    }

    @Override
    public void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Raw list of parcelable items; it is passed as is to mCoreHandler.setData, together
            // with resultId, categoryId and isComplete.
            ArrayList rolePlayItemList = intent.getParcelableArrayListExtra("xs_parcelable_role_play_data");
            isComplete = intent.getBooleanExtra("xs_parcelable_role_play_data_complete", false);/*是否是最后一个*/
            resultId = intent.getStringExtra("xs_parcelable_role_play_data_result_id");
            intent.getLongExtra("xs_parcelable_role_play_data_time", 0L);
            String categoryId = intent.getStringExtra("xs_parcelable_role_play_data_category");
            // This uses startButton, so onInitView must already have run. The last step reads as
            // submit and any other step as next question.
            startButton.setText(isComplete ? R.string.txt_interactive_role_play_submit_question : R.string.txt_interactive_role_play_next_question);
            mCoreHandler.setData(rolePlayItemList, resultId, categoryId, isComplete);
        }
    }

//处理回调事件  --start-----------------------------------------------------------------------------------------------

    /*
     * 滑动到该条目
     * */
    @Override
    public void setRoleEnabled(int position, boolean isComplete) {
        // Positions of the rows that are fully on screen; when there are none, both are
        // RecyclerView.NO_POSITION (-1), so the range test below fails and the list jumps.
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
        int itemCount = adapter.getItemCount();
        // When not every item has a view, rows past the middle are stacked from the end. For
        // example, with 10 items, position 6 gives true and position 5 gives false.
        if (recyclerView.getChildCount() < itemCount) {
            boolean isStackFromEnd = position > itemCount / 2;
            layoutManager.setStackFromEnd(isStackFromEnd);
        }
        // A row that is already fully visible gets a smooth scroll, but only when the list is
        // idle; any other row is jumped to at once.
        if (position >= firstVisibleItem && position <= lastVisibleItem) {
            smoothScrollToPositionIfIdle(position);
        } else {
            layoutManager.scrollToPosition(position);
        }
        // Scrolling stays off until showRole turns it back on. The button follows the isComplete
        // argument, which shadows the field of the same name.
        layoutManager.setScrollEnabled(false);
        startButton.setEnabled(isComplete);
    }

    @Override
    public void showScore() {
        // Posts event type 22 before finishing; showResult does the same for steps that are not
        // the last.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(22));
        finish();


    }

    @Override
    public void showResult(int score, String categoryStr, String tempResult, boolean isRedo, boolean isAllComplete) {

        // Only the last step opens ScoreMenuActivity, and this screen is not finished in that
        // branch. Other steps post event 22 and close.
        if (isComplete) {
            ScoreMenuActivity.launch(RolePlayPreviewActivity.this, score, categoryStr, tempResult, isRedo, isAllComplete);
        } else {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(22));
            finish();
        }
    }

    /**
     * 显示题目的集合列表
     *
     */
    @Override
    public void showRolePlayItems(List<RolePlayItem> rolePlayItemList) {
        adapter.addAll(rolePlayItemList);
    }

    @Override
    public void onRetry() {
        // onRetry shows the text loading dialog, while onReset shows the plain one.
        loadingTextDialog.show();
    }

    /*
     * 更新题目集合
     * */
    @Override
    public void updateItem(int position, RolePlayItem rolePlayItem) {
        // Redraws just the one row at position from the adapter's data; with the item animator
        // removed, there is no change animation.
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void showRole(int position) {
        // Undoes the lock from setRoleEnabled: the button and scrolling both come back whatever
        // the completion state.
        startButton.setEnabled(true);
        layoutManager.setScrollEnabled(true);
    }


    @Override
    public void onReset() {
        loadingDialog.show();
    }


    @Override
    public void submitPractice(PracticeSubmitEntity practiceSubmitEntity) {
        // category and score arrive as strings and are converted to ints before routing to the
        // record detail with the memo; this screen then closes.
        CoreRouter.getInstance().navigateToTaskRecordDetailWithMemo(practiceSubmitEntity.recordId
                , XSNumberFormatUtils.stringFormatInt(practiceSubmitEntity.category)
                , XSNumberFormatUtils.stringFormatInt(practiceSubmitEntity.score), practiceSubmitEntity.memo);
        finish();
    }


    @Override
    public void showStatus() {
        // Dismisses the plain loading dialog that onReset opens.
        loadingDialog.dismiss();
    }

    @Override
    public void hideStatus() {
        // The work is done by RolePlayPreviewMainAction, passed through ensureRunOnMainThread so
        // it runs on the main thread.
        UIThreadUtil.ensureRunOnMainThread(RolePlayPreviewMainAction.create(this));
    }


    @Override
    public void stopPlay() {
        // stopPlay and startPlay both close the text loading dialog opened by onRetry.
        loadingTextDialog.dismiss();
    }


    @Override
    public void startPlay() {
        loadingTextDialog.dismiss();
    }
//处理回调事件  --end------------------------------------------------------------------------------------------------------

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed after super.onDestroy so that neither is left attached to the
        // closing window.
        super.onDestroy();
        loadingTextDialog.dismiss();
        loadingDialog.dismiss();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // super runs first so the base handling applies to every event; types 20 and 21 close the
        // screen.
        switch (event.eventType) {
            case 20:
            case 21:
                finish();
                break;
            case 23:
                // A bare 23 (no result) is the close that other screens post; only a result updates.
                if (isComplete && event.data != null) {
                    JSONObject jsonObject = (JSONObject) event.data;
                    // data2 goes through String.valueOf, so a null second value arrives as the
                    // text "null".
                    mCoreHandler.updateContentJson(jsonObject, String.valueOf(event.data2));
                }
                break;

        }

    }


    @Override
    public void onInitListener() {

        // The toolbar back arrow shares the guarded showExitDialog path with onBackPressed.
        toolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCoreHandler.pauseAudio();
                mCoreHandler.submit();
            }
        });
    }

    @Override
    public void onInitView() {
        recyclerView = findViewById(R.id.interactive_role_play_preview_content);
        toolBar = findViewById(R.id.id_interactive_role_play_preview_tool_bar);
        adapter = new XSRolePlayPreviewAdapter();
        EmptyEntity data;
        Pair pair;

        data = new EmptyEntity();
        // Empty-state row shown when the adapter has no items. Its tip text is set after the pair
        // is built, which takes effect because the pair holds the same entity object.
        pair = Pair.create(data, EmptyDelegate.createNormalRecordRecordEmpty());
        data.tipsRes = R.string.string_base_empty_title;
        adapter.setEmptyLayout(pair);
        HashMap<Class, ItemDataDelegates> itemDelegates = new HashMap<>();
        // Every RolePlayItem row is drawn by RolePlayItemDelegate2.
        itemDelegates.put(RolePlayItem.class, new RolePlayItemDelegate2());
        adapter.addItemDelegate(itemDelegates);
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With no item animator, notifyItemRangeChanged in updateItem redraws rows in place.
        recyclerView.setItemAnimator(null);
        // getData depends on this field being set before it runs.
        startButton = findViewById(R.id.id_interactive_role_play_review_start);

        loadingDialog = XSDialogHelper.createLoadingDialog(this);
        loadingTextDialog = XSDialogHelper.createLoadingTextDialog(this);
        // Not cancelable, so only its two buttons close it. Its inline handlers repeat the steps
        // of onSaveDialogExit and onSaveDialogContinue.
        notSaveDialog = XSDialogHelper.createErrorDialog(this)
                .setCancelable(false)
                .setNegativeButtonText(R.string.txt_role_play_back_sure)
                .setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCoreHandler.hasPreviewCache()) {
                            AnalyticsEventAgent.getInstance().EventPracticeExit();
                        }
                        dialog.dismiss();
                        CoreRouter.getInstance().navigateToInteractiveTaskWithCmd(mCoreHandler.getTaskId(), "xs_parcelable_role_play_cmd_continue_value_1");
                        finish();
                    }
                }).setPositiveButtonText(R.string.txt_role_play_back_continue)
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCoreHandler.hasPreviewCache()) {
                            AnalyticsEventAgent.getInstance().EventPracticeContinue();
                        }
                        dialog.dismiss();
                    }
                }).setMsgRes(mCoreHandler.hasPreviewCache() ? R.string.txt_no_save_answer : R.string.txt_role_play_not_save_dialog)
                .create();

        // Same button texts as notSaveDialog, wired through RolePlayPreviewNegativeClickListener
        // and RolePlayPreviewPositiveClickListener; only the message used without a cache differs.
        saveDialog = XSDialogHelper.createErrorDialog(this)
                .setCancelable(false)
                .setNegativeButtonText(R.string.txt_role_play_back_sure)
                .setNegativeButtonClickListener(RolePlayPreviewNegativeClickListener.create(this))
                .setPositiveButtonText(R.string.txt_role_play_back_continue)
                .setPositiveButtonClickListener(RolePlayPreviewPositiveClickListener.create(this))
                .setMsgRes(mCoreHandler.hasPreviewCache() ? R.string.txt_no_save_answer : R.string.txt_role_play_save_dialog)
                .create();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These keys are consumed and always raise notSaveDialog, skipping the isShowing guard and
        // the isSubmitted choice made in showExitDialog.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_NOTIFICATION:
                notSaveDialog.show();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void showExitDialog() {
        // Does nothing while either dialog is up, so two are never stacked; after a submission the
        // save variant is shown.
        if (!notSaveDialog.isShowing() && !saveDialog.isShowing()) {
            if (mCoreHandler.isSubmitted()) {
                saveDialog.show();
            } else {
                notSaveDialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void smoothScrollToPositionIfIdle(int position) {
        // While the list is being dragged or is settling, nothing scrolls at all.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.smoothScrollToPosition(position);
        }

    }
}
