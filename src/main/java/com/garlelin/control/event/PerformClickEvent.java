/*
 * Immutable event whose type string is fixed at construction and only read afterwards.
 */
package com.garlelin.control.event;

/**
 * 主页标签点击Event，type为"more"、"control"或"phone"
 */
public class PerformClickEvent {

    private final String type;

    public PerformClickEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
