package com.galnerex.interactive.ui.adapter.answer.details.text;

/**
 * A text row of an answer detail.
 */
public class AnswerDetailTextEntity {
    public String text;
}
