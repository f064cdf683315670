package com.garlelin.control.event;

/**
 * 电话播铃静音事件
 */
public class IncomingMuteEvent {
}
