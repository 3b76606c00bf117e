package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/** The answer detail of a dictation. */
public class XSDictationEntity {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<WordBean> word;

        public List<WordBean> getWord() {
            return word;
        }

        public static class WordBean {
        }
    }
}
