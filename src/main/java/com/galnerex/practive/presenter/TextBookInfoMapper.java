/*
 * Stateless, shared RxJava map step that unwraps the data field of a BaseEntity carrying a
 * TextBookInfo. A null data field makes RxJava 2's map signal a NullPointerException downstream.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.functions.Function;

final class TextBookInfoMapper implements Function {

    private final static TextBookInfoMapper INSTANCE = new TextBookInfoMapper();

    private TextBookInfoMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return ((BaseEntity<TextBookInfo>) t).data;
    }
}
