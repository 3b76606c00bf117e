package com.ixnevel.corelib.core.network.service.task;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import java.util.List;

/** The answer details of every question of a category. */
public class XSAnswerDetailAllEntity {
    private List<XSAnswerDetailEntity> content;

    public List<XSAnswerDetailEntity> getContent() {
        return content;
    }
}
