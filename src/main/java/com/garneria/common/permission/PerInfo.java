/*
 * Parcelable carrier of a permission request: the permission array, a display name, a reason text,
 * and request and result codes, so it can travel inside an Intent. writeToParcel and the Parcel
 * constructor handle the fields in the same order, and CREATOR rebuilds instances from a Parcel.
 */
package com.garneria.common.permission;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 权限请求信息：要请求的权限、权限名、缺少时的原因说明，以及startActivityForResult的请求码和返回码
 */
public class PerInfo implements Parcelable {
    private String[] pers;
    private String perName;
    private String causeStr;
    /**
     * These defaults hold unless the setters are called: request code 9665 and result code
     * RESULT_OK.
     */
    private int requestCode = 9665;
    private int resultCode = Activity.RESULT_OK;

    public PerInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    protected PerInfo(Parcel in) {
        // createStringArray returns null when a null array was written, so pers can be null after
        // a round trip.
        pers = in.createStringArray();
        perName = in.readString();
        causeStr = in.readString();
        requestCode = in.readInt();
        resultCode = in.readInt();
    }

    public String[] getPers() {
        return pers;
    }

    public void setPers(String[] pers) {
        this.pers = pers;
    }

    public String getPerName() {
        return perName;
    }

    public void setPerName(String perName) {
        this.perName = perName;
    }

    public String getCauseStr() {
        return causeStr;
    }

    public void setCauseStr(String causeStr) {
        this.causeStr = causeStr;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(pers);
        dest.writeString(perName);
        dest.writeString(causeStr);
        dest.writeInt(requestCode);
        dest.writeInt(resultCode);
    }

    public static final Creator<PerInfo> CREATOR = new Creator<PerInfo>() {
        @Override
        public PerInfo createFromParcel(Parcel source) {
            return new PerInfo(source);
        }

        @Override
        public PerInfo[] newArray(int size) {
            return new PerInfo[size];
        }
    };
}
