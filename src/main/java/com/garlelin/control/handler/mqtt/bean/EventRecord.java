/*
 * Mutable record of one event: message id, device name and room code; the event's type, name,
 * source and value as strings; and its time as a long. No field is checked when set.
 */
package com.garlelin.control.handler.mqtt.bean;

/**
 * 事件记录; eventTime is in milliseconds.
 */
public class EventRecord {
    /**
     * Every String field stays null until its setter is called, so readers must handle a missing
     * message id, device name or room code.
     */
    private String messageId;
    private String deviceName;
    private String roomCode;
    private String eventType;
    private String eventName;
    private String eventSource;
    private String eventValue;
    /**
     * A long is needed because millisecond counts above 2,147,483,647 (just under 25 days) do not
     * fit in an int; an unset time reads 0, indistinguishable from a real zero.
     */
    private long eventTime;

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

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventSource() {
        return eventSource;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }
}
