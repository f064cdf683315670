/*
 * Receives PWebSocketClient's open, message, error and close events.
 */
package com.garlelin.sdk.socket;

public interface WebSocketListener {
    void onMessage(String data);

    void onError(String msg);

    void onClose();

    void onConnected();
}
