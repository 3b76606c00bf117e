package com.galnerex.interactive.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.SpaceItemDecoration;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.dialog.XSLoadingTextDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.SentencePreviewDelegate;
import com.galnerex.interactive.ui.adapter.WordItem;
import com.galnerex.interactive.ui.answerdetail.PracticePresenter;
import com.galnerex.interactive.ui.interactive.ScoreMenuActivity;
import com.galnerex.interactive.ui.practice.JobView;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.e.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Route(path = "/interactive/activity_job_task_sentence_preview")
public class XSSentencePreviewActivity extends XSBaseActivity<PracticePresenter> implements JobView {

    private SToolBar toolBar;
    private Button commitButton;
    private SentencePreviewDelegate answerDelegate;
    private MultiItemAdapter adapter;
    private XSLoadingDialog loadingDialog;
    private XSLoadingTextDialog loadingTextDialog;

    private WrapperLinerLayoutManager layoutManager;

    @Override
    public void getData() {

    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    /**
     * Back key and toolbar back both land here. The message depends on preview mode. Cancelling
     * the dialog closes it without logging an analytics event.
     */
    final void showExitDialog() {
        XSDialogHelper.createErrorDialog(this)
                .setMsgRes(mCoreHandler.isPreviewMode()?R.string.txt_no_save_answer:R.string.txt_is_login_out)
                .setPositiveButtonClickListener((dialog, which) -> {
                    // The positive button keeps the user on this screen. Analytics are logged only
                    // in preview mode.
                    if (mCoreHandler.isPreviewMode()) {
                        AnalyticsEventAgent.getInstance().EventPracticeContinue();
                    }
                    dialog.dismiss();
                })
                .setNegativeButtonClickListener((dialog, which) -> {
                    if (mCoreHandler.isPreviewMode()) {
                        AnalyticsEventAgent.getInstance().EventPracticeExit();
                    }
                    dialog.dismiss();
                    // Only this negative button closes the screen from the exit prompt.
                    finish();
                })
                .setCancelable(true)
                .setPositiveButtonText(R.string.txt_answer)
                .setNegativeButtonText(R.string.txt_login_out)
                .create().show();
    }

    @Override
    public void showJobs(List<WordItem> jobs) {
        // Clearing first means each call replaces the list rather than appending to it.
        adapter.clear();
        adapter.addAll(jobs);
    }

    @Override
    public void refreshJobs() {

    }

    /**
     * Redraws only the single item at index. With the item animator turned off in onInitView, this
     * avoids a change flash.
     */
    @Override
    public void setJobCount(int index) {
        adapter.notifyItemRangeChanged(index, 1);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    /**
     * The dismiss listener fires however the dialog closes, both through hideLoading and by user
     * cancel, and each time it notifies mCoreHandler.
     */
    @Override
    public void showLoading() {
        loadingTextDialog.show();
        loadingTextDialog.setOnDismissListener(dialog -> mCoreHandler.onLoadingDismissed());
    }

    @Override
    public void hideLoading() {
        loadingTextDialog.dismiss();
    }

    /**
     * A non-cancelable prompt saying storage is under 100M and the cache must be cleared. Only the
     * positive button leads to the clear-cache page.
     */
    @Override
    public void showEmpty() {
        XSDialogHelper.createSuccessDialog(this)
                .setCancelable(false)
                .setNegativeButtonText(R.string.txt_add_to_class_cancel)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(R.string.txt_clear_cache)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    AppConfig.getInstance().clearCache(this);
                })
                .setMsgTitle("内存空间不足100M！")
                .setMsgDesc("需清除缓存才能作答")
                .create()
                .show();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_xssentence_preview;
    }

    /**
     * Reopens the interactive task for the same result id with the continue command, then closes
     * this screen.
     */
    @Override
    public void hideEmpty() {
        CoreRouter.getInstance().navigateToInteractiveTaskWithCmd(mCoreHandler.getResultId(), "xs_parcelable_role_play_cmd_continue_value");
        finish();
    }

    @Override
    public void showCache(JobCacheEntity entity, boolean isPreview) {

    }

    /**
     * Scrolling is enabled exactly when isRecord is true.
     */
    @Override
    public void setRecording(boolean isRecord) {
        layoutManager.setScrollEnabled(isRecord);
    }

    /**
     * Enabled and clickable are kept in step so a disabled button never takes taps.
     */
    @Override
    public void setSubmitEnabled(boolean isEnable) {
        commitButton.setEnabled(isEnable);
        commitButton.setClickable(isEnable);
    }

    @Override
    public void showRetry() {
        loadingDialog.show();
    }

    @Override
    public void hideRetry() {
        loadingDialog.dismiss();
    }

    @Override
    public void showJobResult(String category, String score, int cmd, boolean isPreview, boolean isPractice) {
        ScoreMenuActivity.launch(this, cmd, category, score, isPreview, isPractice);
    }

    /**
     * This may be called off the main thread, so the dialog is posted to the UI thread.
     */
    @Override
    public void onJobEnd() {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogHelper.showNetCheckDialog(this));
    }

    /**
     * Category and score arrive as strings and are converted to ints for the detail page.
     * Finishing keeps back from returning to a submitted task.
     */
    @Override
    public void submitJob(PracticeSubmitEntity entity) {
        CoreRouter.getInstance()
                .navigateToTaskRecordDetailWithMemo(entity.recordId, XSNumberFormatUtils.stringFormatInt(entity.category),
                        XSNumberFormatUtils.stringFormatInt(entity.score), entity.memo);
        finish();
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(view -> showExitDialog());
        answerDelegate.setListener(new SentencePreviewDelegate.SentenceResultListener() {
            @Override
            public void onSentenceResult(JSONObject result, WordItem item) {
                // A sentence result that arrives after the screen has started finishing is
                // dropped.
                if (!isFinishing()) {
                    mCoreHandler.handleSentenceResult(result, item);
                }
            }
        }
        );
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored so the answer is not submitted twice.
                if (XSScreenUtils.isFastClick()) {
                    return;
                }
                mCoreHandler.submitAnswer();
            }
        });
    }

    @Override
    public void onInitView() {
        if (getIntent() == null) {
            return;
        }
        toolBar = findViewById(R.id.sToolBar);
        commitButton = findViewById(R.id.commitBt);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        adapter = new MultiItemAdapter();
        Map<Class, ItemDataDelegates> delegates = new HashMap<>();
        answerDelegate = new SentencePreviewDelegate();
        delegates.put(WordItem.class, answerDelegate);
        adapter.addItemDelegate(delegates);
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, 0, 1, XSResourceUtil.getColor(R.color.color_e8e8e8)));
        recyclerView.setLayoutManager(layoutManager);
        // No item animator, so per-item refreshes from setJobCount redraw without a cross-fade.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // Must exist before initPractice, in case that triggers showLoading right away.
        loadingTextDialog = XSDialogHelper.createLoadingTextDialog(this);
        mCoreHandler.initPractice(1);
        loadingDialog = XSDialogHelper.createLoadingDialog(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so it only opens the exit prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public PracticePresenter getPresenter() {
        return new PracticePresenter();
    }
}
