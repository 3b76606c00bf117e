/*
 * Declares the callbacks for an answer menu: a result at an index with its score as a string, a
 * url and flags, a list of AnswerMenuSection items, and ready, closed, empty, hide and refresh
 * events.
 */
package com.galnerex.interactive.ui.practice;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.answer.menu.AnswerMenuSection;

import java.util.ArrayList;

public interface MenuView extends IUIOption {

    void showAnswerResult(int index, String score, String url, boolean isEvaluating,
                          boolean isRight,
                          boolean isExercise);

    void onMenuReady();

    void onMenuClosed();

    void showMenuItems(ArrayList<AnswerMenuSection> list);

    void showEmptyMenu();

    void hideMenu();

    void refreshMenu();
}
