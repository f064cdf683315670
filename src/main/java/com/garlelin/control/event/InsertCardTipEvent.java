/*
 * Immutable event whose only value, a final open flag, is fixed at construction.
 */
package com.garlelin.control.event;

/**
 * 插卡提示Event，open为true时显示提示，false时关闭
 */
public class InsertCardTipEvent {

    private final boolean open;

    public InsertCardTipEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
