/*
 * Describes a book unit with nested lessons and each lesson's practice categories. PracticeService
 * returns lists of it for a book's detail and list, and CategorysBean alone for a lesson's
 * categories.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import com.google.gson.JsonElement;

import java.util.List;

/** A unit of a textbook with its lessons and their practice categories. */
public class TextBookDetail {
    private String unit_id;
    private String unit_name;
    private String book_id;
    private List<LessonsBean> lessons;

    public String getUnit_id() {
        return unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public String getBook_id() {
        return book_id;
    }

    public List<LessonsBean> getLessons() {
        return lessons;
    }

    public static class LessonsBean {
        private String lesson_id;
        private String aname;
        private List<CategorysBean> categorys;

        public String getLesson_id() {
            return lesson_id;
        }

        public String getAname() {
            return aname;
        }

        public List<CategorysBean> getCategorys() {
            return categorys;
        }

        public static class CategorysBean {
            private String id;
            private String aname;
            /**
             * An int that defaults to 0 when missing.
             */
            private int type;
            /**
             * Kept as an untyped Gson JsonElement, so its shape is not fixed. Callers must check
             * whether it is an object, array, primitive or JSON null before reading it.
             */
            private JsonElement content;

            public String getId() {
                return id;
            }

            public String getAname() {
                return aname;
            }

            public int getType() {
                return type;
            }

            public JsonElement getContent() {
                return content;
            }
        }
    }
}
