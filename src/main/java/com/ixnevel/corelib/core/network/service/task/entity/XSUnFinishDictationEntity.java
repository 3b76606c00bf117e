package com.ixnevel.corelib.core.network.service.task.entity;

/** A word of a dictation task. */
public class XSUnFinishDictationEntity {
    public String id;
    public String sense1;
    public String soundEngUrl;
}
