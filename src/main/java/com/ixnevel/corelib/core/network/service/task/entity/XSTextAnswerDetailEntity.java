package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/** The answer detail of a text reading. */
public class XSTextAnswerDetailEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private List<DuanBean> duan;

        public List<DuanBean> getDuan() {
            return duan;
        }

        public static class DuanBean {
        }
    }
}
