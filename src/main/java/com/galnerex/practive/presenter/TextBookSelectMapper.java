/*
 * Stateless, shared RxJava map step that unwraps a BaseEntity's data as a list of
 * TextBookSelectInfo. It is applied to each per-period request before they are merged, so a null
 * list fails the merged stream.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

import io.reactivex.functions.Function;

final class TextBookSelectMapper implements Function {

    private final static TextBookSelectMapper INSTANCE = new TextBookSelectMapper();

    private TextBookSelectMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return ((BaseEntity<List<TextBookSelectInfo>>) t).data;
    }
}
