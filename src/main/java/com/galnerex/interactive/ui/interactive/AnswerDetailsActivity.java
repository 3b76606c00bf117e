/*
 * Shows the details of an answer as one RecyclerView list whose rows are objects of many classes,
 * each drawn by the delegate registered for its class. The AnswerDetailPresenter is built from
 * this Activity's Intent. After getData asks it to load, it calls back through the
 * AnswerDetailView methods to replace the rows, turn scrolling on or off, and show or dismiss a
 * loading dialog. Those callbacks use the adapter, layout manager and dialog that onInitView
 * creates, so they depend on onInitView having run first. onCreate picks one of two analytics
 * screen labels from the presenter's submitted flag.
 */
package com.galnerex.interactive.ui.interactive;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailAdapter;
import com.galnerex.interactive.ui.adapter.answer.details.block.AnswerDetailBlockDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.block.AnswerDetailBlockEntity;
import com.galnerex.interactive.ui.adapter.answer.details.block.AnswerDetailBlockItemDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.block.AnswerDetailBlockItemEntity;
import com.galnerex.interactive.ui.adapter.answer.details.dictation.DictationWordDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.dictation.DictationWordItem;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.RolePlaySectionDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.RolePlaySectionItem;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.RolePlaySentenceDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.RolePlaySentenceItem;
import com.galnerex.interactive.ui.adapter.answer.details.choice.AnswerDetailChoiceDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.choice.AnswerDetailChoiceEntity;
import com.galnerex.interactive.ui.adapter.answer.details.choice.AnswerDetailChoiceItemDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.choice.AnswerDetailChoiceItemEntity;
import com.galnerex.interactive.ui.adapter.answer.details.choice.AnswerDetailChoiceOptionDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.choice.AnswerDetailChoiceOptionEntity;
import com.galnerex.interactive.ui.adapter.answer.details.image.AnswerDetailImageDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.image.AnswerDetailImageEntity;
import com.galnerex.interactive.ui.adapter.answer.details.openquestion.OpenQuestionAudioDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.openquestion.OpenQuestionScoreItemDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.openquestion.OpenQuestionStemDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.openquestion.OpenQuestionTitleDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.openquestion.OpenQuestionTextItemDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.openquestion.StringDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.question.ChooseQuestionDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.question.ExplainedItemDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.score.AnswerDetailScoreDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.score.AnswerDetailScoreEntity;
import com.galnerex.interactive.ui.adapter.answer.details.score.AnswerDetailScoreItemDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.score.AnswerDetailScoreItemEntity;
import com.galnerex.interactive.ui.adapter.answer.details.section.AnswerDetailItemDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.section.AnswerDetailItemEntity;
import com.galnerex.interactive.ui.adapter.answer.details.section.AnswerDetailSectionDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.section.AnswerDetailSectionEntity;
import com.galnerex.interactive.ui.adapter.answer.details.sentence.SentenceDetailDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.sentence.SentenceDetailItem;
import com.galnerex.interactive.ui.adapter.answer.details.text.AnswerDetailTextDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.text.AnswerDetailTextEntity;
import com.galnerex.interactive.ui.adapter.answer.details.text.AnswerDetailTextItemDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.text.AnswerDetailTextItemEntity;
import com.galnerex.interactive.ui.adapter.answer.details.text.AnswerDetailTextSubItemDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.text.AnswerDetailTextSubItemEntity;
import com.galnerex.interactive.ui.adapter.answer.details.text.TextParagraphDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.text.TextParagraphItem;
import com.galnerex.interactive.ui.adapter.answer.details.text.TextSentenceDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.text.TextSentenceItem;
import com.galnerex.interactive.ui.adapter.answer.details.video.AnswerDetailTranslationDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.video.AnswerDetailTranslationEntity;
import com.galnerex.interactive.ui.adapter.answer.details.video.AnswerDetailVideoDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.video.AnswerDetailVideoEntity;
import com.galnerex.interactive.ui.adapter.open.question.OpenQuestionScoreItem;
import com.galnerex.interactive.ui.adapter.open.question.OpenQuestionSoundItem;
import com.galnerex.interactive.ui.adapter.open.question.OpenQuestionStemItem;
import com.galnerex.interactive.ui.adapter.open.question.OpenQuestionTextItem;
import com.galnerex.interactive.ui.adapter.open.question.OpenQuestionTitleItem;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailPresenter;
import com.galnerex.interactive.ui.practice.AnswerDetailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 答案详情
 */

