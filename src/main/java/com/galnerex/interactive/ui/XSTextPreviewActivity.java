package com.galnerex.interactive.ui;

import android.view.KeyEvent;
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
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.SentencePreviewDelegate2;
import com.galnerex.interactive.ui.adapter.WordItem;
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
 * Preview list of sentence items for the job. The back key and the toolbar's left button both open
 * the exit dialog instead of closing the screen directly.
 */
@Route(path = "/interactive/activity_job_task_text_preview")
public class XSTextPreviewActivity extends XSBaseActivity<PracticePresenter>
        implements JobView {

    private SToolBar toolBar;
    private Button commitButton;

    private MultiItemAdapter itemAdapter;
    private SentencePreviewDelegate2 itemDelegate;
    private WrapperLinerLayoutManager layoutManager;

    private XSLoadingDialog loadingDialog;
    private XSLoadingTextDialog loadingTextDialog;

    @Override
    public PracticePresenter getPresenter() {
        return new PracticePresenter();
    }

    @Override
    public void onInitListener() {
        //返回键
        toolBar.setLeftClickListener(view -> showExitDialog());
        //提交所有作答
        commitButton.setOnClickListener(view -> {
            // This loading dialog is closed only through DialogUtils.closeLoadingDialog, which
            // showJobs, refreshJobs and showJobCache call.
            DialogUtils.showLoadingDialog(this, XSResourceUtil.getString(R.string.txt_save_answer));
            mCoreHandler.submitAll(true);
        });
        itemDelegate.setListener(new SentencePreviewDelegate2.SentenceEvalListener() {
            @Override
            public void onScoreResult(JSONObject data, WordItem sentenceInfo) {
                // Evaluation callbacks can arrive after the screen has started finishing, so they
                // are dropped then rather than passed to the presenter or shown as a toast.
                if (XSTextPreviewActivity.this.isFinishing()) {
                    return;
                }
                mCoreHandler.onScoreResult(data, sentenceInfo);
            }

            @Override
            public void showMessage(String text) {
                if (XSTextPreviewActivity.this.isFinishing()) {
                    return;
                }
                XSTextPreviewActivity.this.showMessage(text);
            }
        });
    }

    @Override
    public void onInitView() {
        //返回键
        toolBar = findViewById(R.id.sToolBar);

        commitButton = findViewById(R.id.commitBt);
        //展示
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        itemAdapter = new MultiItemAdapter();

        // Only WordItem is mapped to a delegate, so the list is meant to hold WordItem rows only.
        HashMap<Class, ItemDataDelegates> map = new HashMap<>();
        itemDelegate = new SentencePreviewDelegate2();

        map.put(WordItem.class, itemDelegate);
        itemAdapter.addItemDelegate(map);

        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        SpaceItemDecoration decoration = new SpaceItemDecoration(
                this, 0, 1,
                XSResourceUtil.getColor(R.color.color_e8e8e8));

        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, the single-row refresh from setJobCount redraws the row without
        // the default change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(itemAdapter);

        // Created before initJobPractice because showLoading uses this dialog and may be called
        // during data loading.
        loadingTextDialog = XSDialogHelper.createLoadingTextDialog(this);

        //数据加载
        mCoreHandler.initJobPractice();

        loadingDialog = XSDialogHelper.createLoadingDialog(this);
    }


    @Override
    public int getLayoutID() {
        return R.layout.activity_xstext_preview;
    }

    @Override
    public void getData() {
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    /**
     * 滚动
     *
     * @param requestScroll 是否允许
     */
    @Override
    public void setRecording(boolean requestScroll) {
        // true lets the list scroll and false locks it.
        layoutManager.setScrollEnabled(requestScroll);
    }

    /**
     * 显示loading
     */
    @Override
    public void showRetry() {
        // showRetry and hideRetry only show and hide loadingDialog; no retry action is attached
        // here.
        loadingDialog.show();
    }

    /**
     * 隐藏loading
     */
    @Override
    public void hideRetry() {
        loadingDialog.dismiss();
    }

    @Override
    public void showJobs(List<WordItem> sentenceList) {
        DialogUtils.closeLoadingDialog();
        // Clearing first makes each call replace the whole list instead of appending to it.
        itemAdapter.clear();
        itemAdapter.addAll(sentenceList);
    }

    @Override
    public void refreshJobs() {
        DialogUtils.closeLoadingDialog();
    }

    @Override
    public void setJobCount(int markPosition) {
        // Refreshes exactly one row, the one at markPosition.
        itemAdapter.notifyItemRangeChanged(markPosition, 1);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showCenterToast(message);
    }

    @Override
    public void showLoading() {
        loadingTextDialog.show();
        // The listener runs on every dismiss, including the one from hideLoading, so any close of
        // this dialog cancels the download. Each call replaces the previous listener.
        loadingTextDialog.setOnDismissListener(dialogInterface -> mCoreHandler.cancelDownload());
    }

    @Override
    public void hideLoading() {
        loadingTextDialog.dismiss();
    }

    @Override
    public void showEmpty() {
        // Not cancelable, so the user has to pick cancel or clear cache. The cache is cleared on a
        // worker thread.
        XSDialogHelper.createSuccessDialog(this)
                .setCancelable(false)
                .setNegativeButtonText(R.string.txt_add_to_class_cancel)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(R.string.txt_clear_cache)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    //清除缓存
                    UIThreadUtil.runOnWorkThread(() -> AppConfig.getInstance().clearCache(XSTextPreviewActivity.this));
                })
                .setMsgTitle("内存空间不足100M！")
                .setMsgDesc("需清除缓存才能作答")
                .create()
                .show();
    }

    @Override
    public void showJobResult(String ids, String resultId, int completeCount, boolean isTransfor, boolean isHomeWorkTranfor) {
        ScoreMenuActivity.launch(this, completeCount, ids, resultId, isTransfor, isHomeWorkTranfor);
    }

    @Override
    public void showJobCache(JobCacheEntity cacheEntity, boolean isPreview) {
        DialogUtils.closeLoadingDialog();
        // In preview mode this only closes the loading dialog. Otherwise the cache entity is
        // stored, the job text screen opens and this screen finishes.
        if (!isPreview) {
            IntentUtils.getInstance(this).putString(cacheEntity);
            CoreRouter.getInstance().navigateToJobTaskText();
            XSTextPreviewActivity.this.finish();
        }
    }

    @Override
    public void onJobEnd() {
        //网络检查弹框
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogHelper.showNetCheckDialog(this));
    }

    @Override
    public void continueJob() {
        // The continue value is posted before finish so that it is already available once this
        // screen closes.
        CoreRouter.getInstance().navigateToInteractiveTaskWithCmd(mCoreHandler.getResultId(), "xs_parcelable_role_play_cmd_continue_value");
        finish();
    }

    @Override
    public void submitJob(PracticeSubmitEntity entity) {

    }

    //返回弹出框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not close the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    void showExitDialog() {
        // The positive button only dismisses the dialog, so answering continues. The negative
        // button dismisses it and finishes the screen.
        XSDialogHelper.createErrorDialog(this)
                .setMsgRes(R.string.txt_is_login_out)
                .setPositiveButtonClickListener((dialog, which) -> dialog.dismiss())
                .setNegativeButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(true)
                .setPositiveButtonText(R.string.txt_answer)
                .setNegativeButtonText(R.string.txt_login_out)
                .create()
                .show();
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Sets both enabled and clickable so that the button is fully turned off or on.
        commitButton.setEnabled(enabled);
        commitButton.setClickable(enabled);
    }
}
