/*
 * Holds one checked-in guest's name through a single getter and setter.
 */
package com.garlelin.control.bean;

/**
 * 入住客人信息
 */
public class GuestInfo {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
