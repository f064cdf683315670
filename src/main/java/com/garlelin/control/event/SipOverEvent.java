package com.garlelin.control.event;

/**
 * SIP结束事件
 */
public class SipOverEvent {
}
