package com.galnerex.practive.ui.select;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;

import java.util.List;

public interface PracticeRecordView extends IUIOption {
    /**
     * isLoadNew tells the view whether these records are a fresh first page that replaces the list.
     */
    void showRecordList(boolean isLoadNew, List<PracticeRecordEntity.PracticeRecordItemBean> records);

    void complete();

    void showEmptyRecords();

}
