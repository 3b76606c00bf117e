package com.galnerex.interactive.ui.adapter.answer.details.text;

/**
 * A text line under a text line.
 */
public class AnswerDetailTextSubItemEntity {
    public String text;
}
