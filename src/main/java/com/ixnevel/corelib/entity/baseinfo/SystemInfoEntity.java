package com.ixnevel.corelib.entity.baseinfo;

/** One entry of the backend's base info: a named setting and its value. */
public class SystemInfoEntity {
    public String name;
    public String value;
}
