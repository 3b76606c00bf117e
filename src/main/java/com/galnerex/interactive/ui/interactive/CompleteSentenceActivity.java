/*
 * Runs a sentence-completion task screen. Items appear in a horizontal list, progress is drawn in
 * processView, and every decision is passed to mCoreHandler, whose CompleteSentenceView callbacks
 * then update the screen. getData loads the cached job into mCoreHandler. The submit button calls
 * submitOrSelect with true, and the toolbar's right button calls it with false. The submit
 * button's text doubles as state: hideLoading sets it to the complete label, and setSubmitEnabled
 * reads it back to choose between moving to the next item and opening the answer menu. Back
 * presses go through exitDialog, which releases mCoreHandler before finishing.
 */
package com.galnerex.interactive.ui.interactive;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.finish.sentence.CompleteSentenceDelegate;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSCompleteSentenceAdapter;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;
import com.galnerex.interactive.ui.answerdetail.CompleteSentencePresenter;
import com.galnerex.interactive.ui.practice.CompleteSentenceView;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.HashMap;

@Route(path = "/interactive/activity_job_task_completion")
public class CompleteSentenceActivity extends XSBaseActivity<CompleteSentencePresenter> implements CompleteSentenceView {

    private static final String TAG = CompleteSentenceActivity.class.getSimpleName();
    private SToolBar toolBar;
    private RecyclerView recyclerView;
    /**
     * Kept as a field so scrollToItem can move the list to a given item position.
     */
    private WrapperLinerLayoutManager layoutManager;
    private XSInteractiveJobProcessView processView;
    private TextView submitButton;
    private XSCompleteSentenceAdapter adapter;
    /**
     * Built once in onInitView and shown on every back press or toolbar back click.
     */
    private XSDialog exitDialog;

    @Override
    public void onInitListener() {
        // isFastClick drops a tap that follows the previous one too quickly, so one press cannot
        // submit twice.
        submitButton.setOnClickListener(v -> {
            if (XSScreenUtils.isFastClick()) {
                return;
            }
            mCoreHandler.submitOrSelect(true);
        });
    }

