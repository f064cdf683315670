/*
 * Key state extending IotBaseState with int address and code fields, both zero until set.
 */
package com.garlelin.control.handler.iot.bean.state;

public class IotKeyState extends IotBaseState {
    private int address;
    private int code;

    public void setAddress(int address) {
        this.address = address;
    }
    public int getAddress() {
        return address;
    }

    public void setCode(int code) {
        this.code = code;
    }
    public int getCode() {
        return code;
    }
}
