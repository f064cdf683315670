/*
 * Single-method callback that passes only a success flag and no other data.
 */
package com.garlelin.control.handler.data.callback;

/**
 * 授权时间
 */
public interface IAuthTimeCallback {
    void onAuthTime(boolean bSuccess);
}
