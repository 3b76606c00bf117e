package com.ixnevel.corelib.core.network.service.practice.entity;

/** The record made by a submitted practice. */
public class PracticeSubmitEntity {
    public String recordId;
    public String category;
    public String score;
    public String memo;
}
