/*
 * Static helpers that add spans to the SpannableStringBuilder held by an InputObject over its
 * start to end range: a colored clickable span, a color-only span, or an image span.
 * setSpannableText then shows a builder on a TextView and enables touch handling for clickable
 * spans.
 */
package com.example.ui.widget.multiactiontextview;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

public class MultiActionTextView {

    public static void addActionOnTextViewWithLink(final InputObject inputObject) {
        final SpannableStringBuilder stringBuilder = inputObject.getStringBuilder();
        // The listener is read from inputObject when the click happens, so one set after this call
        // is still used; if none is set, the click does nothing.
        MultiActionTextViewClickableSpan clickableSpan = new MultiActionTextViewClickableSpan(true) {
            @Override
            public void onClick(View widget) {
                if (inputObject.getMultiActionTextviewClickListener() != null) {
                    inputObject.getMultiActionTextviewClickListener().onTextClick(inputObject);
                }
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted exactly at either end out of the span; for
        // "Hello world" with start 6 and end 11, only "world" is colored and clickable.
        stringBuilder.setSpan(clickableSpan, inputObject.getStartSpan(), inputObject.getEndSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(inputObject.getTextColor()), inputObject.getStartSpan(), inputObject.getEndSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public static void addActionOnTextViewWithoutLink(final InputObject inputObject) {
        final SpannableStringBuilder stringBuilder = inputObject.getStringBuilder();
        stringBuilder.setSpan(new ForegroundColorSpan(inputObject.getTextColor()), inputObject.getStartSpan(), inputObject.getEndSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public static void addImageSpanOnTextView(final InputObject inputObject, Drawable drawable) {
        final SpannableStringBuilder stringBuilder = inputObject.getStringBuilder();
        // The image span draws the drawable in place of the characters from start to end, so that
        // range should cover placeholder text.
        stringBuilder.setSpan(new ImageSpan(drawable), inputObject.getStartSpan(), inputObject.getEndSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void setSpannableText(TextView textView, SpannableStringBuilder stringBuilder, int color) {
        // Without LinkMovementMethod, touches never reach clickable spans and their onClick never
        // runs.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(stringBuilder, TextView.BufferType.SPANNABLE);
        textView.setLinkTextColor(color);
    }

}
