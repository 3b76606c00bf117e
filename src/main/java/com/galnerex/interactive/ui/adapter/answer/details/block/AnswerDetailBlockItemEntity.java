package com.galnerex.interactive.ui.adapter.answer.details.block;

/**
 * A line of a block.
 */
public class AnswerDetailBlockItemEntity {
    public String text;
}
