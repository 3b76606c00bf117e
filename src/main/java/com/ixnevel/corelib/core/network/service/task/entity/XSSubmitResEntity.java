package com.ixnevel.corelib.core.network.service.task.entity;

/** The result of a submitted category. */
public class XSSubmitResEntity {
    public int totalScore;
    public boolean isCompleteAll;
    private boolean redo;

    public boolean isRedo() {
        return redo;
    }
}
