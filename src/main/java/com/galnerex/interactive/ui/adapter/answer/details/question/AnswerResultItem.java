/*
 * Turns an answer detail entity into text for the result row. It finds the flag of the correct
 * option and the flag of the option the user picked, and isCorrect compares the two.
 */
package com.galnerex.interactive.ui.adapter.answer.details.question;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.AnswerDetailBase;

import java.util.List;

public class AnswerResultItem extends AnswerDetailBase {
    public String correctAnswer;
    public String myAnswer;


    public static AnswerResultItem create(XSAnswerDetailEntity entity) {
        AnswerResultItem item = new AnswerResultItem();
        item.entity = entity;
        List<XSAnswerDetailEntity.AnswerBean> answer = entity.getAnswer();

        XSAnswerDetailEntity.MyAnswerBean my_answer = entity.getMy_answer();
        String result = my_answer.getResult();
        // The user's result holds an option id, and a matching option swaps it for that option's
        // flag. Example: ids 11 and 12 have flags A and B, and 12 is marked "1". A result of "11"
        // gives correctAnswer B and myAnswer A, which is not correct. With no match, myAnswer
        // keeps the raw result. If several options are marked "1", the last one wins.
        for (XSAnswerDetailEntity.AnswerBean bean : answer) {
            String flag = bean.getFlag();
            String is_ok = bean.getIs_ok();
            if (TextUtils.equals(is_ok, "1")) {
                item.correctAnswer = flag;
            }
            String id = bean.getId();
            if (TextUtils.equals(result, id)) {
                result = flag;
            }
        }
        item.myAnswer = result;
        return item;
    }

    public boolean isCorrect() {
        return TextUtils.equals(correctAnswer, myAnswer);
    }

}
