/*
 * Read-aloud practice screen that lists TextItemData rows through TextItemDelegate and lets
 * mCoreHandler drive the reading flow through ReviewView callbacks. setReviewEnabled switches the
 * bottom controls by state code, updateReview and setReviewCount track progress and scroll
 * position, and showReviewItems fills the list. Each item's score goes through ItemListener to
 * postResult. A poor network result raises reEvalDialog via setReviewScore, and reEvalComplete or
 * the next item result dismisses it. Saving starts with showSaveLoading, which opens a loading
 * dialog and calls submitWork. showReview closes that dialog, and showPreview hands the result to
 * the preview screen.
 */
package com.galnerex.interactive.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.SpaceItemDecoration;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.ProgressByNumberView;
import com.example.ui.widget.dialog.TipsEvalDialog;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.TextItemData;
import com.galnerex.interactive.ui.adapter.TextItemDelegate;
import com.galnerex.interactive.ui.adapter.XSTextAdapter;
import com.galnerex.interactive.ui.answerdetail.OralTaskPresenter;
import com.galnerex.interactive.ui.practice.ReviewView;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description:跟读界面
 */
@Route(path = "/interactive/activity_job_task_text")
public class XSTextActivity extends XSBaseActivity<OralTaskPresenter> implements ReviewView, View.OnClickListener {

    private SToolBar toolBar;
    private TextView actionButton;
    private TextView submitAgainView;
    private TextView titleView;
    private ImageView stopView;
    private ImageView playView;
    private ProgressByNumberView progressView;
    private TextView numIndexView;
    private XSTextAdapter adapter;
    private TextItemDelegate delegate;
    private WrapperLinerLayoutManager layoutManager;
    /**
     * Built once in onInitView and shown by the toolbar back arrow and by the intercepted keys.
     */
    XSDialog exitDialog;
    /**
     * Created lazily on the first setReviewScore and reused afterwards, so it stays null until a
     * low score is reported.
     */
    XSDialog reEvalDialog;

    final void dismissReEvalDialog() {
        // The null check covers the case where no low score has arrived yet and the dialog was
        // never built.
        if (reEvalDialog != null && reEvalDialog.isShowing()) {
            reEvalDialog.dismiss();
        }
    }

    // 显示loading
    private void showSaveLoading() {
        // The loading dialog goes up before submitWork starts, and showReview takes it down once
        // the presenter reports back.
        DialogUtils.showLoadingDialog(this, XSResourceUtil.getString(R.string.txt_save_answer));
        mCoreHandler.submitWork();
    }

    /**
     * 关闭loading
     */
    @Override
    public void showReview() {
        // Closes the loading dialog that showSaveLoading opened.
        DialogUtils.closeLoadingDialog();
    }

    @Override
    public void showReviewItems(List<TextItemData> datas) {
        // Clearing first replaces the whole list instead of appending to it.
        adapter.clear();
        adapter.addAll(datas);
    }

