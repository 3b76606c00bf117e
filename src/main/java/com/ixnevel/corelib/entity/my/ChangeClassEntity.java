package com.ixnevel.corelib.entity.my;

/** The class the student has moved to. */
public class ChangeClassEntity {
    public String class_id;
    public String class_name;
}
