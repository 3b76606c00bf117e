/*
 * Holds one page of complete-the-sentence questions, its item list and its counters, and moves it
 * between Android components as a Parcel. writeToParcel and the Parcel constructor handle the same
 * seven fields in the same order: id, title, items, position, total, status, remark.
 * finishSentences is never written, so it is null on any copy rebuilt from a Parcel.
 */
package com.galnerex.interactive.ui.adapter.finish.sentence;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.List;

public class XSInteractiveCompleteSentenceEntity implements Parcelable {
  

	public String id;
    public String title;
    public List<XSInteractiveItemCompleteSentenceEntity> items;
    /**
     * This field is not parcelled and comes back null after unparcelling.
     */
    public List<XSFinishSentenceEntity> finishSentences;
    public int position;
    public int total;
    public int status;
    public String remark;

    public XSInteractiveCompleteSentenceEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        // Each item is written through its own writeToParcel, which keeps only part of that item's
        // fields.
        dest.writeTypedList(this.items);
        dest.writeInt(this.position);
        dest.writeInt(this.total);
        dest.writeInt(this.status);
        dest.writeString(this.remark);
    }

    /**
     * Reads must follow the exact order of writeToParcel, so any field added to one method needs
     * the same change in the other.
     */
    protected XSInteractiveCompleteSentenceEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.items = in.createTypedArrayList(XSInteractiveItemCompleteSentenceEntity.CREATOR);
        this.position = in.readInt();
        this.total = in.readInt();
        this.status = in.readInt();
        this.remark = in.readString();
    }

    public static final Parcelable.Creator<XSInteractiveCompleteSentenceEntity> CREATOR = new Parcelable.Creator<XSInteractiveCompleteSentenceEntity>() {
        @Override
        public XSInteractiveCompleteSentenceEntity createFromParcel(Parcel source) {
            return new XSInteractiveCompleteSentenceEntity(source);
        }

        @Override
        public XSInteractiveCompleteSentenceEntity[] newArray(int size) {
            return new XSInteractiveCompleteSentenceEntity[size];
        }
    };
}
