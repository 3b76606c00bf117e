/*
 * Callbacks a presenter uses to drive the finished-work list: deliver a page, signal completion or
 * error, schedule a delayed refresh, or update one row.
 */
package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;

public interface FinishedWorkView extends IUIOption {

    void showFinishedWorks(XSFinishWorkList xsFinishWorkList);

    void complete();

    void showError();

    void stopRefreshDelayed(boolean isRefresh);

    void updateItem(XSFinishWorkList.DataBean dataBean);
}
