package com.galnerex.interactive.ui.adapter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The interactive task page's data: its title, its rows and every audio file the rows need.
 */
public class AdapterItem {
    public String title;
    public List<InteractiveItemData> items = new ArrayList<>();

    /** A lesson's practice categories (book mode); their files are the lesson's word audio. */
    public static AdapterItem fromTextBook(String title, String lessonId, List<TextBookDetail.LessonsBean.CategorysBean> list) {
        AdapterItem item = new AdapterItem();
        item.title = title;
        if (list != null) {
            for (TextBookDetail.LessonsBean.CategorysBean bean : list) {
                InteractiveItemData data = new InteractiveItemData();
                data.type = bean.getType();
                data.name = bean.getAname();
                data.unitId = bean.getId();
                data.lessonId = lessonId;
                item.items.add(data);
            }
        }
        return item;
    }
}
