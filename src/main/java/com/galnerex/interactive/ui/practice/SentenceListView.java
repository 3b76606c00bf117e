/*
 * Declares the callbacks for a sentence list screen. It covers showing a list of DictationItem
 * entries or an empty layout, and one result by position with its evaluation text, cached file url
 * and flags. It also covers refresh completion, messages, scrolling to the top and showing or
 * hiding progress.
 */
package com.galnerex.interactive.ui.practice;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.DictationItem;

import java.util.List;

public interface SentenceListView extends IUIOption {
    /***
     * 显示空布局
     */
    void showEmptyList();

    /**
     * 加载内容
     *
     * @param data
     */
    void showList(List<DictationItem> data);

    /**
     * 显示句子
     *
     * @param isEvaluating
     * @param isCorrect
     */
    void showResult(String evalResult, String cacheFileUrl, int position, boolean isEvaluating,
                    boolean isCorrect);

    /**
     * 完成刷新
     */
    void onRefreshDone();

    /*** toast*/
    void showMessage(String getString);

    void scrollToTop();

    void showProgress();

    void hideProgress();

}
