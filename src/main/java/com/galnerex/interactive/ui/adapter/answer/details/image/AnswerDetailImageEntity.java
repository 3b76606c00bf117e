package com.galnerex.interactive.ui.adapter.answer.details.image;

/**
 * A picture of an answer detail.
 */
public class AnswerDetailImageEntity {
    public String url;
}
