/*
 * Declares the callbacks for a preview player: progress, duration, position and play state, a
 * PreviewCacheEntity to show, messages, and the empty and hide-progress states.
 */
package com.galnerex.interactive.ui.practice;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

public interface PreviewView extends IUIOption {
    /*** 初始化进度条*/
    void showPreviewEmpty();

    void hideProgress();

    void updateProgress(int progress, int totalCurrent, boolean startProgress);

    void setDuration(long duration);

    /***
     * 切换为暂停
     */
    void setPlayState(String src, boolean isStart);

    void setPosition(int position);

    void showPreview(PreviewCacheEntity entity);

    void showMessage(String string);
}
