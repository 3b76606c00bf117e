/*
 * Holds one unfinished task and its categories. The public task gives its id, astring and int
 * completed value. Each category gives task id, category, name, state and score as Strings, plus
 * raw JSON content.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.JsonElement;

import java.util.List;

/** An unfinished task with its categories. */
public class XSUnFinishWorkDetailEntity {
    public TaskBean task;
    private List<CategoryBean> category;

    public List<CategoryBean> getCategory() {
        return category;
    }

    public static class TaskBean {
        private String id;
        private String astring;
        private int completed;

        public String getId() {
            return id;
        }

        public String getAstring() {
            return astring;
        }

        public int getCompleted() {
            return completed;
        }
    }

    public static class CategoryBean {
        private String task_id;
        private String category;
        private String name;
        private String state;
        private String score;
        /**
         * Kept as a Gson JsonElement, so any JSON shape is held as is; turning it into a typed
         * entity is left to whoever reads it.
         */
        private JsonElement content;

        public String getTask_id() {
            return task_id;
        }

        public String getCategory() {
            return category;
        }

        public String getName() {
            return name;
        }

        public String getState() {
            return state;
        }

        public String getScore() {
            return score;
        }

        public JsonElement getContent() {
            return content;
        }
    }
}
