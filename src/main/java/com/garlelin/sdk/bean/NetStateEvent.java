/*
 * Carries one connected flag, which is false until setConnected is called.
 */
package com.garlelin.sdk.bean;

public class NetStateEvent {

    private boolean isConnected;

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public boolean isConnected() {
        return isConnected;
    }
}
