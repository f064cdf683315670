/*
 * One-method callback taking a registration flag and a reason text.
 */
package com.garlelin.aidl.sip;

/**
 * Sip连接监听
 */

public interface ISipConnectListener {

    void onSuccess(boolean isRegister,String reason);
}
