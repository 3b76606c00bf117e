/*
 * Turns one child question into a QuestionChooseView. Each AnswerBean becomes a
 * QuestionItemEntity, and the one whose id matches the child's customAnswer is marked selected.
 * The question text is the flag plus qname, passed through DetailsTextUtil's formatter. A
 * ChildChooseListener bound to the same child records the next choice on it.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import android.text.TextUtils;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.question.QuestionEntity;
import com.example.ui.widget.question.QuestionItemEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.DetailsTextUtil;

import java.util.ArrayList;
import java.util.List;

public class ChildAnswerDelegate implements ItemDataDelegates<XSFinishSentenceEntity
        .ChildrenBean> {
    @Override
    public void handlerWayForItem(XSFinishSentenceEntity.ChildrenBean itemData,
                                  BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        QuestionChooseView chooseView = holder.getView(R.id
                .id_interactive_choose_answer_qc);
        List<QuestionItemEntity> entityList = new ArrayList<>();
        // Selection is recomputed from customAnswer on each bind, so a pick stored by the listener
        // shows the next time the row is bound.
        for (XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean : itemData.getAnswer()) {
            QuestionItemEntity itemEntity = new QuestionItemEntity();
            itemEntity.chooseNum = answerBean.getFlag();
            itemEntity.name = answerBean.getTitle();
            itemEntity.pic = answerBean.getPic();
            itemEntity.id = answerBean.getId();
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBeanState
                    = itemData.getCustomAnswer();
            boolean enable = answerBeanState != null && TextUtils.equals(answerBeanState.getId(),
                    answerBean.getId());
            itemEntity.isSelect = enable;
            entityList.add(itemEntity);
        }
        String flag = itemData.getFlag();
        String qName = itemData.getQname();

        //题号后补 "."
        if (!TextUtils.isEmpty(flag) && (!flag.endsWith("."))) {
            flag = flag + ".";
        }
        // Example: flag "3" and qname "Pick one" give "3.Pick one", while a flag of "3." is left
        // as it is.
        String content = flag + qName;
        content = DetailsTextUtil.TextFormatter.format(content);
        QuestionEntity entity = QuestionEntity.createEntity(content, entityList);
        chooseView.setAnswer(false);
        chooseView.setQuestion(entity);
        // The listener keeps a reference to this exact bean, so a choice lands on the object the
        // wrapper holds.
        chooseView.setItemListener(ChildChooseListener.of(itemData));
    }

    @Override
    public int getItemType(List<XSFinishSentenceEntity.ChildrenBean> list, int pos) {
        return R.layout.item_layout_choose_answer_options;
    }
}
