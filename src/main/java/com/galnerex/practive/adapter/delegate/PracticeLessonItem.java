/*
 * Plain holder for one lesson row, read by PracticeLessonDelegate and RecordPermissionCallback.
 */
package com.galnerex.practive.adapter.delegate;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.galnerex.practive.presenter.TextBookLessonPresenter;

/**
 * 课本课程类别
 *
 */
public class PracticeLessonItem {
    public TextBookDetail book;
    public TextBookDetail.LessonsBean lesson;
    /**
     * Index starting at 1, used only to pick the badge colour.
     */
    public int index;
    public String sectionId;
    public TextBookLessonPresenter clickHandler;
    /**
     * True sends a tap to the lesson's task; false starts a download.
     */
    public boolean unlocked;
}
