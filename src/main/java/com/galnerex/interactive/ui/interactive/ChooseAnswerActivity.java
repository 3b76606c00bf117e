/*
 * Runs a cloze-style choice exercise one question at a time, with FinishSentencePresenter holding
 * the job state. getData loads a JobCacheEntity from the shared IntentUtils store, uses its title,
 * and passes it to the presenter. The presenter shows each question through showChooseItem and
 * relabels the submit button with showLoading, hideLoading or showNoneSelected. setSubmitEnabled
 * later reads that label to choose between moving to the next question and leaving. Event 19
 * reports a selection, and navigateWithTagEntity hands the presenter's answers to the answer menu
 * screen through IntentUtils.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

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
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.choose.answer.AnswerGroup;
import com.galnerex.interactive.ui.adapter.choose.answer.AnswerListDelegate;
import com.galnerex.interactive.ui.adapter.choose.answer.AnswerWrapper;
import com.galnerex.interactive.ui.adapter.choose.answer.ChildAnswerDelegate;
import com.galnerex.interactive.ui.adapter.choose.answer.GroupAnswerDelegate;
import com.galnerex.interactive.ui.adapter.choose.answer.TitleDelegate;
import com.galnerex.interactive.ui.adapter.choose.answer.XSChooseAnswerAdapter;
import com.galnerex.interactive.ui.answerdetail.FinishSentencePresenter;
import com.galnerex.interactive.ui.practice.ChooseAnswerView;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 口语答题完型填空选择题
 */

@Route(path = "/interactive/activity_job_task_close")
public class ChooseAnswerActivity extends XSBaseActivity<FinishSentencePresenter> implements ChooseAnswerView {

    private SToolBar                                    toolBar;
    private XSInteractiveJobProcessView                 processView;
    RecyclerView contentRecycler;
    XSChooseAnswerAdapter adapter;
    private WrapperLinerLayoutManager                   layoutManager;
    /**
     * The button's text also serves as state: setSubmitEnabled compares it with the "complete"
     * string to decide whether the last question has been reached.
     */
    private TextView                                    submitButton;
    private XSDialog backDialog;

