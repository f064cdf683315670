package com.garlelin.control.event;

/**
 * 重新初始化Event
 */
public class RestartEvent {
}
