package com.ixnevel.corelib.entity;

/** The study section a query returns. */
public class StudySectionEntity {
    public String id;
    public String aname;
}
