/*
 * Codes 301 to 303: the handshake, the replies SipHandler handles, and the commands SipManager
 * sends.
 */
package com.garlelin.aidl.sip;

public class SipMsgWhat {

    //sip通讯相关what
    public static final int WHAT_SIP_CLIENT_REPLY=301;		//sip通讯初始化
    public static final int WHAT_SIP_TO_LAUNCHER =302; //Sip返回消息
    public static final int WHAT_LAUNCHER_TO_SIP =303;  //给Sip发送消息

}
