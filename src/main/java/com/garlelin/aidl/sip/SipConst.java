/*
 * Type strings; SipHandler and SipManager use literals, not these constants.
 */
package com.garlelin.aidl.sip;

public class SipConst {

    public static final String TYPE_REGISTER = "register";
    public static final String TYPE_INCOMING = "incoming";
    public static final String TYPE_CALL = "call";
}
