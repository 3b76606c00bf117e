/*
 * Singleton RxJava mapper that casts a lesson-detail response to
 * BaseEntity<List<TextBookDetail.LessonsBean.CategorysBean>> and returns its data list, used by
 * TextBookLessonPresenter.loadLessonDetails.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

import io.reactivex.functions.Function;

final class TextBookDetailMapper2 implements Function {
    private static final TextBookDetailMapper2 instance = new TextBookDetailMapper2();

    private TextBookDetailMapper2() {}

    public static Function getInstance() {
        return instance;
    }

    /**
     * The cast is unchecked, so any other upstream type fails with a ClassCastException that
     * reaches the observer's onError.
     */
    @Override public Object apply(Object object) throws Exception {
        BaseEntity<List<TextBookDetail.LessonsBean.CategorysBean>> data =
                (BaseEntity<List<TextBookDetail.LessonsBean.CategorysBean>>) object;

        return data.data;
    }
}
