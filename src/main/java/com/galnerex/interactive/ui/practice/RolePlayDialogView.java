/*
 * Declares the callbacks for a role-play dialog screen. They cover showing RolePlayItem lists and
 * single lines by role and position, updating, marking and scoring items, reporting item clicks
 * and item JSON, and showing or clearing dialog text. It also covers opening a preview with cached
 * entity data and messages or toasts.
 */
package com.galnerex.interactive.ui.practice;

import android.os.Parcelable;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public interface RolePlayDialogView extends IUIOption {


    void showDialogItems(List<RolePlayItem> data);

    void showDialogLine(int role, int position, String videoUrl);

    void onItemJsonReady(int p, RolePlayItem item, JSONObject json);

    /*** 是否在播放*/
    boolean isPlaying();

    void updateItem(int position, RolePlayItem item);

    void reEvalComplete();

    void setItemAt(int tag, RolePlayItem entity);

    void markItem(int role, RolePlayItem entity);

    void setScore(int tag, int entScore);
    void onItemClick(int p, RolePlayItem entity);

    void showDialog(String content,int role,int i);
    void clearDialog();

    /**
     * Takes a list of any Parcelable subtype together with the cached entity, the playing flag,
     * name, question type and a duration in a long.
     */
    void showPreviewDialog(PreviewCacheEntity cacheEntity, ArrayList<? extends Parcelable> interactiveSentenceEntityList, boolean isDialogPlaying, String findName, String questionType, long secondDuration);

    void showMessage(String getString);

    void showToast(String message);
}
