/*
 * Callback that passes a success flag and a topic string after a delete-self operation.
 */
package com.garlelin.control.handler.data.callback;

/**
 * 清除自身配置
 */
public interface IDeleteSelfCallback {
    void onDeleteSelf(boolean bSuccess, String topic);
}
