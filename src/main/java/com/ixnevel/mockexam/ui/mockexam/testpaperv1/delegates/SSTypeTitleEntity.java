/*
 * Holds a heading for the SSTypeTitle delegate.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/** A part's heading (大题描述). */
public class SSTypeTitleEntity {
    /**
     * Shown directly before the title.
     */
    public String flag;
    public String title;
    public String pic;

    public static SSTypeTitleEntity instance(String flag, String title, String pic) {
        SSTypeTitleEntity entity = new SSTypeTitleEntity();
        entity.flag = flag;
        entity.title = title;
        entity.pic = pic;
        return entity;
    }
}
