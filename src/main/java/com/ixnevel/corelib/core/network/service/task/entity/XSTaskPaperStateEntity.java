/*
 * Holds a finished paper's scoring state; result id, score, score status and countdown all arrive
 * as Strings, so any arithmetic on them needs parsing first.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

/** The scoring state of a finished paper. */
public class XSTaskPaperStateEntity {
    private String result_id;
    private String score;
    private String score_status;
    private String count_down;

    public String getResult_id() {
        return result_id;
    }

    public String getScore() {
        return score;
    }

    public String getScore_status() {
        return score_status;
    }

    public String getCount_down() {
        return count_down;
    }
}
