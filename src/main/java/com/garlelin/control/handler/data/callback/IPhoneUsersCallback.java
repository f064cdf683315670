/*
 * Callback that passes a success flag and a list of PhoneUserResp.PhoneUser entries, with no cache
 * flag.
 */
package com.garlelin.control.handler.data.callback;

import com.garlelin.control.bean.PhoneUserResp;

import java.util.List;

/**
 * 手机用户
 */
public interface IPhoneUsersCallback {
    void onPhoneUsers(boolean bSuccess, List<PhoneUserResp.PhoneUser> phoneUsers);
}
