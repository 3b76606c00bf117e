/*
 * View contract whose one callback hands an untyped list to the screen.
 */
package com.galnerex.interactive.netcheck.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

public interface NetCheckListView extends IUIOption {
    void showNetCheckList(List list);
}
