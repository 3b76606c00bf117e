/*
 * Stateless RxJava mapping step kept as one shared instance. It casts each emitted value to
 * BaseEntity and returns whatever TextBookVersionPresenter.fakeEmpty makes of it; input that is
 * not a BaseEntity throws ClassCastException.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.functions.Function;

final class TextBookDetailMapper implements Function {

    private final static TextBookDetailMapper INSTANCE = new TextBookDetailMapper();

    private TextBookDetailMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return TextBookVersionPresenter
            .fakeEmpty((BaseEntity) t);
    }
}
