package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/** A part's description. */
public class SSTypeModuleDescEntity {
    public String desc;
}
