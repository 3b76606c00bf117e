package com.galnerex.interactive.ui.answerdetail;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Maps an Integer index to the ContentBeans of the presenter's question group at it. Any other
 * input fails the cast.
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
        return Observable.fromIterable((List) ((List) presenter.dataEntity.getContent().get((Integer) t)).get(0));
    }
}
