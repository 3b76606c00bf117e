/*
 * Subclasses supply onClick; this base only decides whether the range is underlined.
 */
package com.example.ui.widget.multiactiontextview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable range that may go without the link underline.
 */
public abstract class MultiActionTextViewClickableSpan extends ClickableSpan {
    private final boolean underline;

    public MultiActionTextViewClickableSpan(boolean underline) {
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after super, which sets the link colour and underline, so this choice overrides its
        // underline.
        ds.setUnderlineText(underline);
    }
}
