/*
 * Answer detail of an open-question category from TaskService.getCompleteOpenQuestionAnswerDetail.
 * content is three levels of lists ending in ContentBean; each question carries its prompt, media,
 * timing values and an AnswerBean with the scoring result. Every field is read through getters
 * only.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/** An open-question task: its content groups and category. */
public class DataEntity {
    private String category;
    /**
     * Nested three deep, so content.get(i).get(j).get(k) reaches one question. Any level may be
     * null or empty, so check each one while walking.
     */
    private List<List<List<ContentBean>>> content;

    public String getCategory() {
        return category;
    }

    public List<List<List<ContentBean>>> getContent() {
        return content;
    }

    public static class ContentBean {
        private String id;
        private String title;
        private String qname;
        private String pic;
        private String display;
        private String stitle_type;
        private String audio_url;
        /**
         * answer_type and order_time are lists, while answer_time, wait_time and playnumber are
         * single strings. Any numeric use needs parsing, with a guard for null or non-numeric
         * text.
         */
        private List<String> answer_type;
        private String answer_time;
        private String wait_time;
        private List<String> order_time;
        private String playnumber;
        private AnswerBean answer;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getQname() {
            return qname;
        }

        public String getPic() {
            return pic;
        }

        public String getDisplay() {
            return display;
        }

        public String getStitle_type() {
            return stitle_type;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public List<String> getAnswer_type() {
            return answer_type;
        }

        public String getAnswer_time() {
            return answer_time;
        }

        public String getWait_time() {
            return wait_time;
        }

        public List<String> getOrder_time() {
            return order_time;
        }

        public String getPlaynumber() {
            return playnumber;
        }

        public AnswerBean getAnswer() {
            return answer;
        }

        public static class AnswerBean {
            /**
             * An int defaulting to 0 when missing, so a missing value cannot be told apart from a
             * sent 0; score, quality and result stay strings.
             */
            private int correct_status;
            private String score;
            private String quality;
            private String result;
            private String memo;

            public int getCorrect_status() {
                return correct_status;
            }

            public String getScore() {
                return score;
            }

            public String getQuality() {
                return quality;
            }

            public String getResult() {
                return result;
            }

            public String getMemo() {
                return memo;
            }
        }
    }
}
