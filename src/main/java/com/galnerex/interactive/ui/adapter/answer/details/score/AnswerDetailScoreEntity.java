package com.galnerex.interactive.ui.adapter.answer.details.score;

/**
 * The score heading of an answer detail.
 */
public class AnswerDetailScoreEntity {
    public String score;
}
