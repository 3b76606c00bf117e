package com.galnerex.interactive.ui.adapter.answer.details;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

/**
 * A row of a choice question's answer detail, holding the question it shows.
 */
public class AnswerDetailBase {
    public XSAnswerDetailEntity entity;
}
