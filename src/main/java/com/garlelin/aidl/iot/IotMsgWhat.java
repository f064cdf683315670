/*
 * Integer codes 201 to 203; they do not collide with SipMsgWhat's 301 to 303 or SpeechMsgWhat's
 * 101 to 119.
 */
package com.garlelin.aidl.iot;

/**
 * 扩展板通讯指令号
 */

public class IotMsgWhat {
    //扩展板通讯相关what
    public static final int WHAT_IOT_CLIENT_REPLY=201;		//扩展板通讯初始化
    public static final int WHAT_IOT_TO_LAUNCHER =202; //扩展板返回消息
    public static final int WHAT_LAUNCHER_TO_IOT =203;  //给扩展板发送消息
}
