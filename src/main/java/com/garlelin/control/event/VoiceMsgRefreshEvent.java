/*
 * Carries the unread voice-message count; it reads 0 until setUnreadMsgCount is called, and the
 * setter stores any int as given.
 */
package com.garlelin.control.event;

/**
 * 语音留言刷新Event，携带未读消息数
 */
public class VoiceMsgRefreshEvent {

    private int unreadMsgCount;

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
}
