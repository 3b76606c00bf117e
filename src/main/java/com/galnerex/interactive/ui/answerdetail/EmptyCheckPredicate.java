package com.galnerex.interactive.ui.answerdetail;

import io.reactivex.functions.Function;
import io.reactivex.observables.GroupedObservable;

/**
 * Implements Function, not Predicate: a group of ContentBeans keyed true plays by order, the
 * other plays repeated. Input must be a GroupedObservable.
 */
final class EmptyCheckPredicate implements Function {

    private final ItemListener presenter;

    private EmptyCheckPredicate(ItemListener presenter) {
        this.presenter = presenter;
    }

    public static Function create(ItemListener presenter) {
        return new EmptyCheckPredicate(presenter);
    }

    @Override
    public Object apply(Object o) throws Exception {
        GroupedObservable group = (GroupedObservable) o;
        return (Boolean) group.getKey() ? group.doOnNext(ContentAppendConsumer.create(presenter))
                : group.doOnNext(ContentHandlerConsumer.create(presenter));
    }
}
