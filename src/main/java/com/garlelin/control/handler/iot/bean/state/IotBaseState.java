/*
 * Mutable holder of an id, a name and a state string, with one getter and one setter per field;
 * IotLampState extends it with more fields.
 */
package com.garlelin.control.handler.iot.bean.state;

public class IotBaseState {
    private String id;
    private String name;
    private String state;//open/close

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setState(String state) {
        this.state = state;
    }
    public String getState() {
        return state;
    }
}
