/*
 * Exposes a single mapper instance through getInstance that strips the BaseEntity wrapper from
 * each value.
 */
package com.galnerex.interactive.ui.answerdetail;

import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.functions.Function;

/**
 * Stateless shared RxJava Function that unwraps a BaseEntity's data.
 */
final class EntityDataMapper implements Function {

    private static final EntityDataMapper INSTANCE = new EntityDataMapper();

    private EntityDataMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object entity) throws Exception {
        // Returns data as it is, null included; input that is not a BaseEntity fails the cast.
        return ((BaseEntity) entity).data;
    }
}
