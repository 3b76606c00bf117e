/*
 * Callbacks for an unfinished-task screen, which gets started and not-started tasks through
 * separate methods along with loading, error and refresh-stop signals.
 */
package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;

import java.util.List;

public interface UnfinishedWorkView extends IUIOption {

    void showStartedWorks(List<XSUnFinishAppWorkListEntity.StartedBean> startedBeans);

    void showLoading();

    void hideLoading();

    void showNotStartedWorks(List<XSUnFinishAppWorkListEntity.NoStartBean> noStartBeans);

    void showError();

    /**
     * 停止刷新
     */
    void stopRefresh();
}
