package com.garlelin.db.entity;

/**
 * Last known state of one device (type 2), as status JSON, keyed by the device id.
 */
public class State {
    private String stateId;
    private int type;
    private String status;

    public State(String stateId, int type, String status) {
        this.stateId = stateId;
        this.type = type;
        this.status = status;
    }

    public State() {
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
