package com.ixnevel.corelib.core.network.service.task.entity;

/** The stored answer of an open question. */
public class XSOpenQuestionCallBackInfoEntity {
    public AnswerResourceBean answer_resource;

    public static class AnswerResourceBean {
        public String type;
        public String url;
    }
}
