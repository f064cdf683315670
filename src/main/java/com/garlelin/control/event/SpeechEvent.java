/*
 * Speech callback event. eventType is fixed at construction, and every other field is set
 * afterwards. A producer fills only the fields its event type uses and leaves the rest at null, 0
 * or false.
 */
package com.garlelin.control.event;

/**
 * 语音应用回调Event，eventType为init、auth、wakeup、text、command、update、destroy或standby
 */
public class SpeechEvent {

    /**
     * Final, unlike the other fields, so the callback kind given to the constructor stays fixed
     * for the event's life.
     */
    private final String eventType;
    private boolean success;
    private boolean full;
    /**
     * type and state are ints that read 0 when unset, so 0 can't be told apart from a real value
     * of 0.
     */
    private int type;
    private int state;
    private String data;
    private String command;
    private String result;

    public SpeechEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