    @Override
    public void setReviewEnabled(int opera, boolean hasReview) {
        // opera selects which bottom control is visible. In state 0, hasReview true begins saving
        // and false shows the start-reading button. State 1 shows a clickable stop button with the
        // finished background, and state 2 shows only the play button. State 3 hides everything
        // and resets the stop button to unfinished and unclickable. State 4 shows only the
        // submit-again button. Any other value leaves the views unchanged.
        switch (opera) {
            case 0:
                submitAgainView.setVisibility(View.GONE);
                stopView.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
                // With a finished review there is nothing left to read, so the save begins at once
                // instead of waiting for a tap.
                if (hasReview) {
                    actionButton.setVisibility(View.GONE);
                    actionButton.setText(XSResourceUtil.getString(R.string.txt_save_answer));
                    showSaveLoading();
                } else {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(XSResourceUtil.getString(R.string.txt_start_read_text));
                }
                break;
            case 1:
                actionButton.setVisibility(View.GONE);
                submitAgainView.setVisibility(View.GONE);
                stopView.setVisibility(View.VISIBLE);
                stopView.setBackgroundResource(R.drawable.bg_item_flow_item_finish);
                stopView.setClickable(true);
                playView.setVisibility(View.GONE);
                break;
            case 2:
                actionButton.setVisibility(View.GONE);
                submitAgainView.setVisibility(View.GONE);
                stopView.setVisibility(View.GONE);
                playView.setVisibility(View.VISIBLE);
                break;
            case 3:
                actionButton.setVisibility(View.GONE);
                submitAgainView.setVisibility(View.GONE);
                stopView.setVisibility(View.GONE);
                stopView.setBackgroundResource(R.drawable.bg_item_flow_item_un_finish);
                stopView.setClickable(false);
                playView.setVisibility(View.GONE);
                break;
            // Submit-again is offered when a save has to be retried, and its tap reruns
            // showSaveLoading.
            case 4:
                actionButton.setVisibility(View.GONE);
                submitAgainView.setVisibility(View.VISIBLE);
                stopView.setVisibility(View.GONE);
                stopView.setBackgroundResource(R.drawable.bg_item_flow_item_un_finish);
                stopView.setClickable(false);
                playView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showCenterToast(msg);
    }


    @Override
    public OralTaskPresenter getPresenter() {
        return new OralTaskPresenter();
    }

    @Override
    public void updateReview(int index, int count) {
        // The text reads index/count, and the primary-color span covers as many characters as the
        // index has digits. For example, index 3 and count 10 give "3/10" with only "3" colored,
        // while index 12 colors "12". The progress view receives the same two numbers.
        SpannableStringBuilder builder = new SpannableStringBuilder(index + "/" + count);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
                0, String.valueOf(index).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        numIndexView.setText(builder);
        progressView.setCurrentNum(index);
        progressView.setTotalNum(count);
    }

    @Override
    public void showPreview(PreviewCacheEntity entity) {
        // The cache entity is stored through IntentUtils before navigation so the preview screen
        // can read it. This screen then finishes.
        IntentUtils.getInstance(this).putString(entity);
        CoreRouter.getInstance().navigateToJobTaskTextPreview();
        finish();
    }

    @Override
    public void setReviewCount(int index) {
        // An offset of 0 puts the row at the given index at the top of the list.
        layoutManager.scrollToPositionWithOffset(index, 0);
    }

    @Override
    public void setReviewScore(int level, int score) {
        // Runs on the main thread because callers may report scores from elsewhere. The title
        // carries the level and score. The suggestion depends on the connection: on Wi-Fi it asks
        // to switch to 4G, otherwise it asks to retry once 4G improves.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean wifiState = XSNetUtils.isWifiState();
            String title = XSResourceUtil.getString(R.string.txt_net_connect_fail, level, score);
            String desc = XSResourceUtil.getString(R.string.txt_suggest_change_net,
                    wifiState ? "请从WI-FI切换到4G" : "请在4G改善后重试");
            // The first call builds a non-cancelable dialog with a net-check positive button.
            // Later calls only rewrite its title and description.
            if (reEvalDialog == null) {
                reEvalDialog = XSDialogHelper.showReEvalDialog(this, wifiState, level, score).setMsgDesc(desc)
                        .setMsgTitle(title).setNegativeButtonClickListener(null).setNoLogoBg(true).setCancelable(false)
                        .setPositiveButton(XSResourceUtil.getString(R.string.txt_examine_net_check), null).create();
            } else {
                reEvalDialog.setTextTitle(title);
                reEvalDialog.setTextDesc(desc);
            }
            // The showing check keeps repeated low-score reports from showing the same dialog
            // again.
            if (!reEvalDialog.isShowing()) {
                reEvalDialog.show();
            }
        });

    }

    @Override
    public void reEvalComplete() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // The re-evaluation dialog is closed before the network check dialog opens, so the two
            // never overlap.
            dismissReEvalDialog();
            XSDialogHelper.showNetCheckDialog(this);
        });
    }

    @Override
    public void showReviewResult(String name, String memo) {
        toolBar.setCenterTxt(name);
        // An empty or null memo hides the title and also clears its old text.
        if (TextUtils.isEmpty(memo)) {
            titleView.setVisibility(View.GONE);
            titleView.setText("");
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(memo);
        }
    }

    @Override
    public void getData() {

    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_xstext;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The start-reading button and the play button both advance to the next item via playNext.
        if (id == R.id.buttonTv || id == R.id.playIv) {
            // 点击播放
            mCoreHandler.playNext();
        } else if (id == R.id.stopIv) {
            // The stop button asks mCoreHandler to reset the current reading.
            mCoreHandler.reset();
        } else if (id == R.id.submitAgainTv) {
            // 点击再次提交
            showSaveLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task-exit event is logged on every destroy, after the base class has done its own
        // teardown.
        AnalyticsEventAgent.getInstance().EventTaskExit();
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(view -> {
            // The showing check keeps repeated taps from stacking the exit dialog.
            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
        });
        actionButton.setOnClickListener(this);
        stopView.setOnClickListener(this);
        playView.setOnClickListener(this);
        submitAgainView.setOnClickListener(this);
        // The delegate is created in onInitView, so this check only matters if listeners are set
        // up before the views exist.
        if (delegate != null) {
            delegate.setListener(new ItemListener(this));
        }

    }

    @Override
    public void onInitView() {
        Window window = this.getWindow();
        // Keeps the screen awake while the user is reading aloud.
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        toolBar = findViewById(R.id.sToolBar);
        // One tips dialog is built up front and reused by every tap on the toolbar's right button.
        TipsEvalDialog dialog = XSDialogHelper.createTipsDialog(this);
        toolBar.setRightClickListener(view -> {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        actionButton = findViewById(R.id.buttonTv);
        submitAgainView = findViewById(R.id.submitAgainTv);
        titleView = findViewById(R.id.titleTv);
        stopView = findViewById(R.id.stopIv);
        playView = findViewById(R.id.playIv);
        progressView = findViewById(R.id.progressByNumView);
        numIndexView = findViewById(R.id.numIndexTv);
        adapter = new XSTextAdapter();
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
        delegate = new TextItemDelegate();
        delegates.put(TextItemData.class, delegate);
        adapter.addItemDelegate(delegates);
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, 0, 15));
        recyclerView.setAdapter(adapter);
        // Job data is requested only after the adapter and layout manager are attached, so the
        // list callbacks have something to update.
        mCoreHandler.loadJobData();

        // The exit dialog cannot be dismissed by touching outside it. The back-sure button
        // dismisses it and finishes the activity without saving, while continue only closes the
        // dialog.
        exitDialog = XSDialogHelper.createErrorDialog(this)
                .setCancelable(false)
                .setNegativeButtonText(R.string.txt_role_play_back_sure)
                .setNegativeButtonClickListener((dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    finish();
                })
                .setPositiveButtonText(R.string.txt_role_play_back_continue)
                .setPositiveButtonClickListener((dialogInterface, which) -> dialogInterface.dismiss())
                .setMsgRes(R.string.txt_role_play_not_save_dialog)
                .create();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, home and notification keys are all consumed and routed to the exit confirmation
        // instead of leaving directly.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME
                || keyCode == KeyEvent.KEYCODE_NOTIFICATION) {

            exitDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
