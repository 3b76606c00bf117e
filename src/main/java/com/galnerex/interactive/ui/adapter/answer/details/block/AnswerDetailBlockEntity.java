package com.galnerex.interactive.ui.adapter.answer.details.block;

/**
 * A block heading of an answer detail.
 */
public class AnswerDetailBlockEntity {
    public String title;
}
