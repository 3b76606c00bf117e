/*
 * Declares the display contract for a sentence-completion exercise: loading, one
 * XSInteractiveCompleteSentenceEntity at an index, item detail, submit enabling, scrolling,
 * marking, highlighting, errors, scores, toasts and dialog dismissal.
 */
package com.galnerex.interactive.ui.practice;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;

public interface CompleteSentenceView extends IUIOption {


    /**
     * Items are addressed by a parentPosition plus an inner position or index, the same pair used
     * by markItem and highlightWord.
     */
    void showItemError(int position, int parentPosition);

    void updateItemScore(int score, int parentPosition);

    /*** 进度条*/
    void showLoading();

    void hideLoading();

    void showSentence(XSInteractiveCompleteSentenceEntity dataList, int index, int active);

    void showItemDetail(XSInteractiveItemCompleteSentenceEntity itemData);

    void setSubmitEnabled(boolean b);

    void scrollToItem(int parentPosition);

    void markItem(int i, int parentPosition);

    void showEmpty();

    void highlightWord(int parentPosition, int index);

    void showToast(String message);

    void dismissDialog();
}
