/*
 * Singleton RxJava mapper that casts a book-list response to BaseEntity<List<TextBookDetail>> and
 * returns its data list, giving TextBookLessonPresenter.loadTextBooks the units alone.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

import io.reactivex.functions.Function;

final class TextBookListMapper implements Function {
    private static final TextBookListMapper instance = new TextBookListMapper();

    private TextBookListMapper() {}

    public static Function getInstance() {
        return instance;
    }

    /**
     * Unchecked cast: any other upstream type throws ClassCastException and the stream ends in
     * onError.
     */
    @Override public Object apply(Object object) throws Exception {
        BaseEntity<List<TextBookDetail>> data = (BaseEntity<List<TextBookDetail>>) object;

        return data.data;
    }
}
