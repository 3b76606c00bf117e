/*
 * Holds one translation line's text for AnswerDetailTranslationDelegate.
 */
package com.galnerex.interactive.ui.adapter.answer.details.video;

/**
 * A translation line.
 */
public class AnswerDetailTranslationEntity {
    public String text;
}
