package com.garlelin.control.event;

/**
 * sip关闭弹窗事件
 */
public class SipCloseDialEvent {
}
