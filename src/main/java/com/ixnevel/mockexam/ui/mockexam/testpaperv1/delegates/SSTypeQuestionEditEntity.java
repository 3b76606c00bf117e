package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/** A fill-in question; answer is what the student typed, enable is off once its time is over. */
public class SSTypeQuestionEditEntity {
    public String text;
    public String id;
    public String answer = "";
    public boolean enable = true;

    public static SSTypeQuestionEditEntity instance(String text, String id) {
        SSTypeQuestionEditEntity entity = new SSTypeQuestionEditEntity();
        entity.text = text;
        entity.id = id;
        return entity;
    }
}
