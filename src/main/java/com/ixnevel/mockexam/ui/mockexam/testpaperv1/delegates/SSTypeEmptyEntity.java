package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/** An item that is not shown; tag holds the entity it stands for, whose answer still counts. */
public class SSTypeEmptyEntity {
    public Object tag;

    public static SSTypeEmptyEntity instance() {
        return new SSTypeEmptyEntity();
    }
}
