/*
 * Presents the words of a practice task as a vertical list and answers the JobView callbacks by
 * swapping rows, toggling the commit button, showing loading and storage dialogs, and routing on
 * to the next screen. Work goes out through the inherited mCoreHandler: initPractice at setup,
 * submitAnswer on commit, postAnswerUpdate for scores, and cancelDownload in onLoadingDismiss.
 * Small listener and action classes in this package, such as XSWordPreviewLeftClickListener and
 * XSWordPreviewBackAction, hold the activity and call the static helpers at the end of the class.
 * The back key and the toolbar back button both open showExitDialog instead of closing the screen.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;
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
import com.galnerex.interactive.ui.adapter.WordItem;
import com.galnerex.interactive.ui.adapter.WordPreviewDelegate;
import com.galnerex.interactive.ui.answerdetail.PracticePresenter;
import com.galnerex.interactive.ui.interactive.ScoreMenuActivity;
import com.galnerex.interactive.ui.practice.JobView;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Description:
 * 单词预览
 */
@Route(path = "/interactive/activity_job_task_words_preview")
public class XSWordPreviewActivity extends XSBaseActivity<PracticePresenter> implements JobView {
    /**
     * Used by showLoading and hideLoading. showLoading attaches its dismiss listener each time it
     * shows the dialog, so the dismiss in hideLoading also runs that listener.
     */
    private XSLoadingTextDialog loadingTextDialog;
    private Button commitButton;
    private SToolBar toolBar;
    private WordPreviewDelegate itemDelegate;
    private WrapperLinerLayoutManager layoutManager;
    private MultiItemAdapter adapter;
    /**
     * A separate loading dialog driven by showRetry and hideRetry; onDestroy dismisses it so it is
     * not left showing after the screen is destroyed.
     */
    private XSLoadingDialog loadingDialog;

    @Override
    public int getLayoutID() {
        return R.layout.activity_xsword_preview;
    }

