/*
 * Declares the view operations, on top of IUIOption, for a screen that loads book versions and
 * grades, shows them, retries, selects a grade and toggles a loading view.
 */
package com.galnerex.practive.ui.select;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;

import java.util.List;

public interface ChooseBookView extends IUIOption {
    void showVersionLoading();

    void showVersionAndGrades(List<NewChooseBookEntity.VersionPeriodInfoBean> versions,
                              List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> grades);

    void onRetry();

    /**
     * The grade is passed as its list position, an id and the list of grade beans it was picked
     * from.
     */
    void selectGrade(int position, int id, List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> gradesBeans);

    void showLoadingView();

    void hideLoadingView();

}
