/*
 * Renders an AnswerGroup as a QuestionChooseView, like the child delegate, but takes the question
 * text and picture from the group's sentence. Selection comes from the group's selectedAnswer. For
 * category 180 the number, name and picture are blanked, which leaves the question text and
 * picture empty. A GroupChooseListener bound to the same group stores the next pick.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import android.text.TextUtils;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.question.QuestionEntity;
import com.example.ui.widget.question.QuestionItemEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.DetailsTextUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupAnswerDelegate implements ItemDataDelegates<AnswerGroup> {
    @Override
    public void handlerWayForItem(AnswerGroup itemData, BaseRecyclerAdapter.BaseViewHolder holder,
                                  int position) {
        QuestionChooseView chooseView = holder.getView(R.id
                .id_interactive_choose_answer_qc);
        List<QuestionItemEntity> entityList = new ArrayList<>();
        // Without an answer list the method returns before any text, options or listener are set
        // on the view.
        if (itemData.answers == null) {
            return;
        }
        for (XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean : itemData.answers) {
            QuestionItemEntity itemEntity = new QuestionItemEntity();
            itemEntity.chooseNum = answerBean.getFlag();
            itemEntity.name = answerBean.getTitle();
            itemEntity.pic = answerBean.getPic();
            itemEntity.id = answerBean.getId();
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBeanState
                    = itemData.selectedAnswer;
            boolean enable = answerBeanState != null && TextUtils.equals(answerBeanState.getId(),
                    answerBean.getId());
            itemEntity.isSelect = enable;
            entityList.add(itemEntity);
        }
        String flag = itemData.sentence.getFlag();
        String qName = itemData.sentence.getQname();
        String questionPic = itemData.sentence.getPic();
        // Java string concatenation would turn a null qName into the text "null", so it becomes an
        // empty string first.
        if (TextUtils.isEmpty(qName)) {
            qName = "";
        }
        // The category is parsed from the sentence here because a group holds only its sentence,
        // not the wrapper's parsed value.
        int category = XSNumberFormatUtils.stringFormatInt(itemData.sentence.getCategory());
        //category 为 180 时不显示题号、qname 和图片
        if (category == 180) {
            flag = "";
            qName = "";
            questionPic = "";
        }
        //题号后补 "."
        if (!TextUtils.isEmpty(flag) && (!flag.endsWith("."))) {
            flag = flag + ".";
        }
        String content = flag + qName;
        content = DetailsTextUtil.TextFormatter.format(content);
        // Unlike the child delegate, this overload also passes the question picture, which may be
        // empty.
        QuestionEntity entity = QuestionEntity.createEntity(content, questionPic, entityList);
        chooseView.setAnswer(false);
        chooseView.setQuestion(entity);
        // The listener holds this same group object, so a pick updates the instance the wrapper
        // keeps.
        chooseView.setItemListener(GroupChooseListener.of(itemData));
    }

    @Override
    public int getItemType(List<AnswerGroup> list, int pos) {
        return R.layout.item_layout_choose_answer_options;
    }
}
