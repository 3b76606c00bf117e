package com.galnerex.interactive.ui.answerdetail;

import io.reactivex.functions.Predicate;
import android.text.TextUtils;

/**
 * Stateless shared RxJava Predicate that keeps only the Strings that are not empty.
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
        return !TextUtils.isEmpty((String) s);
    }
}
