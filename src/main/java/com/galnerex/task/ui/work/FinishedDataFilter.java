/*
 * Singleton RxJava Predicate that stops finished-work responses from reaching
 * FinishedDataExtractor when the response itself or its data field is null.
 */
package com.galnerex.task.ui.work;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.functions.Predicate;

final class FinishedDataFilter implements Predicate {

    private static final FinishedDataFilter INSTANCE = new FinishedDataFilter();

    private FinishedDataFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) throws Exception {
        BaseEntity<XSFinishWorkList> baseEntity = (BaseEntity<XSFinishWorkList>) o;
        // A dropped response emits nothing, so the observer in loadPage gets only onComplete and
        // the view just ends loading.
        return baseEntity != null && baseEntity.data != null;
    }
}
