package com.galnerex.interactive.ui.adapter;

/**
 * One dictation row.
 */
public class DictationItem {
    public String content;
    public String title;
    public String audioPath;
    public boolean editing;
    /**
     * Updated by the text watcher on every keystroke while the row is being edited.
     */
    public String userAnswer;
    /** The answer last sent for this row; a row whose userAnswer differs is sent on submit. */
    public String inputText;
}
