package com.galnerex.interactive.ui.adapter.answer.details.section;

/**
 * An item heading under a section.
 */
public class AnswerDetailItemEntity {
    public String title;
}
