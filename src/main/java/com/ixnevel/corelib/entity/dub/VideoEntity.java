package com.ixnevel.corelib.entity.dub;

/** A dubbing video. */
public class VideoEntity {
    public String id;
    /** In milliseconds. */
    public String duration;
    public String title;
    public String imgpath;
}
