/*
 * Holds one shared mapper that casts each value to String and turns it into an item through
 * AnswerHelper.parseItem.
 */
package com.galnerex.interactive.ui.answerdetail;

import com.galnerex.interactive.ui.helper.AnswerHelper;

import io.reactivex.functions.Function;

final class TaskTextMapper implements Function {
    private static final TaskTextMapper INSTANCE = new TaskTextMapper();

    private TaskTextMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object data) {
        // Input that is not a String throws ClassCastException.
        return AnswerHelper.parseItem((String) data);
    }
}
