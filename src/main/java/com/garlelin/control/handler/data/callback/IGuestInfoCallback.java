/*
 * Callback that passes a success flag and a GuestInfo bean with the guest configuration.
 */
package com.garlelin.control.handler.data.callback;

import com.garlelin.control.bean.GuestInfo;

/**
 * 游客配置信息
 */
public interface IGuestInfoCallback {
    void onGuestInfo(boolean bSuccess, GuestInfo info);
}
