/*
 * Maps a text reading's answer detail in three levels: content items named by pian_name, each with
 * a duan list, and each duan with sentences that carry text, audio and an answer of String score
 * and quality.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.ArrayList;
import java.util.List;

/** The answer detail of a text reading. */
public class XSTextAnswerDetailEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String pian_name;
        private List<DuanBean> duan;

        public String getPian_name() {
            return pian_name;
        }

        public List<DuanBean> getDuan() {
            return duan;
        }

        public static class DuanBean {
            /** None for a paragraph that is only a picture. */
            private List<SentenceBean> sentence = new ArrayList<>();

            public List<SentenceBean> getSentence() {
                return sentence;
            }

            public static class SentenceBean {
                private String text;
                private String sound;
                private AnswerBean answer;

                public String getText() {
                    return text;
                }

                public String getSound() {
                    return sound;
                }

                public AnswerBean getAnswer() {
                    return answer;
                }

                public static class AnswerBean {
                    /**
                     * Kept as a String, like quality; callers parse it before comparing.
                     */
                    private String score;
                    private String quality;

                    public String getScore() {
                        return score;
                    }

                    public String getQuality() {
                        return quality;
                    }
                }
            }
        }
    }
}
