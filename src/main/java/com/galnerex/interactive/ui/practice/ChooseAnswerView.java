/*
 * Declares the display contract for a choice exercise. It covers showing and hiding loading, a
 * list of XSFinishSentenceEntity sentences, and one AnswerWrapper question at an index with an
 * active value and an exercise flag. It also covers enabling submit, dismissing a dialog and the
 * empty and none-selected states.
 */
package com.galnerex.interactive.ui.practice;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.ui.adapter.choose.answer.AnswerWrapper;

import java.util.List;

public interface ChooseAnswerView extends IUIOption {
    /*** 加载进度条*/
    void showLoading();

    /*** 隐藏进度条*/
    void hideLoading();

    void showSentences(List<XSFinishSentenceEntity> dataList);

    /*** 展示单个选择题*/
    void showChooseItem(AnswerWrapper data, int index, int active, boolean isExercise);

    void setSubmitEnabled(boolean enabled);

    void dismissDialog();

    /*** 中间变成无*/
    void showNoneSelected();

    void showEmpty();
}
