package com.galnerex.interactive.ui.adapter.open.question;

/**
 * The photo a student gave as an open-question answer.
 */
public class OpenQuestionPictureItem {
    public String id;
    public String type;
    public String url;
}
