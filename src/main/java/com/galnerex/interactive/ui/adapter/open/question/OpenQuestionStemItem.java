package com.galnerex.interactive.ui.adapter.open.question;

/**
 * Stem row of an answered open question: its text, audio and picture (each may be empty) on a
 * background colour value.
 */
public class OpenQuestionStemItem {
    public String name;
    public String audioPath;
    public String pic;
    public int backgroundColor;
}
