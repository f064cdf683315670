/*
 * Callback with no arguments, used as a bare notification that a state changed.
 */
package com.garlelin.control.handler.data.callback;

/**
 * 状态回调
 */
public interface IStateCallback {
    void onState();
}
