/*
 * Holds one task entry as a mutable, Serializable bean whose accessors store and return values as
 * given, with no checks, defaults or derived values. Primitive fields read as 0 or false and
 * object fields read as null until a setter runs. There is no behaviour beyond the accessors, so
 * callers fill it through setters and read it back through getters. Several properties share names
 * with TaskListBean but not types: taskId is a String here and a long there, isDone and isOver are
 * boolean here but a String and an int there, and videoId is an Integer here but a String there.
 * Moving values between the two beans therefore needs explicit conversion.
 */
package com.fenvolio.aixue_stu.bean;

import java.io.Serializable;

/**
 * Implementing Serializable means Java serialization writes every non-static, non-transient field,
 * including the nested asTaskInfo, correctInfo and liveClass objects when they are non-null. Each
 * of those classes must then be Serializable as well, or writeObject fails with
 * NotSerializableException.
 */
public class TaskItemData implements Serializable {

    private int taskNum;

    /**
     * This is a String here, while TaskListBean keeps taskId as a long. Converting from there to
     * here takes String.valueOf, and converting back takes Long.parseLong, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String taskId;

    /**
     * Both setDone and setIsDone write this field, so whichever of the two runs last decides what
     * isDone() returns.
     */
    private boolean isDone;

    private String asPaperInfoUrl;

    private String asStuAnswerOrMarkUrl;

    private String asSurplusTime;

    /**
     * Held by reference, as are correctInfo and liveClass. Their getters return the same object,
     * so changes made through a returned reference show up in this bean and in any other holder of
     * that object.
     */
    private AsTaskInfoBean asTaskInfo;

    private String beginTimeStr;

    private boolean beginTimeLessOneDay;

    private boolean asLaterFlag;

    private int asPaperStatus;

    private boolean asFullScore;

    private int taskSubType;

    private int taskType;

    private String jspUrl;

    private int isHandling;

    /**
     * Package-private rather than private, so classes in this package can read or change it
     * directly as well as through getIsUrgent and setIsUrgent. It reads as 0 until set.
     */
    int isUrgent;

    private int subjectId;

    private int relevanceCourse;

    private int inProcessNum;

    private int undeal;

    /**
     * A boolean here, but TaskListBean carries isOver as an int, so a value cannot be assigned
     * straight from one bean to the other.
     */
    private boolean isOver;

    private String dateHint;

    private boolean axp;

    private String asPaperName;

    /**
     * Stored as a float, so decimal values are held only approximately; for example, 0.1f is not
     * exactly one tenth.
     */
    private float asPaperPoint;

    private String scaleHint;

    private boolean asWorkbookPaper;

    private int asScoreRank;

    private CorrectInfo correctInfo;

    /**
     * Package-private like isUrgent; outside the package it is reachable only through getSubName
     * and setSubName.
     */
    String subName;

    private LiveClass liveClass;

    private String topicId;


    private String topicName;

    private boolean asShowPublishFlag;

    private long asPaperId;

    private String taskName;

    private String galneRexTaskId;

    private long startTime;

    private String taskIconUri;

    private String taskDescribe;

    /**
     * A boxed Integer, so it is null until set. Assigning getVideoId() to an int unboxes it and
     * throws NullPointerException while it is still null.
     */
    private Integer videoId;

    private String classId;

    private String targetId;

    private String urgentHint;

    /**
     * Public, so code can write it directly without going through setVideo. isVideo() and setVideo
     * read and write this same field.
     */
    public boolean isVideo;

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

    public String getAsSurplusTime() {
        return asSurplusTime;
    }

    public AsTaskInfoBean getAsTaskInfo() {
        return asTaskInfo;
    }

    public String getBeginTimeStr() {
        return beginTimeStr;
    }

    public String getClassId() {
        return classId;
    }

    public CorrectInfo getCorrectInfo() {
        return correctInfo;
    }

    public String getDateHint() {
        return dateHint;
    }

    public int getInProcessNum() {
        return inProcessNum;
    }

    public int getIsHandling() {
        return isHandling;
    }

    public int getIsUrgent() {
        return isUrgent;
    }

    public String getJspUrl() {
        return jspUrl;
    }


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

    public String getSubName() {
        return subName;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTaskDescribe() {
        return taskDescribe;
    }

    public String getTaskIconUri() {
        return taskIconUri;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskNum() {
        return taskNum;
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

    public int getUndeal() {
        return undeal;
    }

    public String getUrgentHint() {
        return urgentHint;
    }

    public Integer getVideoId() {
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

    public boolean isDone() {
        return isDone;
    }

    public boolean isOver() {
        return isOver;
    }

    public boolean isVideo() {
        return isVideo;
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

    public void setAsSurplusTime(String asSurplusTime) {
        this.asSurplusTime = asSurplusTime;
    }

    public void setAsTaskInfo(AsTaskInfoBean asTaskInfo) {
        this.asTaskInfo = asTaskInfo;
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

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCorrectInfo(CorrectInfo correctInfo) {
        this.correctInfo = correctInfo;
    }

    public void setDateHint(String dateHint) {
        this.dateHint = dateHint;
    }

    /**
     * Same effect as setIsDone: both assign isDone, so two accessor names map to one value.
     */
    public void setDone(boolean done) {
        isDone = done;
    }

    public void setInProcessNum(int inProcessNum) {
        this.inProcessNum = inProcessNum;
    }

    /**
     * Second setter for the same field as setDone; when both are called, the later value stays.
     */
    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    public void setIsHandling(int isHandling) {
        this.isHandling = isHandling;
    }

    public void setIsUrgent(int isUrgent) {
        this.isUrgent = isUrgent;
    }

    public void setJspUrl(String jspUrl) {
        this.jspUrl = jspUrl;
    }

    public void setLiveClass(LiveClass liveClass) {
        this.liveClass = liveClass;
    }

    /**
     * Assigns isOver, which isOver() reads back. This class has no setIsOver, unlike TaskListBean,
     * where isOver is an int.
     */
    public void setOver(boolean over) {
        isOver = over;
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

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTaskDescribe(String taskDescribe) {
        this.taskDescribe = taskDescribe;
    }

    public void setTaskIconUri(String taskIconUri) {
        this.taskIconUri = taskIconUri;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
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

    public void setUndeal(int undeal) {
        this.undeal = undeal;
    }

    public void setUrgentHint(String urgentHint) {
        this.urgentHint = urgentHint;
    }

    /**
     * Equivalent to writing the public isVideo field directly.
     */
    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * Accepts null, which clears the id, after which getVideoId returns null.
     */
    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }
}
