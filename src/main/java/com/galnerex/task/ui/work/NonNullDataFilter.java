/*
 * Singleton RxJava Predicate that lets unfinished-work responses through only when the response
 * and its data are both non-null. It keeps DataExtractor, which reads data unchecked, from
 * producing a null.
 */
package com.galnerex.task.ui.work;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.functions.Predicate;

 final class NonNullDataFilter implements Predicate {

    private static final  NonNullDataFilter INSTANCE = new NonNullDataFilter();

    private NonNullDataFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) throws Exception {
        BaseEntity<XSUnFinishAppWorkListEntity> baseEntity = (BaseEntity<XSUnFinishAppWorkListEntity>) o;
        // The cast checks only BaseEntity at runtime, since the generic type is erased.
        return baseEntity != null && baseEntity.data != null;
    }
}
