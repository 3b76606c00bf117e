package com.ixnevel.mockexam.entity.v0;

import com.google.gson.annotations.SerializedName;

/** One mock-exam record: a paper done (or started) by the student and its score. */
public class MockExamRecordsEntity {
    @SerializedName("name")
    public String astring;
    @SerializedName("end_date")
    public String exaEnddate;
    /** 0 grading, 1 scored, 2 scoring failed. */
    @SerializedName("score_status")
    public int scoreStatus;
    /** "-.-" when there is no numeric score. */
    public String score;
    @SerializedName("total_score")
    public double totalScore;
    @SerializedName("result_id")
    public String resultId;
    @SerializedName("pager_id")
    public String pagerId;
    @SerializedName("task_id")
    public String taskId;
    public String created;
}
