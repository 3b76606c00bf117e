package com.galnerex.interactive.ui.adapter.open.question;

/**
 * The teacher's marking of an open-question answer: its correct status and score.
 */
public class OpenQuestionScoreItem {
    public int correctStatus;
    public String score;
}
