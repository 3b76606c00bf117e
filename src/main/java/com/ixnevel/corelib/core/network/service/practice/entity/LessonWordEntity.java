package com.ixnevel.corelib.core.network.service.practice.entity;

/** A word of a lesson. */
public class LessonWordEntity {
}
