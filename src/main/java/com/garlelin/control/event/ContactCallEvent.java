/*
 * Immutable event carrying an int address book position, set once in the constructor.
 */
package com.garlelin.control.event;

/**
 * 通讯录拨号Event，携带通讯录位置
 */
public class ContactCallEvent {

    private final int position;

    public ContactCallEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
