package com.galnerex.mrouter.entity;

/**
 * One job (a task category or a practice lesson) handed from the task page to the screen that
 * runs it, through a route's extras or IntentUtils' store. It travels as JSON, in a Parcel too.
 */
public class JobCacheEntity extends GsonParcelable {

    public String resultId;
    public int type;
    public int category;
    public boolean submitted;
    public String title;
    public String jobId;
    public String jobName;
    public int jobType;
    public String content;
    public String answers;
    public int answerCount;
    public String taskType;
    public String contentJson;
    public String answerJson;
    public String message;
    public boolean saveEnabled = true;
    public String nodeId;
    public String groupId;
    public String unitId;
    public String lessonId;
    public String questionId;
    public String jsonData;
    public String workId;
    public int workType;
    public int pageIndex;

    /** A task category with its content and the answers saved so far. */
    public static JobCacheEntity create(String resultId, int type, String name, String content, String answers) {
        JobCacheEntity entity = new JobCacheEntity();
        entity.resultId = resultId;
        entity.type = type;
        entity.jobName = name;
        entity.title = name;
        entity.content = content;
        entity.answers = answers;
        return entity;
    }

    /** A task category opened to be answered (again): nothing of it is submitted. */
    public static JobCacheEntity createEmpty(String resultId, int type, String name, String content, String answers) {
        JobCacheEntity entity = create(resultId, type, name, content, answers);
        entity.submitted = false;
        return entity;
    }

    /** A finished record, opened to show its answers. */
    public static JobCacheEntity create(String resultId, int category, boolean submitted) {
        JobCacheEntity entity = new JobCacheEntity();
        entity.resultId = resultId;
        entity.category = category;
        entity.type = category;
        entity.submitted = submitted;
        return entity;
    }

    /**
     * A practice lesson of a textbook unit. Its words are its job content, which the job screens
     * read; a lesson has no saved answers, so it starts at its first item.
     */
    public static JobCacheEntity createLesson(String lessonId, String unitId, int type, String fullName, String name, String words) {
        JobCacheEntity entity = new JobCacheEntity();
        entity.lessonId = lessonId;
        entity.unitId = unitId;
        entity.type = type;
        entity.jobType = type;
        entity.title = fullName;
        entity.jobName = name;
        entity.content = words;
        return entity;
    }

    public static final Creator<JobCacheEntity> CREATOR = creator(JobCacheEntity.class);
}
