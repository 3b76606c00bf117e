/*
 * Carries a text, a ref number and a score as a Parcelable value with plain getters and setters.
 * The Parcel constructor reads charText, ref and score in exactly the order writeToParcel writes
 * them, so adding or reordering a field in one place but not the other shifts every later value.
 */
package com.example.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StressCode implements Parcelable {
    private String charText;
    private int ref;
    private int score;

    public StressCode() {
    }

    protected StressCode(Parcel in) {
        charText = in.readString();
        ref = in.readInt();
        score = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel the type; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<StressCode> CREATOR = new Creator<StressCode>() {
        @Override
        public StressCode createFromParcel(Parcel in) {
            return new StressCode(in);
        }

        @Override
        public StressCode[] newArray(int size) {
            return new StressCode[size];
        }
    };

    public String getCharText() {
        return charText;
    }

    public int getRef() {
        return ref;
    }

    public int getScore() {
        return score;
    }

    public void setCharText(String charText) {
        this.charText = charText;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return "StressCode{" +
                "charText='" + charText + '\'' +
                ", ref=" + ref +
                ", score=" + score +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(charText);
        // ref and score are written as ints after the string, matching the two readInt calls in
        // the constructor.
        dest.writeInt(ref);
        dest.writeInt(score);
    }
}
