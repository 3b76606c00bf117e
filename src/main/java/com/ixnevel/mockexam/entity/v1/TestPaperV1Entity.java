/*
 * Read-only model of a paper view body, where data.paper_page_list holds the pages in list order
 * and each page holds its items. Fields are private, with getters only and no setters or
 * constructors, so values can arrive only by reflection-based JSON parsing. That parsing matches
 * fields by name, which is why they keep the wire's snake_case keys. Absent keys leave the Java
 * defaults: null for strings and lists, 0 for numbers.
 */
package com.ixnevel.mockexam.entity.v1;

import java.util.List;

/** A paper's view: its pages, each a list of items (prompts, texts and questions). */
public class TestPaperV1Entity {
    /**
     * Stays null when the body has no data key, and getData returns it unchecked, so callers must
     * handle null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Outer index is the page and inner index the item on that page. Renaming this field
         * changes the key it is read from.
         */
        private List<List<PaperPageListBean>> paper_page_list;

        public List<List<PaperPageListBean>> getPaper_page_list() {
            return paper_page_list;
        }

        public static class PaperPageListBean {
            private String id;
            private String ss_type;
            private String display;
            private String flag;
            private String title;
            private String qname;
            private String pic;
            private String audio_url;
            private String flag_manually;
            private String flag_auto;
            private int is_audio;
            private List<String> pic_arr;
            private List<String> audio_arr;
            /**
             * Options of the item, each with its own flag, picture, audio and title.
             */
            private List<SelectedBean> selected;
            /** Seconds to prepare, to answer, and how often the audio plays. */
            private double wait_time;
            /**
             * Like wait_time, this reads 0 when its key is missing.
             */
            private double answer_time;
            private int play_num;
            /** What a recorded answer is scored against, and how. */
            private String ref_text;
            private String core_type;

            public String getId() {
                return id;
            }

            public String getSs_type() {
                return ss_type;
            }

            public String getDisplay() {
                return display;
            }

            public String getFlag() {
                return flag;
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

            public String getAudio_url() {
                return audio_url;
            }

            public String getFlag_manually() {
                return flag_manually;
            }

            public String getFlag_auto() {
                return flag_auto;
            }

            public int getIs_audio() {
                return is_audio;
            }

            /**
             * The list is returned as held, not copied, so a caller's edits change the entity
             * itself.
             */
            public List<String> getPic_arr() {
                return pic_arr;
            }

            public List<String> getAudio_arr() {
                return audio_arr;
            }

            public List<SelectedBean> getSelected() {
                return selected;
            }

            public double getWait_time() {
                return wait_time;
            }

            public double getAnswer_time() {
                return answer_time;
            }

            public int getPlay_num() {
                return play_num;
            }

            public String getRef_text() {
                return ref_text;
            }

            public String getCore_type() {
                return core_type;
            }

            /**
             * One option of an item, with the same getter-only shape as its parent, so it is also
             * filled only by parsing.
             */
            public static class SelectedBean {
                private String flag;
                private String pic;
                private String audio_url;
                private String title;

                public String getFlag() {
                    return flag;
                }

                public String getPic() {
                    return pic;
                }

                public String getAudio_url() {
                    return audio_url;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