    @Override
    public void getData() {
        // When no cached job is found, the title is left unset and the presenter loads nothing.
        JobCacheEntity jobCacheEntity = IntentUtils.getInstance(AppConfig.getInstance().getApplication()).getEntity(JobCacheEntity.class);
        if (jobCacheEntity != null) {
            toolBar.setCenterTxt(jobCacheEntity.title);
            mCoreHandler.loadCache(jobCacheEntity);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_layout_choose_answer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onInitView() {

        toolBar = findViewById(R.id.id_interactive_choose_answer_tool_bar);
        processView = findViewById(R.id.id_interactive_choose_answer_process_xpv);
        contentRecycler = findViewById(R.id.id_interactive_choose_answer_rv_content);
        contentRecycler.setLayoutManager(new WrapperLinerLayoutManager(this));
        adapter = new XSChooseAnswerAdapter();
        // Four row types: a question title (XSFinishSentenceEntity), one of its children, an
        // answer group, and an AnswerWrapper drawn as an answer list.
        HashMap<Class, ItemDataDelegates> answerTypeListMap = new HashMap<>();
        answerTypeListMap.put(AnswerWrapper.class, new AnswerListDelegate());
        answerTypeListMap.put(XSFinishSentenceEntity.class, new TitleDelegate());
        answerTypeListMap.put(XSFinishSentenceEntity.ChildrenBean.class, new ChildAnswerDelegate());
        answerTypeListMap.put(AnswerGroup.class, new GroupAnswerDelegate());

        adapter.addItemDelegate(answerTypeListMap);


        EmptyEntity emptyEntity = new EmptyEntity();
        EmptyDelegate emptyDelegate = EmptyDelegate.createNormalRecordRecordEmpty();
        emptyEntity.tipsRes = R.string.string_base_empty_title;

        Pair pair = Pair.create(emptyEntity, emptyDelegate);
        adapter.setEmptyLayout(pair);

        contentRecycler.setAdapter(adapter);
        // With no item animator, the rows swapped by each showChooseItem call change without
        // change animations.
        contentRecycler.setItemAnimator(null);
        submitButton = findViewById(R.id.id_interactive_choose_answer_btn_submit);
        // Back always opens this unsaved-changes dialog; OK releases the presenter's resources and
        // then closes the screen.
        backDialog = XSDialogHelper.createErrorDialog(this)
                .setMsgTitle(XSResourceUtil.getString(R.string.txt_no_save))
                .setNegativeButtonText(R.string.txt_dialog_common_cancel)
                .setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonText(R.string.txt_dialog_common_ok)
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mCoreHandler.release();
                        finish();
                    }
                })
                .create();
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolBar.setRightClickListener(new SToolBar.OnRightClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's right action submits with false, while the bottom button below
                // submits with true after a fast-click guard.
                mCoreHandler.submitAnswer(false);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XSScreenUtils.isFastClick()) {
                    return;
                }
                mCoreHandler.submitAnswer(true);
            }
        });
    }

    @Override
    public FinishSentencePresenter getPresenter() {
        return new FinishSentencePresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void showChooseItem(AnswerWrapper wrapper, int total, int index, boolean current) {
        // Rebuilds the list from up to three rows, in the order sentence, child and group, and
        // skips any part that is null.
        adapter.clear();
        ArrayList<Object> items = new ArrayList<>();
        if (wrapper.sentence != null) {
            items.add(wrapper.sentence);
        }
        if (wrapper.childBean != null) {
            items.add(wrapper.childBean);
        }
        if (wrapper.group != null) {
            items.add(wrapper.group);
        }
        adapter.addAll(items);
        // Scroll to the last item when the content can be scrolled up
        if ((current || total == index) && wrapper.category == 183 && contentRecycler.canScrollVertically(-1)) {
            contentRecycler.post(() -> contentRecycler.scrollToPosition(adapter.getItemCount() - 1));
        }
        // The progress bar shows one step ahead, capped at total: with total 5, index 2 shows 3 of
        // 5, and index 4 or 5 shows 5 of 5.
        int nextIndex = index + 1;
        if (nextIndex >= total) {
            nextIndex = total;
        }
        processView.setProcess(total, nextIndex);
    }

    @Override
    public void setSubmitEnabled(boolean nextOrComplete) {
        // With true and the label reading "complete", the screen navigates to the answer menu;
        // with true and any other label, the presenter moves to the next question; with false, it
        // always navigates.
        if (nextOrComplete) {
            if (TextUtils.equals(submitButton.getText(), XSResourceUtil.getString(R.string.txt_interactive_complete))) {
                navigateWithTagEntity();
            } else {
                mCoreHandler.moveNext();
            }
        } else {
            navigateWithTagEntity();
        }
    }

    /**
     * This and the next two label setters are how the presenter tells setSubmitEnabled which step
     * comes next.
     */
    @Override
    public void showLoading() {
        submitButton.setText(R.string.txt_interactive_next_question);
    }

    @Override
    public void hideLoading() {
        submitButton.setText(R.string.txt_interactive_complete);
    }

    @Override
    public void showNoneSelected() {
        submitButton.setText(R.string.txt_interactive_next_small_question);
    }

    @Override
    public void showEmpty() {
        // Opens a shared save-answer loading dialog; dismissDialog closes it through the same
        // DialogUtils.
        DialogUtils.showLoadingDialog(this, XSResourceUtil.getString(R.string.txt_save_answer));

    }

    @Override
    public void dismissDialog() {
        DialogUtils.closeLoadingDialog();
    }

    @Override
    public void showSentences(List<XSFinishSentenceEntity> sentences) {
        // Appends the sentences without clearing, unlike showChooseItem.
        adapter.addAll(sentences);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so leaving by Back, including the toolbar's left
        // button, takes the dialog's OK.
        backDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the task-exit event however the screen is closed, including after navigating to the
        // answer menu.
        AnalyticsEventAgent.getInstance().EventTaskExit();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case 19:
                // For event 19, data must be the Integer position and data2 the Integer index;
                // either one being null would throw when it is unboxed.
                int position = (Integer) event.data;
                int index = (Integer) event.data2;
                mCoreHandler.selectItem(position, index);
                break;
            case 20:
            case 21:
                finish();
                break;
            default:
                break;
        }
    }

    private void navigateWithTagEntity() {
        // Stores the presenter's answers as JSON together with the type text and job id and name,
        // in the shared IntentUtils store that AnswerMenuActivity.getData reads, before routing to
        // the answer menu.
        DataTagEntity entity = DataTagEntity.create(mCoreHandler.toJson());
        entity.typeText = mCoreHandler.typeText();
        entity.jobId = mCoreHandler.getJobId();
        entity.jobName = mCoreHandler.getJobName();
        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(entity);
        CoreRouter.getInstance().navigateToInteractiveAnswerMenu();
    }
}
