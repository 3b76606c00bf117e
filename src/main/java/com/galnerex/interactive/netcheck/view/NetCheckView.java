package com.galnerex.interactive.netcheck.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.netcheck.model.NetCheckItem;

import java.util.List;

/**
 * View contract for a network check screen. showProgress receives the index of the row that changed.
 */
public interface NetCheckView extends IUIOption {
    void showNetCheckList(List<NetCheckItem> netCheckItems);

    void hideLoading();

    void showEmpty();

    void showToast(String msg);

    void showProgress(int pos);
}
