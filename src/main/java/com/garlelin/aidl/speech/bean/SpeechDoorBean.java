/*
 * Carries a door-lock voice command (command plus action) between processes as a Parcelable.
 * writeToParcel writes the two strings, and CREATOR rebuilds the object through the Parcel
 * constructor, which reads them back in the same order, so the two methods must change together.
 */
package com.garlelin.aidl.speech.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门禁
 */
public class SpeechDoorBean implements Parcelable {

    private String command;
    private String action;//开锁（打开房门）

    /**
     * Reads command first and action second, mirroring writeToParcel; swapping either order would
     * swap the values on the receiving side.
     */
    protected SpeechDoorBean(Parcel in) {
        this.command = in.readString();
        this.action = in.readString();
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public static final Parcelable.Creator<SpeechDoorBean> CREATOR
            = new Parcelable.Creator<SpeechDoorBean>() {
        public SpeechDoorBean createFromParcel(Parcel in) {
            return new SpeechDoorBean(in);
        }

        public SpeechDoorBean[] newArray(int size) {
            return new SpeechDoorBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(command);
        dest.writeString(action);
    }
}
