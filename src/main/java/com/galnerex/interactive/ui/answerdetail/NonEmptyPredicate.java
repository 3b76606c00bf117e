package com.galnerex.interactive.ui.answerdetail;

import io.reactivex.functions.Predicate;

/**
 * Stateless shared RxJava Predicate that keeps only the Strings passing
 * TaskDetailPresenter.isNotEmpty.
 */
final class NonEmptyPredicate implements Predicate {
    private static final NonEmptyPredicate INSTANCE = new NonEmptyPredicate();

    private NonEmptyPredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object s) throws Exception {
        return TaskDetailPresenter.isNotEmpty((String) s);
    }
}
