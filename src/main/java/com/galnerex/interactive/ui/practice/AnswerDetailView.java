/*
 * Declares the callbacks a screen implements to show answer details, an empty state, answer and
 * score lists and a retry button, to hide loading and progress, and to switch scrolling on or off.
 * It only adds methods to IUIOption and holds no state.
 */
package com.galnerex.interactive.ui.practice;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import java.util.ArrayList;
import java.util.List;

public interface AnswerDetailView extends IUIOption {

    /**
     * 答案
     *
     * @param list
     */
    void showAnswerDetails(List<XSAnswerDetailEntity> list);

    /***
     * 显示空布局
     */
    void showEmptyState();

    /**
     * 加载内容
     *
     * @param data
     */
    void showAnswerList(ArrayList<Object> data);

    void showRetryButton();

    void hideLoading();

    void hideProgress();

    void makeCanScrollable();

    void makeUnScrollable();

    void showScoreList(ArrayList<Object> datas);
}
