/*
 * Row model for the word preview list: word and phonetic text, the user's recording path and score
 * string, the reference audio URLs, and the actionHandler presenter that the row's clicks drive.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.Spanned;

import com.galnerex.interactive.ui.answerdetail.PracticePresenter;

import java.util.List;

public class WordItem {
    public String word;
    public Spanned phonetic;
    public String audioPath;
    public String score;
    public String answer;
    public boolean showButtons;
    public List<String> audioUrls;
    public PracticePresenter actionHandler;
    public String hint;
    public List<String> hintList;
    public String extraText;
}
