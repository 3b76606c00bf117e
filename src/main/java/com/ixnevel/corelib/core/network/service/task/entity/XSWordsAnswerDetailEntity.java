/*
 * Maps a word reading's answer detail: a list of items, each with an English audio URL and an
 * answer holding quality and score as Strings. It has the sentence detail's shape but no parsing
 * helper.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/** The answer detail of a word reading. */
public class XSWordsAnswerDetailEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String sound_eng_url;
        private AnswerBean answer;

        public String getSound_eng_url() {
            return sound_eng_url;
        }

        public AnswerBean getAnswer() {
            return answer;
        }

        public static class AnswerBean {
            private String quality;
            private String score;

            public String getQuality() {
                return quality;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
