package com.galnerex.interactive.ui.answerdetail;

import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;

import io.reactivex.functions.Function;

/**
 * Whether a ContentBean plays by its order_time (the key its stream is grouped by). Stateless, so
 * one shared instance serves every stream. Input must be a DataEntity.ContentBean.
 */
final class ContentListFunction implements Function {

    private static final ContentListFunction INSTANCE = new ContentListFunction();

    private ContentListFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return CollectionUtils.isNotEmpty(((DataEntity.ContentBean) t).getOrder_time());
    }
}
