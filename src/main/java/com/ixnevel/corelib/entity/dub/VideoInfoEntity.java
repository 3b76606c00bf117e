package com.ixnevel.corelib.entity.dub;

import java.util.List;

/** A dubbing video with its lines. */
public class VideoInfoEntity {
    public VideoEntity video;
    public List<VideoLetterEntity> letters;
}
