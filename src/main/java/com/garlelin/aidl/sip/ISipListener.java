/*
 * Receives SIP events that SipHandler decodes from the service's reply messages.
 */
package com.garlelin.aidl.sip;

public interface ISipListener {

    void onRegister(int status,String reason);

    void onCallState(int callState,String state,String remoteNum,boolean hasVideo);

    void onVoiceMsg(int newCount,int totalCount);

    void onIncoming(String phoneNum);

}
