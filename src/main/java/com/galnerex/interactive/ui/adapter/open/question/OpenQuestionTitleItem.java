package com.galnerex.interactive.ui.adapter.open.question;

/**
 * Title row of an answered open question; hidden hides the text, pic is shown when present.
 */
public class OpenQuestionTitleItem {
    public boolean hidden;
    public String title;
    public String pic;
}
