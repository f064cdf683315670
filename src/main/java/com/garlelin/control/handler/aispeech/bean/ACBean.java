/*
 * Holds the alarm clock slot values from speech as plain strings. Dates and times stay text in the
 * formats noted on the fields, so a reader must parse them itself.
 */
package com.garlelin.control.handler.aispeech.bean;

/**
 * Slot of the alarm clock intents.
 */
public class ACBean extends SpeechBean {

    /**
     * date and day share one text format; nothing here checks that a value matches it.
     */
    private String date;//yyyyMMdd
    private String day;//yyyyMMdd
    private String time;//HH:mm:ss
    private String timeDay;//时间段
    private String remind;
    private String type;//rela/abso

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getTimeDay() {
        return timeDay;
    }

    public void setTimeDay(String timeDay) {
        this.timeDay = timeDay;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
