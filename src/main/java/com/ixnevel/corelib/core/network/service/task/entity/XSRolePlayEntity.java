/*
 * Reads a role-play dialogue from JSON. objectFromData unwraps the stored job's outer object and
 * maps its "content" member. The resulting entity offers a category plus content, sections and
 * sentences, each sentence with an id, a role, its text and an audio URL. Lists are whatever the
 * data gave and may be null.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.List;

/** A role-play dialogue: its parts and their sentences. */
public class XSRolePlayEntity {
    private String category;
    private List<ContentBean> content;

    /** The role play of a stored job content, {"content": the job's data}; null when it holds none. */
    public static XSRolePlayEntity objectFromData(String str) {
        try {
            // For {"content":{"category":"a","content":[...]}} the outer content becomes the
            // entity, whose own content is the list of parts. A missing outer member makes get
            // return null, and Gson maps a null element to null.
            return new Gson().fromJson(JsonParser.parseString(str).getAsJsonObject().get("content"), XSRolePlayEntity.class);
        } catch (JsonParseException | IllegalStateException | NullPointerException e) {
            return null;
        }
    }

    public String getCategory() {
        return category;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private List<SectionBean> section;

        public List<SectionBean> getSection() {
            return section;
        }

        public static class SectionBean {
            private String section_name;
            private List<SentenceBean> sentence;

            public String getSection_name() {
                return section_name;
            }

            public List<SentenceBean> getSentence() {
                return sentence;
            }

            public static class SentenceBean {
                private String id;
                private String role;
                private String astring;
                private String sound_eng_url;

                public String getId() {
                    return id;
                }

                public String getRole() {
                    return role;
                }

                public String getAstring() {
                    return astring;
                }

                public String getSound_eng_url() {
                    return sound_eng_url;
                }
            }
        }
    }
}
