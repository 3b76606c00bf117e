/*
 * Builds the interactive page's model from one of two sources: an unfinished task's detail or a
 * lesson's category list. Each factory makes one InteractiveItemData per category in source order
 * and appends that row's audio URLs to the page-wide urls list, so urls ends up as every row's
 * URLs concatenated in row order, with duplicates kept.
 */
package com.galnerex.interactive.ui.adapter;

import com.galnerex.interactive.ui.helper.AnswerHelper;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The interactive task page's data: its title, its rows and every audio file the rows need.
 */
public class AdapterItem {
    public String title;
    /**
     * Rows in the same order as the source's categories.
     */
    public List<InteractiveItemData> items = new ArrayList<>();
    public List<String> urls = new ArrayList<>();
    public XSUnFinishWorkDetailEntity detail;
    private String resultId;
    private String taskType;

    /** A task's categories, each with the audio urls of its content. */
    public static AdapterItem fromUnFinishWork(XSUnFinishWorkDetailEntity entity) {
        AdapterItem item = new AdapterItem();
        item.detail = entity;
        // Without a task, title and resultId stay null.
        if (entity.task != null) {
            item.title = entity.task.getAstring();
            item.resultId = entity.task.getId();
        }
        if (entity.getCategory() != null) {
            for (XSUnFinishWorkDetailEntity.CategoryBean bean : entity.getCategory()) {
                InteractiveItemData data = new InteractiveItemData();
                data.type = XSNumberFormatUtils.stringFormatInt(bean.getCategory());
                data.name = bean.getName();
                data.score = bean.getScore();
                data.category = new InteractiveItemData.Category();
                // The state is parsed from a string and marked finished only when it equals 1; any
                // other value shows the row as not done.
                data.category.state = XSNumberFormatUtils.stringFormatInt(bean.getState());
                data.finished = data.category.state == 1;
                data.urls = AnswerHelper.getAudioUrls(bean.getContent());
                // addAll keeps duplicates, so a file used by two categories appears twice here.
                item.urls.addAll(data.urls);
                item.items.add(data);
            }
        }
        return item;
    }

    /** A lesson's practice categories (book mode); their files are the lesson's word audio. */
    public static AdapterItem fromTextBook(String title, String lessonId, List<TextBookDetail.LessonsBean.CategorysBean> list) {
        // Book mode sets no score, state or resultId, so rows start unfinished and getResultId
        // returns null.
        AdapterItem item = new AdapterItem();
        item.title = title;
        // A null list yields a page with the title and no rows.
        if (list != null) {
            for (TextBookDetail.LessonsBean.CategorysBean bean : list) {
                InteractiveItemData data = new InteractiveItemData();
                data.type = bean.getType();
                data.name = bean.getAname();
                data.unitId = bean.getId();
                data.lessonId = lessonId;
                data.urls = AnswerHelper.getAudioUrls(bean.getContent());
                item.urls.addAll(data.urls);
                item.items.add(data);
            }
        }
        return item;
    }

    public String getResultId() {
        return resultId;
    }

    public String getTaskType() {
        return taskType;
    }
}
