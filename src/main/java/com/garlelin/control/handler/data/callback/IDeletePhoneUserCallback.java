/*
 * Callback that passes a success flag and the int id of the affected user.
 */
package com.garlelin.control.handler.data.callback;

/**
 * 删除手机用户
 */
public interface IDeletePhoneUserCallback {
    void onDeleteUser(boolean bSuccess, int userId);
}
