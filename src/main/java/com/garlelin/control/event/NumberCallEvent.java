/*
 * Mutable event carrying the number to dial as a string, which is null until set.
 */
package com.garlelin.control.event;

/**
 * 号码拨号Event
 */
public class NumberCallEvent {

    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
