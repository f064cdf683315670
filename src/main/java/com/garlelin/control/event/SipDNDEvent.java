package com.garlelin.control.event;

/**
 * sip界面DND事件
 */
public class SipDNDEvent {
}
