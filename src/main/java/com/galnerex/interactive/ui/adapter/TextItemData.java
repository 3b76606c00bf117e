/*
 * Holds one text passage row's content, audio, evaluator and score for TextItemDelegate.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.Spanned;

import com.galnerex.interactive.ui.answerdetail.OralTaskPresenter;

import java.util.List;

public class TextItemData {
    public String resourceId;
    public String text;
    public String remark;
    public List<String> keywords;
    public List<String> audioPaths;
    public boolean hasRecording;
    public Spanned spannedText;
    public int type;
    public OralTaskPresenter evaluator;
    /**
     * A negative value means not yet scored, so the delegate shows plain text instead of
     * spannedText and a score.
     */
    public int score = -1;
    public List<String> contentIds;
    public String resultJson;
}
