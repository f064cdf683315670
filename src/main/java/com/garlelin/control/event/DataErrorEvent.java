/*
 * Mutable event with one int type; a type that is never set reads 0.
 */
package com.garlelin.control.event;

/**
 * 内存数据异常Event，type为1时自检多次仍未恢复
 */
public class DataErrorEvent {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
