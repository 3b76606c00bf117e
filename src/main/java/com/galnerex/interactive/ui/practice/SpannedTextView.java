/*
 * Declares the callbacks for a text display built from Spanned content. They cover highlighting a
 * character range with a word and its translation, index, title, duration, time range, color and
 * style settings, and loading, empty, clear and reset states. They also cover clicks, messages, a
 * PreviewCacheEntity preview and re-evaluation completion.
 */
package com.galnerex.interactive.ui.practice;

import android.text.Spanned;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

public interface SpannedTextView extends IUIOption {
    /**
     * start and end give the range to mark, and updateRange moves it later.
     */
    void showTextRange(int start, int end, String word, String cnText);

    void setTextVisible(boolean visible);

    void setIndex(int index);

    void showLoading();

    void hideLoading();

    void setDuration(long duration, int time);

    void setTitle(String s);

    void showSpannedText(String content, int index, Spanned spanned, Spanned spanned1, String s);

    void showEmptyText();

    void setTextColor(int color);

    void clearText();

    void resetText();

    void onTextClick();

    void showMessage(String emptyReport);

    void showPreview(PreviewCacheEntity cacheEntity);

    void updateRange(int start, int end);

    void reEvalComplete();

    void setTimeRange(long position, long startDuration);

    void setStyle(int size);

}
