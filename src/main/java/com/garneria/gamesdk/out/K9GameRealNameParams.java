/*
 * Parcelable holder for real-name data: a verified flag, an age, a user id and a gender, with
 * plain getters and setters. writeToParcel and the Parcel constructor must keep the same order:
 * the flag as one byte, then age, usid and gender. The parcel is read back by position through
 * CREATOR, so reordering either side corrupts the values.
 */
package com.garneria.gamesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实名信息
 */
public class K9GameRealNameParams implements Parcelable {
    private boolean realName;// 是否实名 true-已实名 false-未实名
    private int age;// 年龄
    private String usid;// 用户id
    /**
     * No encoding for gender is defined here; it is stored and parcelled as a plain int.
     */
    private int gender;

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getUsid() {
        return usid;
    }

    public void setUsid(String usid) {
        this.usid = usid;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as a single byte, 1 or 0, and any non-zero byte is read back as
        // true.
        dest.writeByte(this.realName ? (byte) 1 : (byte) 0);
        dest.writeInt(this.age);
        // writeString accepts null, so an unset usid round-trips as null.
        dest.writeString(this.usid);
        dest.writeInt(this.gender);
    }

    /**
     * All-default instance: not real-named, age 0, usid null, gender 0. DaltaBex also returns
     * this when the lookup fails.
     */
    public K9GameRealNameParams() {
    }

    protected K9GameRealNameParams(Parcel in) {
        this.realName = in.readByte() != 0;
        this.age = in.readInt();
        this.usid = in.readString();
        this.gender = in.readInt();
    }

    public static final Creator<K9GameRealNameParams> CREATOR = new Creator<K9GameRealNameParams>() {
        @Override
        public K9GameRealNameParams createFromParcel(Parcel source) {
            return new K9GameRealNameParams(source);
        }

        @Override
        public K9GameRealNameParams[] newArray(int size) {
            return new K9GameRealNameParams[size];
        }
    };
}
