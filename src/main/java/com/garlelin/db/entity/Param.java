/*
 * Holds one key/value pair as two strings set by the constructor or by setters; neither is
 * checked, so null or duplicate keys pass through unchanged.
 */
package com.garlelin.db.entity;

/**
 * 房间参数: one key/value pair.
 */
public class Param {
    private String key;
    private String value;

    public Param(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public Param() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
