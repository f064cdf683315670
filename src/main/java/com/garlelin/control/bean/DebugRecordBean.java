/*
 * Mutable record of one debug entry, with an int category, its text and a long time, each set and
 * read through plain getters and setters.
 */
package com.garlelin.control.bean;

/**
 * 调试记录：类别、内容、时间
 */
public class DebugRecordBean {

    private int type;
    private String record;
    private long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
