/*
 * Stateless, shared RxJava map step that unwraps the list of TextBookSelectInfoDetail from a
 * BaseEntity's data field. The cast is unchecked, and a null list reaches the subscriber as a
 * NullPointerException from map.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

import io.reactivex.functions.Function;

final class TextBookPeriodMapper implements Function {

    private final static TextBookPeriodMapper INSTANCE = new TextBookPeriodMapper();

    private TextBookPeriodMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return ((BaseEntity<List<TextBookSelectInfoDetail>>) t).data;
    }
}
