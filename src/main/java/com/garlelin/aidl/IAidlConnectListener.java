/*
 * Callbacks SipManager fires when its service binding succeeds, fails or drops.
 */
package com.garlelin.aidl;

public interface IAidlConnectListener {

    void onSuccess();

    void onFailure(String reason);

    void onDisconnect();

}
