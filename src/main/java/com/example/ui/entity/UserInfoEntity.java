/*
 * Holds a user profile made of a token, several ids with matching text fields, names, a mobile
 * number, an avatar, a VIP end time and use code, plus an int VIP flag and an app avatar string.
 * It is Parcelable so it can be passed between Android components, and the Parcel constructor and
 * writeToParcel handle all sixteen fields in one fixed order. The fourteen private fields are
 * reached through getter and setter pairs, while isVip and appAvater are public and used directly.
 */
package com.example.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class UserInfoEntity implements Parcelable {
    private String User_Token;
    private String id;
    private String user_id;
    private String school_id;
    private String class_id;
    private String grade_id;
    private String school_id_text;
    private String class_id_text;
    private String avatar;
    private String username;
    private String truename;
    private String mobile;
    private String vip_endtime;
    private String vip_use_code;
    /**
     * An int rather than a boolean, written and read with writeInt and readInt; the shown code
     * gives no meaning to particular values.
     */
    public int isVip;
    /**
     * Written last in the Parcel, after isVip, and has no getter or setter.
     */
    public String appAvater;

    public UserInfoEntity() {
    }

    /**
     * Reads each value in exactly the order writeToParcel writes it. isVip is the only int and
     * sits fifteenth, so moving it or any string on one side alone would hand later fields the
     * wrong data.
     */
    protected UserInfoEntity(Parcel in) {
        User_Token = in.readString();
        id = in.readString();
        user_id = in.readString();
        school_id = in.readString();
        class_id = in.readString();
        grade_id = in.readString();
        school_id_text = in.readString();
        class_id_text = in.readString();
        avatar = in.readString();
        username = in.readString();
        truename = in.readString();
        mobile = in.readString();
        vip_endtime = in.readString();
        vip_use_code = in.readString();
        isVip = in.readInt();
        appAvater = in.readString();
    }

    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel in) {
            return new UserInfoEntity(in);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    /**
     * Logs the current value at warning level under the tag devtag01 on every call, then returns
     * it unchanged.
     */
    public String getClass_id() {
        Log.w("devtag01", "getClass_id class_id: " + class_id);
        return class_id;
    }

    public String getClass_id_text() {
        return class_id_text;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getSchool_id_text() {
        return school_id_text;
    }

    public String getTruename() {
        return truename;
    }

    public String getUser_Token() {
        return User_Token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getVip_endtime() {
        return vip_endtime;
    }

    public String getVip_use_code() {
        return vip_use_code;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClass_id(String class_id) {
        // Logs the incoming value before assigning it, so the log line shows the new value, not
        // the old one.
        Log.w("devtag01", "setClass_id class_id: " + class_id);
        this.class_id = class_id;
    }


    public void setClass_id_text(String class_id_text) {
        this.class_id_text = class_id_text;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public void setSchool_id_text(String school_id_text) {
        this.school_id_text = school_id_text;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public void setUser_Token(String user_Token) {
        // The field name starts with an upper-case letter and differs from the parameter, so no
        // this qualifier is needed.
        User_Token = user_Token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip_endtime(String vip_endtime) {
        this.vip_endtime = vip_endtime;
    }

    public void setVip_use_code(String vip_use_code) {
        this.vip_use_code = vip_use_code;
    }

    @Override
    public String toString() {
        // Prints every field, the token and mobile number included, with isVip and appAvater shown
        // unquoted.
        return "UserInfoEntity{" +
                "User_Token='" + User_Token + '\'' +
                ", id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", school_id='" + school_id + '\'' +
                ", class_id='" + class_id + '\'' +
                ", grade_id='" + grade_id + '\'' +
                ", school_id_text='" + school_id_text + '\'' +
                ", class_id_text='" + class_id_text + '\'' +
                ", avatar='" + avatar + '\'' +
                ", username='" + username + '\'' +
                ", truename='" + truename + '\'' +
                ", mobile='" + mobile + '\'' +
                ", vip_endtime='" + vip_endtime + '\'' +
                ", vip_use_code='" + vip_use_code + '\'' +
                ", isVip=" + isVip +
                ", appAvater=" + appAvater +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor depends on; keep both lists in
        // step when a field is added.
        dest.writeString(User_Token);
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeString(school_id);
        dest.writeString(class_id);
        dest.writeString(grade_id);
        dest.writeString(school_id_text);
        dest.writeString(class_id_text);
        dest.writeString(avatar);
        dest.writeString(username);
        dest.writeString(truename);
        dest.writeString(mobile);
        dest.writeString(vip_endtime);
        dest.writeString(vip_use_code);
        dest.writeInt(isVip);
        dest.writeString(appAvater);
    }
}
