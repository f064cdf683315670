/*
 * Mutable log record made of identifying strings (message id, device name, room code), type, event
 * and check result as text, and three long values: a check time, a close-door time and a power
 * duration.
 */
package com.garlelin.control.handler.mqtt.bean;

/**
 * 无卡取电日志; times are in milliseconds.
 */
public class NoCardLog {
    private String messageId;
    private String deviceName;
    private String roomCode;
    private String type;
    private String event;
    /**
     * A String rather than a boolean, so the record carries whatever result text the caller sets;
     * null means it was never set.
     */
    private String checkResult;
    /**
     * The three long fields start at 0, so an unset time reads 0; powerDuration is set on its own
     * and is not computed here from the other two times.
     */
    private long checkTime;
    private long closeDoorTime;
    private long powerDuration;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public long getCloseDoorTime() {
        return closeDoorTime;
    }

    public void setCloseDoorTime(long closeDoorTime) {
        this.closeDoorTime = closeDoorTime;
    }

    public long getPowerDuration() {
        return powerDuration;
    }

    public void setPowerDuration(long powerDuration) {
        this.powerDuration = powerDuration;
    }
}
