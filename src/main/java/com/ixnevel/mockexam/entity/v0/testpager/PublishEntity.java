package com.ixnevel.mockexam.entity.v0.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A paper handed out to the student: the task and result it is answered under. */
public class PublishEntity implements Parcelable {
    @SerializedName("task_id")
    public String taskId;
    @SerializedName("result_id")
    public String resultId;
    @SerializedName("pager_id")
    public String pagerId;
    public String version;
    /** 1: the paper runs by itself (prompts and timers); 0: the student moves on with the button. */
    @SerializedName("is_auto")
    public int isAuto;

    public PublishEntity() {
    }

    protected PublishEntity(Parcel in) {
        taskId = in.readString();
        resultId = in.readString();
        pagerId = in.readString();
        version = in.readString();
        isAuto = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(resultId);
        dest.writeString(pagerId);
        dest.writeString(version);
        dest.writeInt(isAuto);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PublishEntity> CREATOR = new Creator<PublishEntity>() {
        @Override
        public PublishEntity createFromParcel(Parcel in) {
            return new PublishEntity(in);
        }

        @Override
        public PublishEntity[] newArray(int size) {
            return new PublishEntity[size];
        }
    };
}
