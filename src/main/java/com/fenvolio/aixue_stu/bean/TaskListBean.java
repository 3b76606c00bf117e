/*
 * Holds one task record as a mutable, Serializable bean with plain accessors that store and return
 * values as given, without checks or derived values. It shares many property names with
 * TaskItemData. It also has the counts asAllCount, asUnfinishedCount and asUncorrectionCount and a
 * courseName, which TaskItemData lacks. Several types differ from TaskItemData: taskId is a long,
 * isDone is a String, isOver is an int, videoId is a String, and the icon property is taskIcon
 * rather than taskIconUri. Its liveClass field uses the LiveClass class nested below, whose
 * instances are tied to an enclosing TaskListBean.
 */
package com.fenvolio.aixue_stu.bean;

import java.io.Serializable;

public class TaskListBean implements Serializable {

    /**
     * A long, so it defaults to 0 and cannot be null. TaskItemData keeps the same property as a
     * String, so copying needs String.valueOf one way and Long.parseLong the other.
     */
    private long taskId;

    private String jspUrl;

    private String galneRexTaskId;

    private long asPaperId;

    private String asSurplusTime;

    private float asPaperPoint;

    private String asPaperName;

    /**
     * The simple name LiveClass resolves here to the inner class TaskListBean.LiveClass declared
     * below, because a member class shadows any same-named class in the package.
     */
    private LiveClass liveClass;

    /**
     * Held by reference: getCorrectInfo returns this same object, so edits made through it change
     * what this bean holds.
     */
    private CorrectInfo correctInfo;

    private String asStuAnswerOrMarkUrl;

    private String beginTimeStr;

    private String asPaperInfoUrl;

    private boolean asFullScore;

    private boolean asWorkbookPaper;

    private boolean axp;

    private int subjectId;

    private int relevanceCourse;

    private String taskName;

    private int taskSubType;

    private String topicId;

    private String dateHint;

    /**
     * asAllCount, asUnfinishedCount and asUncorrectionCount exist only in this bean; TaskItemData
     * has no fields by these names.
     */
    private int asAllCount;

    private int asScoreRank;

    private int asPaperStatus;

    /**
     * Text here but an Integer in TaskItemData. Integer.valueOf on it throws NumberFormatException
     * for null or non-numeric text.
     */
    private String videoId;

    private int isHandling;

    private boolean asLaterFlag;

    private boolean beginTimeLessOneDay;

    /**
     * An int here, while TaskItemData stores isOver as a boolean. getIsOver returns 0 until
     * setIsOver runs.
     */
    private int isOver;

    private String taskDescribe;

    private int asUnfinishedCount;

    private int asUncorrectionCount;

    private long startTime;

    /**
     * Named taskIcon here but taskIconUri in TaskItemData, so the two properties have different
     * accessor names.
     */
    private String taskIcon;

    /**
     * A String rather than a boolean, so it is null until setIsDone runs, and any test of its
     * value has to allow for null. TaskItemData holds isDone as a boolean.
     */
    private String isDone;

    private String topicName;

    private int taskType;
    private boolean asShowPublishFlag;

    /**
     * Present only in this bean; TaskItemData has no course name field.
     */
    private String courseName;

    private String scaleHint;


    public int getAsAllCount() {
        return asAllCount;
    }

    public long getAsPaperId() {
        return asPaperId;
    }

    public String getAsPaperInfoUrl() {
        return asPaperInfoUrl;
    }

    public String getAsPaperName() {
        return asPaperName;
    }

    public float getAsPaperPoint() {
        return asPaperPoint;
    }

    public int getAsPaperStatus() {
        return asPaperStatus;
    }

    public int getAsScoreRank() {
        return asScoreRank;
    }

    public String getAsStuAnswerOrMarkUrl() {
        return asStuAnswerOrMarkUrl;
    }

    public String getAsSurplusTime() {
        return asSurplusTime;
    }

    public int getAsUncorrectionCount() {
        return asUncorrectionCount;
    }

    public int getAsUnfinishedCount() {
        return asUnfinishedCount;
    }

    public String getBeginTimeStr() {
        return beginTimeStr;
    }

