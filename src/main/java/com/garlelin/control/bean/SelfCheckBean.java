/*
 * Immutable self-check row. Both fields are final and set only in the constructor, so a result
 * can't change after creation.
 */
package com.garlelin.control.bean;

/**
 * 自检结果列表项
 */
public class SelfCheckBean {

    private final boolean success;
    private final String result;

    public SelfCheckBean(boolean success, String result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }
}
