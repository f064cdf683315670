/*
 * Callback that passes a success flag, a bFromCache flag, and a help URL string.
 */
package com.garlelin.control.handler.data.callback;

/**
 * 帮助回调
 */
public interface IHelpCallback {
    void onHelp(boolean bSuccess, boolean bFromCache, String url);
}
