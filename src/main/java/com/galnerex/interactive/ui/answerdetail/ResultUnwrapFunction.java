/*
 * A single shared, stateless RxJava Function that casts its input to BaseEntity and returns the
 * data field; any input that is not a BaseEntity throws ClassCastException.
 */
package com.galnerex.interactive.ui.answerdetail;

import com.ixnevel.corelib.entity.BaseEntity;
import io.reactivex.functions.Function;

/**
 * Maps a {@link BaseEntity} response to its unwrapped result.
 */

final class ResultUnwrapFunction implements Function {
    private static final ResultUnwrapFunction INSTANCE = new ResultUnwrapFunction();

    private ResultUnwrapFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) throws Exception {
        return ((BaseEntity) value).data;
    }
}
