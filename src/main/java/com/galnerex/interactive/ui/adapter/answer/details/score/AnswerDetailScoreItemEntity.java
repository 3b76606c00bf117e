package com.galnerex.interactive.ui.adapter.answer.details.score;

/**
 * A score line.
 */
public class AnswerDetailScoreItemEntity {
    public String score;
}