    public CorrectInfo getCorrectInfo() {
        return correctInfo;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getDateHint() {
        return dateHint;
    }

    /**
     * Returns the raw text, or null if it was never set.
     */
    public String getIsDone() {
        return isDone;
    }

    public int getIsHandling() {
        return isHandling;
    }

    public int getIsOver() {
        return isOver;
    }

    public String getJspUrl() {
        return jspUrl;
    }

    /**
     * Returns the inner-class instance by reference, or null when none was set.
     */
    public LiveClass getLiveClass() {
        return liveClass;
    }

    public int getRelevanceCourse() {
        return relevanceCourse;
    }

    public String getScaleHint() {
        return scaleHint;
    }

    public String getGalneRexTaskId() {
        return galneRexTaskId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getTaskDescribe() {
        return taskDescribe;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskSubType() {
        return taskSubType;
    }

    public int getTaskType() {
        return taskType;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    /**
     * Returns the text as stored, null until setVideoId runs.
     */
    public String getVideoId() {
        return videoId;
    }

    public boolean isAsFullScore() {
        return asFullScore;
    }

    public boolean isAsLaterFlag() {
        return asLaterFlag;
    }

    public boolean isAsShowPublishFlag() {
        return asShowPublishFlag;
    }

    public boolean isAsWorkbookPaper() {
        return asWorkbookPaper;
    }

    public boolean isAxp() {
        return axp;
    }

    public boolean isBeginTimeLessOneDay() {
        return beginTimeLessOneDay;
    }

    public void setAsAllCount(int asAllCount) {
        this.asAllCount = asAllCount;
    }

    public void setAsFullScore(boolean asFullScore) {
        this.asFullScore = asFullScore;
    }

    public void setAsLaterFlag(boolean asLaterFlag) {
        this.asLaterFlag = asLaterFlag;
    }

    public void setAsPaperId(long asPaperId) {
        this.asPaperId = asPaperId;
    }

    public void setAsPaperInfoUrl(String asPaperInfoUrl) {
        this.asPaperInfoUrl = asPaperInfoUrl;
    }

    public void setAsPaperName(String asPaperName) {
        this.asPaperName = asPaperName;
    }

    public void setAsPaperPoint(float asPaperPoint) {
        this.asPaperPoint = asPaperPoint;
    }

    public void setAsPaperStatus(int asPaperStatus) {
        this.asPaperStatus = asPaperStatus;
    }

    public void setAsScoreRank(int asScoreRank) {
        this.asScoreRank = asScoreRank;
    }

    public void setAsShowPublishFlag(boolean asShowPublishFlag) {
        this.asShowPublishFlag = asShowPublishFlag;
    }

    public void setAsStuAnswerOrMarkUrl(String asStuAnswerOrMarkUrl) {
        this.asStuAnswerOrMarkUrl = asStuAnswerOrMarkUrl;
    }

    public void setAsSurplusTime(String asSurplusTime) {
        this.asSurplusTime = asSurplusTime;
    }

    public void setAsUncorrectionCount(int asUncorrectionCount) {
        this.asUncorrectionCount = asUncorrectionCount;
    }

    public void setAsUnfinishedCount(int asUnfinishedCount) {
        this.asUnfinishedCount = asUnfinishedCount;
    }

    public void setAsWorkbookPaper(boolean asWorkbookPaper) {
        this.asWorkbookPaper = asWorkbookPaper;
    }

    public void setAxp(boolean axp) {
        this.axp = axp;
    }

    public void setBeginTimeLessOneDay(boolean beginTimeLessOneDay) {
        this.beginTimeLessOneDay = beginTimeLessOneDay;
    }

    public void setBeginTimeStr(String beginTimeStr) {
        this.beginTimeStr = beginTimeStr;
    }

    public void setCorrectInfo(CorrectInfo correctInfo) {
        this.correctInfo = correctInfo;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDateHint(String dateHint) {
        this.dateHint = dateHint;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }

    public void setIsHandling(int isHandling) {
        this.isHandling = isHandling;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public void setJspUrl(String jspUrl) {
        this.jspUrl = jspUrl;
    }

    public void setLiveClass(LiveClass liveClass) {
        this.liveClass = liveClass;
    }

    public void setRelevanceCourse(int relevanceCourse) {
        this.relevanceCourse = relevanceCourse;
    }

    public void setScaleHint(String scaleHint) {
        this.scaleHint = scaleHint;
    }

    public void setGalneRexTaskId(String galneRexTaskId) {
        this.galneRexTaskId = galneRexTaskId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setTaskDescribe(String taskDescribe) {
        this.taskDescribe = taskDescribe;
    }

    public void setTaskIcon(String taskIcon) {
        this.taskIcon = taskIcon;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskSubType(int taskSubType) {
        this.taskSubType = taskSubType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to the TaskListBean that
     * created it. Code outside needs an existing bean to build one, as in bean.new LiveClass().
     */
    public class LiveClass {
        /**
         * liveOver : true
         * livePrepareFinish : false
         * showPlayback : true
         */

        private boolean liveOver;

        private boolean livePrepareFinish;

        private boolean showPlayback;

        public boolean isLiveOver() {
            return liveOver;
        }

        public boolean isLivePrepareFinish() {
            return livePrepareFinish;
        }

        public boolean isShowPlayback() {
            return showPlayback;
        }

        /**
         * The three flags are independent: each setter writes only its own field, so any
         * combination of values can be stored.
         */
        public void setLiveOver(boolean liveOver) {
            this.liveOver = liveOver;
        }

        public void setLivePrepareFinish(boolean livePrepareFinish) {
            this.livePrepareFinish = livePrepareFinish;
        }

        public void setShowPlayback(boolean showPlayback) {
            this.showPlayback = showPlayback;
        }
    }


}
