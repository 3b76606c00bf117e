/*
 * Data for the question stem row; an empty content, audioPath or imageUrl hides that part of the
 * row.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import com.galnerex.interactive.ui.answerdetail.ItemListener;

public class QuestionStemItem {
    public String content;
    public String audioPath;
    public ItemListener controller;
    public int color;//背景色

    public String imageUrl;
}
