package com.galnerex.practive.ui.select;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;

import java.util.List;

public interface PracticeRecordView extends IUIOption {
    /**
     * hasNextPage tells the view whether another page of records can follow this one.
     */
    void showRecordList(boolean hasNextPage, List<PracticeRecordEntity.PracticeRecordItemBean> records);

    void complete();

    void showEmptyRecords();

}
