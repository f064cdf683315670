/*
 * Callback that passes a success flag together with a token string.
 */
package com.garlelin.control.handler.data.callback;

/**
 * token值
 */
public interface IControlTokenCallback {
    void onToken(boolean bSuccess, String token);
}
