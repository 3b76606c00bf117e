/*
 * Singleton RxJava Function that unwraps an unfinished-work BaseEntity response into its data
 * payload. In UnFinishedWorkPresenter it runs after NonNullDataFilter, so data is non-null when it
 * gets here.
 */
package com.galnerex.task.ui.work;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.functions.Function;

/**
 * Description:提取数据
 */
 final class DataExtractor implements Function {

    private static final  DataExtractor INSTANCE = new DataExtractor();

    private DataExtractor() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        // The generic part of the cast is erased, so only the BaseEntity type is checked at
        // runtime. A wrong type throws, and RxJava passes that to onError.
        BaseEntity<XSUnFinishAppWorkListEntity> baseEntity = (BaseEntity<XSUnFinishAppWorkListEntity>) o;
        return baseEntity.data;
    }
}
