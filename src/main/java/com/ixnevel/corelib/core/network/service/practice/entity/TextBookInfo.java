/*
 * The textbook choice returned by PracticeService.getTextBookInfo, made Parcelable so it can
 * travel in an Intent or Bundle; the Creator and writeToParcel must keep the same field order.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** The textbook the student uses for a period. */
public class TextBookInfo implements Parcelable {
    private String id;
    private String period;
    private String version_id;
    private String book_id;
    private String version_name;
    private String content_name;

    /**
     * Reads the six strings back in exactly the order writeToParcel wrote them. A new field has to
     * be added to both at the same position, or every later field is read shifted by one.
     */
    public static final Creator<TextBookInfo> CREATOR = new Creator<TextBookInfo>() {
        @Override
        public TextBookInfo createFromParcel(Parcel in) {
            TextBookInfo info = new TextBookInfo();
            info.id = in.readString();
            info.period = in.readString();
            info.version_id = in.readString();
            info.book_id = in.readString();
            info.version_name = in.readString();
            info.content_name = in.readString();
            return info;
        }

        @Override
        public TextBookInfo[] newArray(int size) {
            return new TextBookInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, period, version_id, book_id, version_name, content_name. writeString
        // accepts null, so missing values come back as null.
        dest.writeString(id);
        dest.writeString(period);
        dest.writeString(version_id);
        dest.writeString(book_id);
        dest.writeString(version_name);
        dest.writeString(content_name);
    }

    public String getId() {
        return id;
    }

    public String getPeriod() {
        return period;
    }

    public String getVersion_id() {
        return version_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getContent_name() {
        return content_name;
    }
}
