package com.garlelin.control.event;

/**
 * 移除通知Event
 */
public class RemoveAlarmEvent {
}
