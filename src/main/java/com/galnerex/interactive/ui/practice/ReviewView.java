/*
 * Declares the callbacks for a review screen: a list of TextItemData, enabling an item by index,
 * play-state updates by position, a result with its recording url, scores and counts, a
 * PreviewCacheEntity preview and re-evaluation completion.
 */
package com.galnerex.interactive.ui.practice;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.TextItemData;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.List;

public interface ReviewView extends IUIOption {

    void setReviewEnabled(int index, boolean isEnable);

    void showReviewResult(String result, String recordUrl);

    void showReviewItems(List<TextItemData> data);

    /*** 改变状态*/
    void updateReview(int position, int curentPlayState);

    void showReview();

    void showPreview(PreviewCacheEntity mPreviewCacheEntity);

    void setReviewScore(int entScore, int tag);

    void reEvalComplete();

    void setReviewCount(int textPage);

    void showMessage(String getString);

}