@Route(path = "/interactive/activity_interactive_answer_details")
public class AnswerDetailsActivity extends XSBaseActivity<AnswerDetailPresenter> implements AnswerDetailView {

    /**
     * Holds every visible row; showAnswerDetails, showAnswerList and showScoreList each clear it
     * first, so only one of those three lists is on screen at a time.
     */
    private XSAnswerDetailAdapter       adapter;
    /**
     * Stored from the second setLayoutManager call in onInitView, so it is the manager the
     * RecyclerView ends up using, and makeCanScrollable and makeUnScrollable act on it.
     */
    private WrapperLinerLayoutManager   layoutManager;
    /**
     * Created in onInitView; showEmptyState shows it, and showRetryButton, hideProgress and
     * onDestroy dismiss it.
     */
    private XSLoadingDialog             loadingDialog;

    @Override
    public void getData() {
        // Without an Intent no load is requested, so no row callback arrives and the list stays
        // empty.
        if (getIntent() == null) {
            return;
        }
        // The presenter got this Activity's Intent in getPresenter, so the load works from that
        // Intent rather than from arguments passed here.
        mCoreHandler.loadAnswerDetail();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_layout_answer_details;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onInitView() {
        SToolBar sToolBar = findViewById(R.id.id_interactive_answer_detail_tool_bar);
        sToolBar.setLeftClickListener(view -> onBackPressed());
        RecyclerView recyclerView = findViewById(R.id.id_interactive_answer_details_recycler_view);
        recyclerView.setLayoutManager(new WrapperLinerLayoutManager(this));
        adapter = new XSAnswerDetailAdapter();

        // The adapter chooses a row's delegate by the exact class of the object added, so every
        // row class the presenter can produce needs an entry; the raw Class and ItemDataDelegates
        // types are why the method suppresses unchecked warnings.
        HashMap<Class, ItemDataDelegates> itemDataDelegates = new HashMap();
        // Each put maps one row class to a new delegate instance; a second put for the same class
        // would replace the first, since this is a plain HashMap.
        itemDataDelegates.put(AnswerDetailSectionEntity.class, new AnswerDetailSectionDelegate());
        itemDataDelegates.put(AnswerDetailItemEntity.class, new AnswerDetailItemDelegate());
        itemDataDelegates.put(AnswerDetailBlockEntity.class, new AnswerDetailBlockDelegate());
        itemDataDelegates.put(AnswerDetailBlockItemEntity.class, new AnswerDetailBlockItemDelegate());
        itemDataDelegates.put(AnswerDetailTextEntity.class, new AnswerDetailTextDelegate());
        itemDataDelegates.put(AnswerDetailTextItemEntity.class, new AnswerDetailTextItemDelegate());
        itemDataDelegates.put(AnswerDetailTextSubItemEntity.class, new AnswerDetailTextSubItemDelegate());
        itemDataDelegates.put(AnswerDetailChoiceEntity.class, new AnswerDetailChoiceDelegate());
        itemDataDelegates.put(AnswerDetailChoiceItemEntity.class, new AnswerDetailChoiceItemDelegate());
        itemDataDelegates.put(AnswerDetailChoiceOptionEntity.class, new AnswerDetailChoiceOptionDelegate());
        itemDataDelegates.put(com.galnerex.interactive.ui.adapter.answer.details.question.ChooseQuestionItem.class, new ChooseQuestionDelegate());
        itemDataDelegates.put(com.galnerex.interactive.ui.adapter.answer.details.question.AnswerResultItem.class, new ExplainedItemDelegate());
        itemDataDelegates.put(AnswerDetailScoreEntity.class, new AnswerDetailScoreDelegate());
        itemDataDelegates.put(AnswerDetailScoreItemEntity.class, new AnswerDetailScoreItemDelegate());
        // WordDetailItem and WordDetailDelegate, like the two question classes above, are written
        // with full package names instead of imports.
        itemDataDelegates.put(com.galnerex.interactive.ui.adapter.answer.details.word.WordDetailItem.class, new com.galnerex.interactive.ui.adapter.answer.details.word.WordDetailDelegate());
        itemDataDelegates.put(SentenceDetailItem.class, new SentenceDetailDelegate());
        itemDataDelegates.put(AnswerDetailImageEntity.class, new AnswerDetailImageDelegate());
        itemDataDelegates.put(AnswerDetailVideoEntity.class, new AnswerDetailVideoDelegate());
        itemDataDelegates.put(AnswerDetailTranslationEntity.class, new AnswerDetailTranslationDelegate());
        // The rows AnswerDetailPresenter builds for categories 200, 3, 4 and 20; an answered photo
        // is an AnswerDetailImageEntity.
        itemDataDelegates.put(OpenQuestionTitleItem.class, new OpenQuestionTitleDelegate());
        itemDataDelegates.put(OpenQuestionStemItem.class, new OpenQuestionStemDelegate());
        itemDataDelegates.put(OpenQuestionSoundItem.class, new OpenQuestionAudioDelegate());
        itemDataDelegates.put(OpenQuestionTextItem.class, new OpenQuestionTextItemDelegate());
        itemDataDelegates.put(OpenQuestionScoreItem.class, new OpenQuestionScoreItemDelegate());
        itemDataDelegates.put(TextParagraphItem.class, new TextParagraphDelegate());
        itemDataDelegates.put(TextSentenceItem.class, new TextSentenceDelegate());
        itemDataDelegates.put(RolePlaySectionItem.class, new RolePlaySectionDelegate());
        itemDataDelegates.put(RolePlaySentenceItem.class, new RolePlaySentenceDelegate());
        itemDataDelegates.put(DictationWordItem.class, new DictationWordDelegate());
        // Registering String lets the presenter put plain strings into the mixed row list and have
        // StringDelegate draw them.
        itemDataDelegates.put(String.class, new StringDelegate());

        // The whole map is handed over in one call before the adapter is attached to the
        // RecyclerView.
        adapter.addItemDelegate(itemDataDelegates);
        recyclerView.setAdapter(adapter);
        // This WrapperLinerLayoutManager replaces the one set a few lines up and is also kept in
        // the field for the scroll toggles.
        recyclerView.setLayoutManager(layoutManager = new WrapperLinerLayoutManager(this));
        // A show or dismiss callback that ran before this line would find loadingDialog still
        // null.
        loadingDialog = XSDialogHelper.createLoadingDialog(this);
    }

    @Override
    public void onInitListener() {
    }

    @Override
    public AnswerDetailPresenter getPresenter() {
        // Each call builds a new presenter from the current Intent.
        return new AnswerDetailPresenter(getIntent());
    }

    @Override
    public AnswerDetailView getUIOperational() {
        return this;
    }

    @Override
    public void showAnswerDetails(List<XSAnswerDetailEntity> answerDetails) {
        // Clearing first means a repeated load replaces the rows instead of appending a second
        // copy.
        adapter.clear();
        adapter.addAnswerDetails(answerDetails);
    }

    @Override
    public void showAnswerList(ArrayList<Object> results) {
        adapter.clear();
        // Unlike showScoreList, this also calls normalState between clearing and adding the rows.
        adapter.normalState();
        adapter.addAll(results);
    }

    @Override
    public void showScoreList(ArrayList<Object> results) {
        // Replaces the rows with the score list without calling normalState.
        adapter.clear();
        adapter.addAll(results);
    }

    @Override
    public void makeCanScrollable() {
        // Lets the list scroll again after makeUnScrollable turned scrolling off.
        layoutManager.setScrollEnabled(true);
    }

    @Override
    public void makeUnScrollable() {
        layoutManager.setScrollEnabled(false);
    }

    @Override
    public void showEmptyState() {
        // This callback only shows the loading dialog and does not change the list rows.
        loadingDialog.show();
    }

    @Override
    public void showRetryButton() {
        // Only closes the loading dialog and leaves the list untouched.
        loadingDialog.dismiss();
    }

    @Override
    public void hideProgress() {
        // Closes the loading dialog and then shows a centred toast with the load-error string.
        loadingDialog.dismiss();
        ToastUtils.showCenterToast(R.string.txt_interactive_music_load_error);
    }

    @Override
    public void hideLoading() {
        if (XSNetUtils.isNetAvailableFast()) {//当前有网络就是数据空
            adapter.errorEmptyState();
        } else {
            // With no network the adapter shows its network-error state instead, so the same
            // callback leads to two different screens.
            adapter.errorNetState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true submitted flag logs the practice-record detail screen and false logs the
        // task-record detail screen; the presenter is queried only after super.onCreate has
        // returned.
        if (mCoreHandler.isSubmitted()) {
            AnalyticsEventAgent.getInstance().ScreenLabelPracticeRecordDetail();
        } else {
            AnalyticsEventAgent.getInstance().ScreenLabelTaskRecordDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog if it is still showing, so it does not outlive the Activity's
        // window.
        loadingDialog.dismiss();
    }
}
