package com.garlelin.db.entity;

/**
 * Version of one stored data category (device, model, module, ...), keyed by the category.
 */
public class Version {
    private String key;
    private String value;

    public Version(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public Version() {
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
