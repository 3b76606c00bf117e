/*
 * Provides one shared mapper, obtained through getInstance, that treats the input as a BaseEntity,
 * casts its data to XSUnFinishWorkDetailEntity and hands it to AdapterItem.fromUnFinishWork.
 */
package com.galnerex.interactive.ui.answerdetail;

import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.functions.Function;
import com.galnerex.interactive.ui.adapter.AdapterItem;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;

/**
 * Stateless shared RxJava Function that turns a BaseEntity's unfinished-work data into an AdapterItem.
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
        // Either cast throws ClassCastException when the input or its data has another type; a
        // null data passes the cast and reaches fromUnFinishWork as null.
        return AdapterItem.fromUnFinishWork((XSUnFinishWorkDetailEntity) ((BaseEntity) entity).data);
    }
}
