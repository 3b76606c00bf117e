/*
 * Maps a role play's answer detail as nested lists: content holds sections, a section holds
 * sentences, and a sentence holds its text, audio references, token id and scored words. Every
 * level offers only getters, so values are read as received and may be null where the data lacks
 * them.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import android.text.SpannableString;

import java.util.List;

/** The answer detail of a role play. */
public class XSRolePlayAnswerDetailEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private List<SectionBean> section;

        public List<SectionBean> getSection() {
            return section;
        }

        public static class SectionBean {
            private List<SentenceBean> sentence;

            public List<SentenceBean> getSentence() {
                return sentence;
            }

            public static class SentenceBean {
                private String astring;
                private String sound;
                private String token_id;
                private String sound_eng_url;
                private List<WordsBean> words;
                /**
                 * Transient, so Java serialization and Gson's default settings leave it out; it
                 * starts null and is filled in after the object is built.
                 */
                public transient SpannableString spannableString;

                public String getAstring() {
                    return astring;
                }

                public String getSound() {
                    return sound;
                }

                public String getToken_id() {
                    return token_id;
                }

                public String getSound_eng_url() {
                    return sound_eng_url;
                }

                public List<WordsBean> getWords() {
                    return words;
                }

                public static class WordsBean {
                    private String word;
                    /**
                     * A whole-number score, unlike the String scores of the sentence and word
                     * answer details.
                     */
                    private int wordScore;

                    public String getWord() {
                        return word;
                    }

                    public int getWordScore() {
                        return wordScore;
                    }
                }
            }
        }
    }
}
