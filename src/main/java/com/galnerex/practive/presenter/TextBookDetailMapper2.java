package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

import k.a.w0.o_2;

/**
 * Casts the response to BaseEntity of a category list and returns that list unchanged, null
 * included, for loadLessonDetails.
 */
final class TextBookDetailMapper2 implements o_2 {
    private static final TextBookDetailMapper2 instance = new TextBookDetailMapper2();

    private TextBookDetailMapper2() {}

    public static o_2 getInstance() {
        return instance;
    }

    @Override public Object apply(Object object) throws Exception {
        BaseEntity<List<TextBookDetail.LessonsBean.CategorysBean>> data =
                (BaseEntity<List<TextBookDetail.LessonsBean.CategorysBean>>) object;

        List<TextBookDetail.LessonsBean.CategorysBean> list = data.data;
        return list;
    }
}
