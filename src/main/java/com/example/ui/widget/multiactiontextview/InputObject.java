/*
 * Plain holder filled for each clickable range of a text. Nothing here checks the values. The
 * listener receives the whole object back, so one listener can tell ranges apart by their fields.
 */
package com.example.ui.widget.multiactiontextview;

import android.text.SpannableStringBuilder;

/**
 * One styled range of a MultiActionTextView text: where it starts and ends in the builder, its
 * colour, and who hears a click on it.
 */
public class InputObject {
    private SpannableStringBuilder stringBuilder;
    /**
     * Character offsets into stringBuilder that mark the range.
     */
    private int startSpan;
    private int endSpan;
    private int textColor;
    /**
     * Called with this object when its range is clicked.
     */
    private MultiActionTextviewClickListener multiActionTextviewClickListener;

    public SpannableStringBuilder getStringBuilder() {
        return stringBuilder;
    }

    public void setStringBuilder(SpannableStringBuilder stringBuilder) {
        this.stringBuilder = stringBuilder;
    }

    public int getStartSpan() {
        return startSpan;
    }

    public void setStartSpan(int startSpan) {
        this.startSpan = startSpan;
    }

    public int getEndSpan() {
        return endSpan;
    }

    public void setEndSpan(int endSpan) {
        this.endSpan = endSpan;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public MultiActionTextviewClickListener getMultiActionTextviewClickListener() {
        return multiActionTextviewClickListener;
    }

    public void setMultiActionTextviewClickListener(MultiActionTextviewClickListener listener) {
        this.multiActionTextviewClickListener = listener;
    }

    public interface MultiActionTextviewClickListener {
        void onTextClick(InputObject inputObject);
    }
}
