/*
 * Singleton RxJava Function that turns a finished-work BaseEntity response into its
 * XSFinishWorkList payload. It relies on FinishedDataFilter having already dropped responses whose
 * data is null.
 */
package com.galnerex.task.ui.work;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.functions.Function;

 final class FinishedDataExtractor implements Function {

    private static final FinishedDataExtractor INSTANCE = new FinishedDataExtractor();

    private FinishedDataExtractor() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        // RxJava 2 rejects a null returned from map, so this cast-and-read must only see responses
        // the preceding filter let through.
        BaseEntity<XSFinishWorkList> baseEntity = (BaseEntity<XSFinishWorkList>) o;
        return baseEntity.data;
    }
}
