/*
 * Callback that passes a success flag and an enable flag for the welcome music.
 */
package com.garlelin.control.handler.data.callback;

/**
 * 欢迎音乐
 */
public interface IWelcomeMusicCallback {
    void onWelcomeMusic(boolean bSuccess, boolean enable);
}
