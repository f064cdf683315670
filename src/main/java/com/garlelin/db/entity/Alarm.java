/*
 * Plain data holder for one alarm record. The six-argument constructor fills every field at once.
 * The no-argument one leaves the fields at Java defaults for code that fills them through setters.
 */
package com.garlelin.db.entity;

/**
 * 闹钟. Type 1 is the guest's own alarm, type 2 the front-desk wake-up call.
 */
public class Alarm {
    /**
     * Boxed Long, so the id can be null, unlike the primitive fields below it.
     */
    private Long id;
    /**
     * 前台叫醒编号
     */
    private String morningId;
    private int type;
    /**
     * 响铃时间(毫秒时间戳)
     */
    private long time;
    private String content;
    private boolean enable;

    public Alarm(Long id, String morningId, int type, long time, String content, boolean enable) {
        this.id = id;
        this.morningId = morningId;
        this.type = type;
        this.time = time;
        this.content = content;
        this.enable = enable;
    }

    public Alarm() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMorningId() {
        return morningId;
    }

    public void setMorningId(String morningId) {
        this.morningId = morningId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the primitive flag, so an Alarm made with the no-argument constructor reports false
     * until setEnable is called.
     */
    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
