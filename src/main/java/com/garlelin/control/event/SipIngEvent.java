package com.garlelin.control.event;

/**
 * sip通话中事件
 */
public class SipIngEvent {
}
