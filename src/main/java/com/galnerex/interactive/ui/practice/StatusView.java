/*
 * Declares the callbacks for a status screen: recording, submitting, tips, loading, empty and
 * message states, a raw item list with a can-add flag, a count, and the enabled state of three
 * buttons.
 */
package com.galnerex.interactive.ui.practice;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

public interface StatusView extends IUIOption {

    void setRecording(boolean isRecording);

    void showSubmitting();

    void showTip(String s);

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showMessage(String getString);

    void showItems(List data, boolean isCanAdd);

    void showCount(int sum);

    void updateButtons(boolean isFirstEnable, boolean isSecondEnable, boolean isThirdEnable);
}
