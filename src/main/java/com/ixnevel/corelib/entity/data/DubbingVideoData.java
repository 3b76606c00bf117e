package com.ixnevel.corelib.entity.data;

/** A dubbing video in a list. */
public class DubbingVideoData {
    public String id;
    /** In milliseconds. */
    public String duration;
    public String title;
    public String imgpath;
    public int doneMark;
    public int free;
}
