package com.galnerex.interactive.ui.adapter.answer.details.choice;

/**
 * An option of a choice question.
 */
public class AnswerDetailChoiceOptionEntity {
    public String text;
}
