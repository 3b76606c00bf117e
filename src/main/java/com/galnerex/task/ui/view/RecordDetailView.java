/*
 * Callbacks for the task record detail screen: show the score detail or a prepared row list,
 * report a redo result, and toggle loading, refresh and error states.
 */
package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;

import java.util.List;

public interface RecordDetailView extends IUIOption {
    void showWorkScoreDetail(XSCompleteWorkScoreDetailEntity xsCompleteScoreDetail);

    void hideLoading();

    void onRedoSuccess(XSRedoEntity redoEntity);

    void showList(List<Object> objectList);

    void stopRefresh();

    void showError();

    void showLoading();
}
