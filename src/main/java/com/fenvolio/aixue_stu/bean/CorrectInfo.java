/*
 * Carries the correction state of an assignment: a list of per-item CorrectData entries, whether
 * marks are shown, and the teacher's name. Both classes are Serializable, so the object can be
 * serialized with its nested list, provided the list implementation is itself Serializable.
 */
package com.fenvolio.aixue_stu.bean;

import java.io.Serializable;
import java.util.List;

public class CorrectInfo implements Serializable {
    /**
     * Null until set; the getter returns it as is, with no empty-list default.
     */
    private List<CorrectData> correctInfoList;
    // 是否显示标记
    private boolean showMark;
    // 老师名字
    private String teacherName;

    public static class CorrectData implements Serializable {
        private int correctStatus;
        private String correctTag;
        private String correctAllotRef;

        public String getCorrectAllotRef() {
            return correctAllotRef;
        }

        public int getCorrectStatus() {
            return correctStatus;
        }

        public String getCorrectTag() {
            // A null tag reads as "批阅", so callers always get text here. An empty string is
            // returned unchanged.
            return correctTag == null ? "批阅" : correctTag;
        }

        public void setCorrectAllotRef(String correctAllotRef) {
            this.correctAllotRef = correctAllotRef;
        }

        public void setCorrectStatus(int correctStatus) {
            this.correctStatus = correctStatus;
        }

        public void setCorrectTag(String correctTag) {
            this.correctTag = correctTag;
        }
    }

    public List<CorrectData> getCorrectInfoList() {
        return correctInfoList;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public boolean isShowMark() {
        return showMark;
    }

    public void setCorrectInfoList(List<CorrectData> correctInfoList) {
        this.correctInfoList = correctInfoList;
    }

    public void setShowMark(boolean showMark) {
        this.showMark = showMark;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
