package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/** A prompt telling the student what to do next. */
public class SSTypeDryTipsEntity {
    public String flag;
    public String title;
    public String pic;

    public static SSTypeDryTipsEntity instance(String flag, String title, String pic) {
        SSTypeDryTipsEntity entity = new SSTypeDryTipsEntity();
        entity.flag = flag;
        entity.title = title;
        entity.pic = pic;
        return entity;
    }
}
