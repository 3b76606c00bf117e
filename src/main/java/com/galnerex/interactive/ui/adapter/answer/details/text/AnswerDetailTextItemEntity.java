package com.galnerex.interactive.ui.adapter.answer.details.text;

/**
 * A text line under a text row.
 */
public class AnswerDetailTextItemEntity {
    public String text;
}
