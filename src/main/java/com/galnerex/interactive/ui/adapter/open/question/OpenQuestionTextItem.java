package com.galnerex.interactive.ui.adapter.open.question;

/**
 * The text a student gave as an open-question answer.
 */
public class OpenQuestionTextItem {
    public String result;
}
