package com.garlelin.control.event;

/**
 * 跳转参数刷新eventBus
 */
public class JackRefreshEvent {
}
