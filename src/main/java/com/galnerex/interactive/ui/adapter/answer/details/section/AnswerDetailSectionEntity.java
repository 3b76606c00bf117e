package com.galnerex.interactive.ui.adapter.answer.details.section;

/**
 * A section heading of an answer detail.
 */
public class AnswerDetailSectionEntity {
    public String title;
}
