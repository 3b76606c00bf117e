package com.galnerex.interactive.ui.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the interactive task page: a category of a task (task mode) or of a lesson (book
 * mode), with the audio files it needs before it can open.
 */
public class InteractiveItemData {
    public int type;
    public String name;
    public String unitId;
    public String lessonId;
    public String score;
    public boolean finished;
    public Category category;
    public List<String> urls = new ArrayList<>();

    public String getLessonId() {
        return lessonId;
    }

    /** The category's state on the server: 1 when submitted. */
    public static class Category {
        public int state;
    }
}
