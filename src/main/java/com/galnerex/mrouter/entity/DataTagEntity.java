package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * The answers of a choice, completion or open-question job, handed to the answer menu that
 * submits them. It travels as JSON, in a Parcel too.
 */
public class DataTagEntity implements Parcelable {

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<DataTagEntity> CREATOR = new Creator<DataTagEntity>() {
        @Override
        public DataTagEntity createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), DataTagEntity.class);
        }

        @Override
        public DataTagEntity[] newArray(int size) {
            return new DataTagEntity[size];
        }
    };
}
