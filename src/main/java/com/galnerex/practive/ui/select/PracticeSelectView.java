/*
 * Declares view operations, on top of IUIOption, for loading, content and error states, untyped
 * list items, an adapter delegate, scrolling to the top and dismissing a dialog.
 */
package com.galnerex.practive.ui.select;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.practive.adapter.delegate.PracticeLessonItem;

import java.util.List;

public interface PracticeSelectView extends IUIOption {
    void showPracticeTop();

    void refreshList();

    void showLoading();

    void showContent();

    void hideLoading();

    void addDelegate(PracticeLessonItem item);

    void showError();

    void showItems(List<Object> data);

    void scrollToTop();

    void dismissDialog();
}
