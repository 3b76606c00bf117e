package com.ixnevel.corelib.core.network.service.task.entity;

/** The score of one phoneme. */
public class XSPhoneScoreEntity {
    public String achar;
    public double score;
}
