package com.ixnevel.corelib.core.network.service.task.entity;

/** The new result of a task opened again. */
public class XSRedoEntity {
    private String result_id;

    public String getResult_id() {
        return result_id;
    }
}
