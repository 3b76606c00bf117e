/*
 * Declares the callbacks for a role-play practice screen: choosing and enabling roles, starting,
 * stopping, retrying and resetting play, showing RolePlayItem lists and updates, per-position
 * results with audio urls and flags, status and score display, and submitting a
 * PracticeSubmitEntity.
 */
package com.galnerex.interactive.ui.practice;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;

import java.util.List;

public interface RolePlayView extends IUIOption {


    void showRole(int role);

    void startPlay();

    void onRetry();

    void stopPlay();

    void showRolePlayItems(List<RolePlayItem> data);

    void updateItem(int position, RolePlayItem item);

    void showResult(int position, String errorAudio, String audio, boolean isCorrect, boolean isTest);

    void showStatus();

    void hideStatus();

    void showScore();

    void onReset();

    void submitPractice(PracticeSubmitEntity entity);

    void setRoleEnabled(int role, boolean enable);
}
