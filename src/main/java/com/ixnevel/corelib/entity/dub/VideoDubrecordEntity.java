package com.ixnevel.corelib.entity.dub;

/** A finished dubbing: its video's title, when it was made and its average score. */
public class VideoDubrecordEntity {
    public String id;
    public String title;
    public String created;
    public String average;
}
