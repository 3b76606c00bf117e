/*
 * Singleton RxJava mapper that casts a wrapped practice-record response to
 * BaseEntity<PracticeRecordEntity> and returns its data field, so the stream carries the payload
 * alone.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.functions.Function;

final class PracticeRecordMapper implements Function {
    private static final PracticeRecordMapper instance = new PracticeRecordMapper();

    private PracticeRecordMapper() {
    }

    public static Function getInstance() {
        return instance;
    }


    /**
     * Takes the object untyped and casts it, so the upstream type must really be
     * BaseEntity<PracticeRecordEntity> or a ClassCastException ends the stream in onError.
     */
    @Override public Object apply(Object object) throws Exception {
        BaseEntity<PracticeRecordEntity> data = (BaseEntity<PracticeRecordEntity>) object;
        return data.data;
    }
}