    @Override
    public void onInitView() {
        // With no intent, setup stops here and every field of this class stays null.
        if (getIntent() == null) {
            return;
        }
        toolBar = (SToolBar) findViewById(R.id.sToolBar);
        commitButton = (Button) findViewById(R.id.commitBt);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new MultiItemAdapter();
        // Each item class maps to the delegate that renders it. Only WordItem is registered, and
        // itemDelegate is kept so onInitListener can attach the score listener to it.
        HashMap<Class, ItemDataDelegates> delegatesHashMap = new HashMap<>();
        itemDelegate = new WordPreviewDelegate();
        delegatesHashMap.put(WordItem.class, itemDelegate);
        adapter.addItemDelegate(delegatesHashMap);
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, 0, 1, XSResourceUtil.getColor(R.color.color_e8e8e8)));
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, the single-row refresh from setJobCount rebinds the row in place
        // instead of running a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        loadingTextDialog = XSDialogHelper.createLoadingTextDialog(this);
        mCoreHandler.initPractice(0);
        loadingDialog = XSDialogHelper.createLoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.dismiss();
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(XSWordPreviewLeftClickListener.create(this));
        itemDelegate.setScoreListener(WordPreviewItemClick.create(this));
        commitButton.setOnClickListener(WordPreviewViewClick.create(this));
    }

    @Override
    public PracticePresenter getPresenter() {
        return new PracticePresenter();
    }

    @Override
    public void refreshJobs() {

    }

    @Override
    public void showJobs(List<WordItem> data) {
        // The list is replaced, not appended to: clear runs before addAll, so a repeated call with
        // the same list does not duplicate rows.
        adapter.clear();
        adapter.addAll(data);
    }

    @Override
    public void setJobCount(int jobCount) {
        // jobCount is used as a row position, and only that one row is refreshed; for example,
        // setJobCount(3) rebinds the row at index 3.
        adapter.notifyItemRangeChanged(jobCount, 1);
    }

    @Override
    public void getData() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showCenterToast(message);
    }

    @Override
    public void showLoading() {
        loadingTextDialog.show();
        loadingTextDialog.setOnDismissListener(WordPreviewDismiss.create(this));
    }

    @Override
    public void hideLoading() {
        loadingTextDialog.dismiss();
    }

    @Override
    public void showEmpty() {
        // The dialog is not cancelable, so the user must choose between the cancel button and the
        // clear-cache button. Its title and description are fixed text, not resources.
        XSDialogHelper.createSuccessDialog(this)
                .setCancelable(false)
                .setNegativeButtonText(R.string.txt_add_to_class_cancel)
                .setNegativeButtonClickListener(WordPreviewDialogClick.create())
                .setPositiveButtonText(R.string.txt_clear_cache)
                .setPositiveButtonClickListener(WordPreviewDialogCancelClick.create(this))
                .setMsgTitle("内存空间不足100M！")
                .setMsgDesc("需清除缓存才能作答")
                .create().show();
    }

    @Override
    public void hideEmpty() {
        // Passes the result id, together with a continue command, to the interactive task screen,
        // then finishes so back does not return to this preview.
        CoreRouter.getInstance().navigateToInteractiveTaskWithCmd(mCoreHandler.getResultId(), "xs_parcelable_role_play_cmd_continue_value");
        finish();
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
    public void setSubmitEnabled(boolean enabled) {
        commitButton.setEnabled(enabled);
        commitButton.setClickable(enabled);
    }

    @Override
    public void setRecording(boolean recording) {
        layoutManager.setScrollEnabled(recording);
    }

    @Override
    public void submitJob(PracticeSubmitEntity entity) {
        // category and score are converted with stringFormatInt before navigating to the record
        // detail with the record id and memo. finish follows, so the preview leaves the back
        // stack.
        CoreRouter.getInstance().navigateToTaskRecordDetailWithMemo(
                entity.recordId,
                XSNumberFormatUtils.stringFormatInt(entity.category),
                XSNumberFormatUtils.stringFormatInt(entity.score),
                entity.memo
        );
        finish();
    }

    @Override
    public void showJobResult(
            String gameName,
            String jobName,
            int score,
            boolean canJump,
            boolean canRetry) {
        // launch takes score before the two names, so its argument order differs from this
        // method's parameters.
        ScoreMenuActivity.launch(this, score, gameName, jobName, canJump, canRetry);
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onJobEnd() {
        UIThreadUtil.ensureRunOnMainThread(WordPreviewAction.create(this));
    }

    @Override
    public void showJobCache(JobCacheEntity cache, boolean dueIn) {

    }

    final void showExitDialog() {
        // The message depends on the mode: txt_no_save_answer in preview mode, otherwise
        // txt_is_login_out. The button texts are the same in both modes.
        XSDialogHelper.createErrorDialog(this)
                .setMsgRes(mCoreHandler.isPreviewMode() ?
                        R.string.txt_no_save_answer : R.string.txt_is_login_out)
                .setPositiveButtonClickListener(WordPreviewDialogListClick.create(this))
                .setNegativeButtonClickListener(WordPreviewDialogClickB.create(this))
                .setCancelable(true)
                .setPositiveButtonText(R.string.txt_answer)
                .setNegativeButtonText(R.string.txt_login_out)
                .create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run and
        // leaving goes through the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Callbacks invoked by the listener classes of this screen.

    static void handleScoreResult(XSWordPreviewActivity activity, JSONObject result, WordItem item) {
        // A result that arrives after finishing has started is dropped rather than posted to
        // mCoreHandler.
        if (!activity.isFinishing()) {
            activity.mCoreHandler.postAnswerUpdate(result, item);
        }
    }

    static void onCommitClick(XSWordPreviewActivity activity, View view) {
        // A tap that isFastClick flags is dropped, so quick repeated taps do not call submitAnswer
        // again.
        if (XSScreenUtils.isFastClick()) {
            return;
        }
        activity.mCoreHandler.submitAnswer();
    }

    static void onLoadingDismiss(XSWordPreviewActivity activity, DialogInterface dialog) {
        activity.mCoreHandler.cancelDownload();
    }

    static void clearCache(XSWordPreviewActivity activity) {
        AppConfig.getInstance().clearCache(activity);
    }

    static void onContinueAnswerClick(XSWordPreviewActivity activity, DialogInterface dialog, int which) {
        // The continue event is logged only in preview mode; the dialog closes either way.
        if (activity.mCoreHandler.isPreviewMode()) {
            AnalyticsEventAgent.getInstance().EventPracticeContinue();
        }
        dialog.dismiss();
    }

    static void onExitClick(XSWordPreviewActivity activity, DialogInterface dialog, int which) {
        if (activity.mCoreHandler.isPreviewMode()) {
            AnalyticsEventAgent.getInstance().EventPracticeExit();
        }
        // The dialog is dismissed before finish so its window is not still attached when the
        // activity goes away.
        dialog.dismiss();
        activity.finish();
    }

    static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void onClearCacheClick(XSWordPreviewActivity activity, DialogInterface dialog, int which) {
        // Dismissing first closes the dialog at once; the clearing itself is handed to
        // XSWordPreviewBackAction, which calls clearCache.
        dialog.dismiss();
        // Cache clearing runs off the main thread
        UIThreadUtil.runOnWorkThread(XSWordPreviewBackAction.create(activity));
    }

    static void showNetCheckDialog(XSWordPreviewActivity activity) {
        XSDialogHelper.showNetCheckDialog(activity);
    }

    static void onBackClick(XSWordPreviewActivity activity, View view) {
        activity.showExitDialog();
    }
}
