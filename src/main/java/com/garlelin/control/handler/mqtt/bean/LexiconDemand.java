/*
 * Holds one word entry as three strings, name, anotherName and type; each is null until set and is
 * stored as given, with no trimming or checks.
 */
package com.garlelin.control.handler.mqtt.bean;

/**
 * 词库协议: a goods word, its other name and its category.
 */
public class LexiconDemand {
    private String name;
    private String anotherName;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnotherName() {
        return anotherName;
    }

    public void setAnotherName(String anotherName) {
        this.anotherName = anotherName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
