package com.galnerex.interactive.ui.adapter.answer.details.choice;

/**
 * A choice question's heading.
 */
public class AnswerDetailChoiceEntity {
    public String title;
}
