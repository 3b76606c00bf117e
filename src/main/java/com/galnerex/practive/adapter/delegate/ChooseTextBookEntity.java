/*
 * A Parcelable model for one textbook choice, holding the textbook, its version name and a
 * selected flag, so it can travel in a Parcel.
 */
package com.galnerex.practive.adapter.delegate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;

/**
 * classDes:选择课本
 */

public class ChooseTextBookEntity implements Parcelable {

    public TextBookInfo textBook;
    public String versionName;
    public boolean selected;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order and read back in the same order by the Parcel
        // constructor; changing one side without the other corrupts the read. The boolean travels
        // as one byte, 1 or 0.
        dest.writeParcelable(this.textBook, flags);
        dest.writeString(this.versionName);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public ChooseTextBookEntity() {
    }

    protected ChooseTextBookEntity(Parcel in) {
        // TextBookInfo's class loader is used to rebuild the nested parcelable.
        this.textBook = in.readParcelable(TextBookInfo.class.getClassLoader());
        this.versionName = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ChooseTextBookEntity> CREATOR = new Parcelable.Creator<ChooseTextBookEntity>() {
        @Override
        public ChooseTextBookEntity createFromParcel(Parcel source) {
            return new ChooseTextBookEntity(source);
        }

        @Override
        public ChooseTextBookEntity[] newArray(int size) {
            return new ChooseTextBookEntity[size];
        }
    };
}
