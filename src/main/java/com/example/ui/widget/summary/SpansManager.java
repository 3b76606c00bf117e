/*
 * Builds the fill-in text for a TextView and tracks its blanks. doFillBlank turns each underscore
 * run into a ReplaceSpan with a ClickableSpan over the same range, sets the text, then posts a
 * task that measures each blank's rect and hands the spans to the OnLoadRect listener. Taps are
 * reported by blank id, and selectedIndex uses the same id as an index into mSpans. Because mSpans
 * is shared and rebuilt by each doFillBlank, ids and rects from an earlier text stop being valid
 * after the next call.
 */
package com.example.ui.widget.summary;

import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns each run of three or more underscores of a text into a numbered blank, tells the listener
 * which blank is tapped, and reports where each blank sits once the TextView is laid out.
 */
public class SpansManager {
    /**
     * Runs of three or more underscores only: in "a __ b ____ c" the two underscores stay plain
     * text and the four become one blank.
     */
    private static final Pattern BLANK = Pattern.compile("_{3,}");

    private final OnLoadRect mOnLoadRect;
    private final TextView mTextView;
    /**
     * Blanks in text order; a span's index here equals its id.
     */
    private final List<ReplaceSpan> mSpans = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public SpansManager(OnLoadRect onLoadRect, TextView textView) {
        this.mOnLoadRect = onLoadRect;
        this.mTextView = textView;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void doFillBlank(String text, ArrayList<String> answerList, ArrayList<String> answerKeyList, OnLoadRect onLoadRect) {
        // Clearing first restarts ids at 0 for each new text, which keeps id equal to list index.
        mSpans.clear();
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Matcher matcher = BLANK.matcher(builder);
        while (matcher.find()) {
            final ReplaceSpan span = new ReplaceSpan();
            // The id is the list size before adding, so for three blanks the ids are 0, 1 and 2 in
            // order of appearance.
            span.id = mSpans.size();
            mSpans.add(span);
            builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The clickable span covers exactly the blank's range and reads span.id when tapped,
            // so the listener gets the blank's index.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(span.id);
                    }
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans and no
        // blank clicks are reported.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setText(builder);
        // A listener given to this call takes precedence over the one from the constructor.
        final OnLoadRect listener = onLoadRect != null ? onLoadRect : mOnLoadRect;
        // Posting defers measuring until the TextView has processed setText; rects need a layout,
        // and span.width is only set when getSize runs during that layout.
        mTextView.post(() -> {
            measureSpans(builder);
            listener.onLoadComplete(mSpans, answerList, answerKeyList);
        });
    }

    /**
     * A blank's rect is in the TextView's coordinates, padding included; it stays null while the
     * TextView has no layout.
     */
    private void measureSpans(Spannable text) {
        Layout layout = mTextView.getLayout();
        if (layout == null) {
            return;
        }
        for (ReplaceSpan span : mSpans) {
            int start = text.getSpanStart(span);
            int line = layout.getLineForOffset(start);
            // Example: a blank starting 40px into its line with 16px of left padding gets left 56;
            // with width 60 its right edge is 116.
            float left = layout.getPrimaryHorizontal(start) + mTextView.getTotalPaddingLeft();
            // Top and bottom are the whole line's bounds shifted by the top padding, so the rect
            // is as tall as the line the blank sits on.
            float top = layout.getLineTop(line) + mTextView.getTotalPaddingTop();
            float bottom = layout.getLineBottom(line) + mTextView.getTotalPaddingTop();
            span.rectF = new RectF(left, top, left + span.width, bottom);
        }
    }

    /**
     * Puts the focus in the input over the blank with this id.
     */
    public void selectedIndex(int id) {
        // Ids outside the list and blanks with no input placed over them are ignored.
        if (id >= 0 && id < mSpans.size() && mSpans.get(id).et != null) {
            mSpans.get(id).et.requestFocus();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadRect {
        void onLoadComplete(List<ReplaceSpan> overlays, List<String> answerList, ArrayList<String> answerKeyList);
    }
}
