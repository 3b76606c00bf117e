package com.galnerex.interactive.ui.answerdetail;

import io.reactivex.functions.Function;

/**
 * Maps an Integer index to the presenter's item through ItemListener.getItemAt. Any other input
 * fails the cast.
 */
final class ResultMapFunction implements Function {

    private final ItemListener presenter;

    private ResultMapFunction(ItemListener presenter) {
        this.presenter = presenter;
    }

    public static Function create(ItemListener presenter) {
        return new ResultMapFunction(presenter);
    }

    @Override
    public Object apply(Object t) throws Exception {
        return ItemListener.getItemAt(this.presenter, (Integer) t);
    }
}
