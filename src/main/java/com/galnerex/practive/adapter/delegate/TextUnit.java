/*
 * Header data for one unit group in the practice list, holding its lessons and a target presenter.
 * The ofExercise factory sets only exerciseTarget, and ofLesson sets only lessonTarget.
 * TextUnitDelegate uses whichever target is non-null to choose the handler that expands or
 * collapses the group.
 */
package com.galnerex.practive.adapter.delegate;

import com.galnerex.practive.presenter.ChooseTextBookPresenter;
import com.galnerex.practive.presenter.TextBookLessonPresenter;

import java.util.List;

/**
 * 单元显示,用于作为分组的占位标识
 *
 */
public class TextUnit {
    public String name;
    public List<PracticeLessonItem> lessons;
    public boolean locked;
    public ChooseTextBookPresenter exerciseTarget;
    public TextBookLessonPresenter lessonTarget;
    /**
     * Display number starting at 1, which also picks the header background through (position - 1)
     * % 6.
     */
    public int position;

    /**
     * Private, so every instance comes from one of the two factories and has exactly one target
     * set.
     */
    private TextUnit(String name, List<PracticeLessonItem> lessons, boolean locked, ChooseTextBookPresenter exerciseTarget, TextBookLessonPresenter lessonTarget, int position) {
        this.name = name;
        this.lessons = lessons;
        this.locked = locked;
        this.exerciseTarget = exerciseTarget;
        this.lessonTarget = lessonTarget;
        this.position = position;
    }

    /**
     * 口语练习分组数据
     */
    public static TextUnit ofExercise(String name, List<PracticeLessonItem> lessons, boolean locked, ChooseTextBookPresenter exerciseTarget, int position) {
        return new TextUnit(name, lessons, locked, exerciseTarget, null, position);
    }

    /**
     * 课文跟读分组数据
     */
    public static TextUnit ofLesson(String name, List<PracticeLessonItem> lessons, boolean locked, TextBookLessonPresenter recordTarget, int position) {
        return new TextUnit(name, lessons, locked, null, recordTarget, position);
    }
}
