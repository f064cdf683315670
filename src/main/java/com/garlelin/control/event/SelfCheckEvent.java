/*
 * Mutable event holding one data string, which is null until setData runs.
 */
package com.garlelin.control.event;

/**
 * 自检Event，data为"start"或"end"
 */
public class SelfCheckEvent {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
