/*
 * Singleton RxJava Function that unwraps a BaseEntity into its data field; any input that is not a
 * BaseEntity fails with ClassCastException.
 */
package com.galnerex.interactive.ui.answerdetail;

import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.functions.Function;

final class EntityMapper implements Function {

    private static final EntityMapper INSTANCE = new EntityMapper();

    private EntityMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return ((BaseEntity) t).data;
    }

}
