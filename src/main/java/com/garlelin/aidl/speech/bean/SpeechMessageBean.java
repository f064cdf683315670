/*
 * Wraps a single message-management command string as a Parcelable so it can cross process
 * boundaries; CREATOR rebuilds it through the protected constructor, which reads exactly the one
 * string that writeToParcel writes.
 */
package com.garlelin.aidl.speech.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息管理
 */
public class SpeechMessageBean implements Parcelable {

    private String command;

    protected SpeechMessageBean(Parcel in) {
        this.command = in.readString();
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public static final Parcelable.Creator<SpeechMessageBean> CREATOR
            = new Parcelable.Creator<SpeechMessageBean>() {
        public SpeechMessageBean createFromParcel(Parcel in) {
            return new SpeechMessageBean(in);
        }

        public SpeechMessageBean[] newArray(int size) {
            return new SpeechMessageBean[size];
        }
    };

    /**
     * Returns 0 because the bean holds only a string and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(command);
    }
}
