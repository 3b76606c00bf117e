package com.ixnevel.corelib.entity;

/** A push message's extras: which task, paper or result it is about. */
public class JPushExtraEntity {
    public int type;
    public String task_id;
    public String paper_id;
    public String result_id;
    public String created;
    public String astring;
}
