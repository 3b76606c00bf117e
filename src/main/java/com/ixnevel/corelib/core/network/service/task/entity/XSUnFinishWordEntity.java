package com.ixnevel.corelib.core.network.service.task.entity;

/** A word or sentence of a reading task. */
public class XSUnFinishWordEntity {
    public String id;
    public String astring;
    public String sense;
    public String sense1;
    public String soundEngUrl;
}
