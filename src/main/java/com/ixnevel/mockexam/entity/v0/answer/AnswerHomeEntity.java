package com.ixnevel.mockexam.entity.v0.answer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A paper's summary (before answering) or transcript (after): its parts, their counts and scores. */
public class AnswerHomeEntity {
    public String name;
    @SerializedName("total_time")
    public long totalTime;
    @SerializedName("total_score")
    public String totalScore;
    public String score;
    public List<ModuleEntity> modules;

    public static class ModuleEntity {
        public String title;
        public int num;
        @SerializedName("total_score")
        public String totalScore;
        public String score;
    }
}
