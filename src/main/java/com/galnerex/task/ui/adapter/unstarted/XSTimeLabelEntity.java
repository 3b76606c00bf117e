/*
 * Holds the header text for a group of tasks that have not started, plus an optional list of that
 * group's raw beans. It is Parcelable, but only the label goes through a parcel.
 */
package com.galnerex.task.ui.adapter.unstarted;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;

import java.util.List;

/**
 * @desc 未开始作业的时间标签
 */

public class XSTimeLabelEntity implements Parcelable {

    /**
     * Not written to the parcel, so it is null on an entity rebuilt by the Parcel constructor.
     */
    public List<XSUnFinishAppWorkListEntity.NoStartBean> noStartBeans;

    public String label;

    public XSTimeLabelEntity(String label) {
        this.label = label;
    }


    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
    }

    /**
     * Must read fields in the order writeToParcel wrote them: here just the one label string.
     */
    public XSTimeLabelEntity(Parcel in) {
        this.label = in.readString();
    }

    @Override public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<XSTimeLabelEntity> CREATOR =
            new Parcelable.Creator<XSTimeLabelEntity>() {
                @Override public XSTimeLabelEntity createFromParcel(Parcel source) {
                    return new XSTimeLabelEntity(source);
                }

                @Override public XSTimeLabelEntity[] newArray(int size) {
                    return new XSTimeLabelEntity[size];
                }
            };
}
