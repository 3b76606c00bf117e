package com.ixnevel.corelib.entity.data;

import java.util.List;

/** The dubbing home's videos. */
public class DubbingVideoListData {
    public List<DubbingVideoData> data;
}
