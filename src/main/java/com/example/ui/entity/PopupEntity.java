/*
 * Holds one selectable popup entry (an id, a title, a selection flag and a nested list of child
 * entries of the same type) and lets it travel in a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order, because Parcel values are read back by position.
 */
package com.example.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PopupEntity implements Parcelable{
    public String id;
    public String title;
    public boolean isSelect;
    public List<PopupEntity> twoDatas;

    public PopupEntity() {
    }

    @Override
    public String toString() {
        return "PopupEntity{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", isSelect=" + isSelect +
                ", twoDatas=" + twoDatas +
                '}';
    }

    public static final Creator<PopupEntity> CREATOR = new Creator<PopupEntity>() {
        @Override
        public PopupEntity createFromParcel(Parcel in) {
            return new PopupEntity(in);
        }

        @Override
        public PopupEntity[] newArray(int size) {
            return new PopupEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        // The flag goes out as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeTypedList(twoDatas);
    }

    protected PopupEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        isSelect = in.readByte() != 0;
        // Rebuilds the child list with this class's own CREATOR, so nested entries are unparcelled
        // the same way.
        twoDatas = in.createTypedArrayList(PopupEntity.CREATOR);
    }
}
