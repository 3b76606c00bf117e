/*
 * Declares view callbacks for an empty state, a loading state and a list of untyped items.
 */
package com.galnerex.practive.ui.select;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

public interface PracticeListView extends IUIOption {
    void showPracticeEmpty();

    void showLoadingState();

    void showPracticeItems(List<Object> objects);
}
