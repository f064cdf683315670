/*
 * Callback that passes a single isOpen flag for the SIP do-not-disturb state.
 */
package com.garlelin.control.handler.data.callback;

/**
 * sip的DND状态
 */
public interface ISipDNDStateCallback {
    void onSipDNDState(boolean isOpen);
}
