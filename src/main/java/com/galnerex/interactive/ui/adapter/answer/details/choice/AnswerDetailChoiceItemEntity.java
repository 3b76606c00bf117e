package com.galnerex.interactive.ui.adapter.answer.details.choice;

/**
 * A question of a choice group.
 */
public class AnswerDetailChoiceItemEntity {
    public String title;
}
