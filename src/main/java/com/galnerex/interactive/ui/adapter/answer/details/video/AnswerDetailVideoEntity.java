package com.galnerex.interactive.ui.adapter.answer.details.video;

/**
 * A video of an answer detail, shown by its title.
 */
public class AnswerDetailVideoEntity {
    public String title;
}
