package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

import k.a.w0.o_2;

/**
 * Casts the response to BaseEntity<List<TextBookDetail>> and returns its data list unchanged, null
 * included.
 */
final class TextBookListMapper implements o_2 {
    private static final TextBookListMapper instance = new TextBookListMapper();

    private TextBookListMapper() {}

    public static o_2 getInstance() {
        return instance;
    }

    @Override public Object apply(Object object) throws Exception {
        BaseEntity<List<TextBookDetail>> data = (BaseEntity<List<TextBookDetail>>) object;

        List<TextBookDetail> list = data.data;
        return list;
    }
}
