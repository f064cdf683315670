/*
 * Carries an alarm or reminder request between processes as a Parcelable: command, day, time,
 * type, remind kind and a global sleep flag. writeToParcel and the Parcel constructor must keep
 * the same layout of five strings followed by one byte for the flag. A new field has to be added
 * at the same position in both methods.
 */
package com.garlelin.aidl.speech.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提醒
 */
public class SpeechRemindBean implements Parcelable {

    private boolean sleep = false;//是否开启全局睡眠
    private String command;
    private String day;
    private String time;
    private String type;//null or 起床
    private String remind;//@闹钟/@提醒

    /**
     * Reads command, day, time, type and remind, then the sleep byte, exactly as writeToParcel
     * writes them; one mismatch would shift every later field.
     */
    protected SpeechRemindBean(Parcel in) {
        this.command = in.readString();
        this.day = in.readString();
        this.time = in.readString();
        this.type = in.readString();
        this.remind = in.readString();
        // Any non-zero byte counts as true; writeToParcel only ever writes 1 or 0.
        this.sleep = in.readByte() != 0;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public boolean isSleep() {
        return sleep;
    }

    public void setSleep(boolean sleep) {
        this.sleep = sleep;
    }

    public static final Parcelable.Creator<SpeechRemindBean> CREATOR
            = new Parcelable.Creator<SpeechRemindBean>() {
        public SpeechRemindBean createFromParcel(Parcel in) {
            return new SpeechRemindBean(in);
        }

        public SpeechRemindBean[] newArray(int size) {
            return new SpeechRemindBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(command);
        dest.writeString(day);
        dest.writeString(time);
        dest.writeString(type);
        dest.writeString(remind);
        // The flag travels as one byte, 1 for true and 0 for false, which the constructor turns
        // back into a boolean.
        dest.writeByte((byte) (sleep ? 1 : 0));
    }
}
