/*
 * Binds a choice-question row. It reads the options and the user's result from the entity and
 * turns each option into a QuestionItemEntity that carries both the correct id and the user's
 * result. It then wraps these with the question text and picture and hands the whole to a
 * QuestionChooseView.
 */
package com.galnerex.interactive.ui.adapter.answer.details.question;

import android.text.TextUtils;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.question.QuestionEntity;
import com.example.ui.widget.question.QuestionItemEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * des:选择题
 */
public class ChooseQuestionDelegate implements ItemDataDelegates<ChooseQuestionItem> {
    @Override
    public int getItemType(List dataList, int position) {
        return R.layout.item_layout_question_choose;
    }

    @Override
    public void handlerWayForItem(ChooseQuestionItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        QuestionChooseView view = (QuestionChooseView) holder.getView(R.id.id_item_answer_detail_question);
        XSAnswerDetailEntity entity = item.entity;

        ArrayList<QuestionItemEntity> options = new ArrayList<>();
        List<XSAnswerDetailEntity.AnswerBean> answer = entity.getAnswer();
        XSAnswerDetailEntity.MyAnswerBean my_answer = entity.getMy_answer();

        // The correct id is the first option whose is_ok is "1", and the loop breaks there. If no
        // option matches, every option gets an empty correct id.
        String right_answer = "";
        for (XSAnswerDetailEntity.AnswerBean answerBean : answer) {
            if (TextUtils.equals(answerBean.getIs_ok(), "1")) {
                right_answer = answerBean.getId();
                break;
            }
        }

        // Options keep the server's order. Each one receives the same correct id and user result,
        // so the view can mark each option on its own.
        for (XSAnswerDetailEntity.AnswerBean bean : answer) {
            String flag = bean.getFlag();
            String title = bean.getTitle();
            String pic = bean.getPic();

            options.add(QuestionItemEntity.instance(bean.getId(), flag, title, pic, right_answer, my_answer.getResult()));
        }
        QuestionEntity entityBean;
        List<XSAnswerDetailEntity.AttributeBean> attribute = entity.getAttribute();
        // Only the first attribute is read. When its title is non-empty, the four-argument factory
        // is used with that title ahead of the question name. Otherwise, as with a null or empty
        // attribute list, only the name, picture and options are passed.
        if (attribute != null && attribute.size() != 0) {
            String title = attribute.get(0).getTitle();
            if (TextUtils.isEmpty(title)) {
                entityBean = QuestionEntity.createEntity(entity.getQname(), entity.getPic(), options);
            } else {
               entityBean = QuestionEntity.createEntity(title, entity.getQname(), entity.getPic(), options);
            }
        } else {
            entityBean = QuestionEntity.createEntity(entity.getQname(), entity.getPic(), options);
        }

        view.setQuestion(entityBean);
    }
}
