/*
 * Callback that passes a success flag and an isRegister flag for the SIP state.
 */
package com.garlelin.control.handler.data.callback;

/**
 * 海康sip
 */
public interface IHkSipCallback {
    void onHKSip(boolean bSuccess, boolean isRegister);
}
