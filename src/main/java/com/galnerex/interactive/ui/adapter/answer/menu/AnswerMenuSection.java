/*
 * Builds one menu section, a title plus numbered items with a finished flag, from each kind of
 * exercise data. The single-exercise builders title the section with its position plus one and
 * number the exercise's parts from 0. The plural builders make one item per exercise and leave the
 * title empty. The menu delegate turns an empty title into a placeholder row without a selected
 * index.
 */
package com.galnerex.interactive.ui.adapter.answer.menu;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.open.question.PictureItem;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemItem;
import com.galnerex.interactive.ui.adapter.open.question.RecordItem;
import com.galnerex.interactive.ui.adapter.open.question.InputItem;
import com.galnerex.interactive.ui.adapter.open.question.TipItem;

import java.util.ArrayList;
import java.util.List;

public class AnswerMenuSection {
    public String title;
    public List<AnswerMenuAdapter.AnswerMenuItem> items;

    public static AnswerMenuSection fromFinishSentence(int index, XSFinishSentenceEntity entity) {
        AnswerMenuSection section = new AnswerMenuSection();
        List<AnswerMenuAdapter.AnswerMenuItem> items = new ArrayList<>();
        List<XSFinishSentenceEntity.ChildrenBean> childrenBeans = entity.getChildren();
        // A null child list gives an empty section rather than an error.
        if (childrenBeans != null) {
            int size = childrenBeans.size();
            for (int i = 0; i < size; ++i) {
                AnswerMenuAdapter.AnswerMenuItem item = AnswerMenuAdapter.AnswerMenuItem.create();
                // The index is the child's position, which the cell shows plus one.
                item.index = i;
                XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean =
                        childrenBeans.get(i).getCustomAnswer();
                // An item is finished only when a custom answer exists and reports finished, and
                // that answer, possibly null, is kept on the item.
                item.finished = answerBean != null && answerBean.isFinish();
                item.answer = answerBean;
                items.add(item);
            }
        }
        // Titles count from 1, so index 2 becomes "3".
        section.title = String.valueOf(index + 1);
        section.items = items;
        return section;
    }

    public static AnswerMenuSection fromCompleteSentence(int index, XSInteractiveItemCompleteSentenceEntity entity) {

        AnswerMenuSection section = new AnswerMenuSection();
        List<AnswerMenuAdapter.AnswerMenuItem> items = new ArrayList<>();
        List<XSInteractiveItemCompleteSentenceEntity.XSInteractiveItemStatusEntity> statuses =
                entity.statuses;
        int size = statuses.size();
        for (int i = 0; i < size; i++) {
            AnswerMenuAdapter.AnswerMenuItem item = AnswerMenuAdapter.AnswerMenuItem.create();
            item.index = i;
            // Each status's filled flag marks the item finished, and no answer object is attached.
            item.finished = statuses.get(i).filled;
            items.add(item);
        }
        section.items = items;
        section.title = String.valueOf(index + 1);
        return section;
    }

    public static AnswerMenuSection fromOpenQuestion(int index, List adapterItems) {
        AnswerMenuSection section = new AnswerMenuSection();
        List<AnswerMenuAdapter.AnswerMenuItem> items = new ArrayList<>();

        int size = adapterItems.size();
        // idx counts only the listed items, so the numbering skips stems and tips.
        int idx = 0;
        for (int i = 0; i < size; i++) {
            AnswerMenuAdapter.AnswerMenuItem item = AnswerMenuAdapter.AnswerMenuItem.create();
            Object itemEntity = adapterItems.get(i);
            // Items count as answered by default, and only a record without a path, a picture
            // without an image path or an input without text is unfinished.
            boolean isAnswer = true;
            if (itemEntity instanceof RecordItem) {
                //录音成功
                isAnswer = !TextUtils.isEmpty(((RecordItem) itemEntity).recordPath);
            }

            if (itemEntity instanceof PictureItem && TextUtils.isEmpty(((PictureItem) itemEntity).imagePath)) {
                //图片成功
                isAnswer = false;
            }

            if (itemEntity instanceof InputItem && TextUtils.isEmpty(((InputItem) itemEntity).text)) {
                //文字输入
                isAnswer = false;
            }

            // Stems and tips get no cell; for example, stem, record, tip, input gives cells 0 and
            // 1.
            if (!(itemEntity instanceof QuestionStemItem) && !(itemEntity instanceof TipItem)) {
                item.index = idx++;
                item.finished = isAnswer;
                items.add(item);
            }
        }
        section.items = items;
        section.title = String.valueOf(index + 1);
        return section;
    }

    public static AnswerMenuSection fromFinishSentences(List<XSFinishSentenceEntity> entities) {
        AnswerMenuSection section = new AnswerMenuSection();
        List<AnswerMenuAdapter.AnswerMenuItem> items = new ArrayList<>();
        int size = entities.size();
        for (int i = 0; i < size; ++i) {
            AnswerMenuAdapter.AnswerMenuItem item = AnswerMenuAdapter.AnswerMenuItem.create();
            item.index = i;
            XSFinishSentenceEntity entity = entities.get(i);
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = entity.customAnswer;
            // Here any attached custom answer counts as finished, without the isFinish check used
            // in fromFinishSentence.
            item.finished = (answerBean != null);
            item.answer = answerBean;
            items.add(item);
        }
        section.items = items;
        // The empty title makes the delegate draw a placeholder and leave the selected index at
        // -1.
        section.title = "";
        return section;
    }

    public static AnswerMenuSection fromCompleteSentences(List<XSInteractiveItemCompleteSentenceEntity> entities) {
        AnswerMenuSection section = new AnswerMenuSection();
        List<AnswerMenuAdapter.AnswerMenuItem> items = new ArrayList<>();
        int size = entities.size();
        for (int i = 0; i < size; ++i) {
            AnswerMenuAdapter.AnswerMenuItem item = AnswerMenuAdapter.AnswerMenuItem.create();
            item.index = i;
            // An exercise is finished only when isAllFilled returns true.
            item.finished = entities.get(i).isAllFilled();
            items.add(item);
        }
        section.items = items;
        section.title = "";
        return section;
    }
}
