package com.ixnevel.corelib.core.network.service.practice.entity;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWordEntity;

/** A word of a lesson: the same fields as a reading task's word, which the job screens read. */
public class LessonWordEntity extends XSUnFinishWordEntity {
}
