/*
 * Mutable event pairing one result line with an error flag. The flag defaults to false, so a
 * result that is never marked counts as a non-error.
 */
package com.garlelin.control.event;

/**
 * 自检结果Event，每条结果一行
 */
public class SelfCheckResultEvent {

    private String data;
    private boolean error;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
