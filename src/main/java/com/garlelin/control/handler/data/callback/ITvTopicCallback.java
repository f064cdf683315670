/*
 * Callback that passes a success flag and a topic string identifying TV programs.
 */
package com.garlelin.control.handler.data.callback;

/**
 * TV节目唯一标识
 */
public interface ITvTopicCallback {
    void onTvTopics(boolean bSuccess, String topic);
}
