/*
 * Declares the callbacks for an interactive list screen. They cover empty, loading and error
 * states and the title, supplying an InteractiveItemData or AdapterItem adapter source, clearing,
 * refreshing and notifying the list, and switching load-more on or off.
 */
package com.galnerex.interactive.ui.practice;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.AdapterItem;
import com.galnerex.interactive.ui.adapter.InteractiveItemData;

public interface InteractiveListView extends IUIOption {

    void showEmpty();

    void showLoading();

    void hideLoading();

    void showTitle(String name);

    void setAdapter(InteractiveItemData interactiveItemData);

    void clearList();

    void refreshList();

    void notifyDataChanged();

    void showError();

    void onDataLoaded();

    void setItemAdapter(AdapterItem practiceItemData);

    void onComplete();

    void setLoadMoreEnabled(boolean b);

}
