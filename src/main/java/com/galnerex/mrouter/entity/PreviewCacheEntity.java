/*
 * Carries the content and answers of a finished job to its preview screen. The static factory
 * fills only the core fields; callers set the rest directly, and the parent class writes the whole
 * object into a Parcel as one JSON string.
 */
package com.galnerex.mrouter.entity;

/**
 * A finished job's content and answers, handed to its preview screen. It travels as JSON, in a
 * Parcel too.
 */
public class PreviewCacheEntity extends GsonParcelable {

    public String resultId;
    public int type;
    public int category;
    public String content;
    public String answers;
    public String previewId;
    public String previewName;
    public String jobId;
    public String contentJson;
    public String answerJson;
    public String contents;
    public String groupId;
    public String unitId;
    public String startDate;
    public String workId;
    public int workType;

    /**
     * Sets type and category to the same value. Every field not passed here stays null or 0 until
     * the caller sets it.
     */
    public static PreviewCacheEntity create(String resultId, int type, String content, String answers) {
        PreviewCacheEntity entity = new PreviewCacheEntity();
        entity.resultId = resultId;
        entity.type = type;
        entity.category = type;
        entity.content = content;
        entity.answers = answers;
        return entity;
    }

    /**
     * Rebuilds the entity from the JSON string that writeToParcel wrote, so its fields must stay
     * types that Gson can round-trip.
     */
    public static final Creator<PreviewCacheEntity> CREATOR = creator(PreviewCacheEntity.class);
}
