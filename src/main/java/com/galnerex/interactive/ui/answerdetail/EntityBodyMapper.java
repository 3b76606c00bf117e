package com.galnerex.interactive.ui.answerdetail;

import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.functions.Function;

/**
 * Stateless shared RxJava Function that passes a BaseEntity to TaskDetailPresenter.extractBody.
 */
final class EntityBodyMapper implements Function {

    private static final EntityBodyMapper INSTANCE = new EntityBodyMapper();

    private EntityBodyMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object entity) throws Exception {
        return TaskDetailPresenter.extractBody((BaseEntity) entity);
    }
}
