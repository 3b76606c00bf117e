package com.galnerex.mrouter.entity;

/**
 * The answers of a choice, completion or open-question job, handed to the answer menu that
 * submits them. It travels as JSON, in a Parcel too.
 */
public class DataTagEntity extends GsonParcelable {

    /** What the job was built from: its source JSON or its task id. */
    public String tag;
    public String typeText;
    public String jobId;
    public String jobName;
    public String category;
    public String answerData;
    public String resultData;
    public String scoreData;

    public static DataTagEntity create(String tag) {
        DataTagEntity entity = new DataTagEntity();
        entity.tag = tag;
        return entity;
    }

    public static final Creator<DataTagEntity> CREATOR = creator(DataTagEntity.class);
}
