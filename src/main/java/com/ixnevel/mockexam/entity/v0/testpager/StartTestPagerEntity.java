package com.ixnevel.mockexam.entity.v0.testpager;

import com.google.gson.annotations.SerializedName;

/** A paper as offered before it starts. */
public class StartTestPagerEntity {
    public String id;
    public String name;
    public String version;
    @SerializedName("total_time")
    public long totalTime;
}