    /**
     * submitButton is assigned only here, so onInitListener needs this method to have run first.
     */
    @Override
    public void onInitView() {
        recyclerView = (RecyclerView) findViewById(R.id.id_interactive_rv_content);
        adapter = new XSCompleteSentenceAdapter();
        // Only XSInteractiveItemCompleteSentenceEntity items get a real row delegate; an empty
        // list falls back to the empty layout set below.
        HashMap<Class, ItemDataDelegates> delegateMaps = new HashMap<>();
        delegateMaps.put(XSInteractiveItemCompleteSentenceEntity.class, new CompleteSentenceDelegate());
        adapter.addItemDelegate(delegateMaps);
        EmptyEntity emptyEntity = new EmptyEntity();
        EmptyDelegate delegate = EmptyDelegate.createNormalRecordRecordEmpty();
        emptyEntity.tipsRes = R.string.string_base_empty_title;
        Pair pair = Pair.create(emptyEntity, delegate);
        adapter.setEmptyLayout(pair);
        recyclerView.setAdapter(adapter);
        // The horizontal layout with scrolling enabled is what lets scrollToItem and
        // updateItemScore jump between sentence items.
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        toolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
        toolBar.setLeftClickListener(v -> onBackPressed());
        toolBar.setRightClickListener(v -> {
            if (XSScreenUtils.isFastClick()) {
                return;
            }
            mCoreHandler.submitOrSelect(false);
        });
        processView = (XSInteractiveJobProcessView) findViewById(R.id.id_interactive_process_xpv);
        submitButton = (TextView) findViewById(R.id.id_interactive_btn_submit);
        // Cancel only closes the dialog. OK also calls release on mCoreHandler before finish, so
        // the handler is torn down before the activity goes away.
        exitDialog = XSDialogHelper.createErrorDialog(this)
                .setMsgTitle(XSResourceUtil.getString(R.string.txt_no_save))
                .setNegativeButtonText(R.string.txt_dialog_common_cancel)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(R.string.txt_dialog_common_ok)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    mCoreHandler.release();
                    finish();
                })
                .create();
    }

    @Override
    public CompleteSentencePresenter getPresenter() {
        return new CompleteSentencePresenter();
    }

    @Override
    public CompleteSentenceView getUIOperational() {
        return this;
    }

    @Override
    public void getData() {
        // Expects a JobCacheEntity to have been stored in IntentUtils before this screen opened;
        // the intent itself carries nothing that is read. The entity's title becomes the toolbar
        // title, and the entity is handed to loadCache.
        if (getIntent() != null) {
            JobCacheEntity jobCacheEntity = IntentUtils.getInstance(AppConfig.getInstance().getApplication()).getEntity(JobCacheEntity.class);
            toolBar.setCenterTxt(jobCacheEntity.title);
            mCoreHandler.loadCache(jobCacheEntity);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_layout_complete_sentence;
    }

    /**
     * Sets the button back to the next-question label, which makes setSubmitEnabled(true) advance
     * instead of opening results.
     */
    @Override
    public void showLoading() {
        submitButton.setText(R.string.txt_interactive_next_question);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports the task exit to analytics after the base teardown has run.
        AnalyticsEventAgent.getInstance().EventTaskExit();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            // Event 19 carries the item id in data and the index in data2. selectItem takes the
            // index first.
            case 19:
                int itemId = (Integer) event.data;
                int itemIndex = (Integer) event.data2;
                mCoreHandler.selectItem(itemIndex, itemId);
                break;
            // Both event types close the screen without the exit dialog or a release call.
            case 20:
            case 21:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Rebinds length items starting at position, so those rows redraw their highlighting.
     */
    @Override
    public void highlightWord(int position, int length) {
        adapter.notifyItemRangeChanged(position, length);
    }

    @Override
    public void scrollToItem(int position) {
        layoutManager.scrollToPosition(position);
    }

    /**
     * Appends the entity's items to the list rather than replacing them. When size reaches total,
     * for example 5 of 5, hideLoading switches the button to the complete label.
     */
    @Override
    public void showSentence(XSInteractiveCompleteSentenceEntity entity, int size, int total) {
        toolBar.setCenterTxt(entity.title);
        adapter.addAll(entity.items);
        processView.setProcess(total, size);
        if (size == total) hideLoading();
    }

    /**
     * Shows the shared loading dialog with the save-answer text; dismissDialog closes it.
     */
    @Override
    public void showEmpty() {
        DialogUtils.showLoadingDialog(this, XSResourceUtil.getString(R.string.txt_save_answer));
    }

    @Override
    public void showItemError(int itemId, int errorCode) {

    }

    @Override
    public void markItem(int itemId, int total) {
        processView.setProcess(itemId, total);
    }

    /**
     * With isFinish true, the result page opens only if the button already reads the complete
     * label; otherwise the handler moves to the next item. With false, the result page opens at
     * once.
     */
    @Override
    public void setSubmitEnabled(boolean isFinish) {
        if (isFinish) {
            if (TextUtils.equals(submitButton.getText(), XSResourceUtil.getString(R.string.txt_interactive_complete))) {
                openResultPage();
                return;
            }
            mCoreHandler.moveNextItem();
        } else {
            openResultPage();
        }
    }

    /**
     * Replaces the whole list with the single item, so only one sentence is shown at a time.
     */
    @Override
    public void showItemDetail(final XSInteractiveItemCompleteSentenceEntity entity) {
        adapter.clear();
        adapter.add(entity);
    }

    @Override
    public void hideLoading() {
        submitButton.setText(R.string.txt_interactive_complete);
    }

    /**
     * With 4 items, itemId 2 sets progress to 3 of total, while itemId 4 or more caps it at 4.
     */
    @Override
    public void updateItemScore(int itemId, int total) {
        recyclerView.scrollToPosition(itemId);
        int itemCount = adapter.getItemCount();
        // progress never goes past the number of items
        int current = itemId < itemCount ? itemId + 1 : itemCount;
        processView.setProcess(total, current);
    }

    @Override
    public void dismissDialog() {
        DialogUtils.closeLoadingDialog();
    }

    /**
     * The text is shown as the toolbar title, not as a toast.
     */
    @Override
    public void showToast(String resId) {
        toolBar.setCenterTxt(resId);
    }

    private void openResultPage() {
        // The answers, type and job are set on the entity before it is stored. The answer menu is
        // opened only after the store call.
        DataTagEntity entity = DataTagEntity.create(mCoreHandler.toJson());
        entity.typeText = mCoreHandler.typeText();
        entity.jobId = mCoreHandler.getJobId();
        entity.jobName = mCoreHandler.getJobName();
        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(entity);
        CoreRouter.getInstance().navigateToInteractiveAnswerMenu();
    }

    /**
     * Back never finishes directly; only the dialog's OK button does.
     */
    @Override
    public void onBackPressed() {
        exitDialog.show();
    }
}
