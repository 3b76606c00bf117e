package com.galnerex.interactive.ui.answerdetail;

import io.reactivex.functions.Function;

/**
 * Implements Function, not Predicate, and returns whatever checkNotEmpty returns. Input must be a
 * k.a.y0.b.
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
        return ItemListener.checkNotEmpty(this.presenter, ((k.a.y0.b) o));
    }
}
