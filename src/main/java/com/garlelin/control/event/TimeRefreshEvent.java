package com.garlelin.control.event;

/**
 * 时钟界面刷新eventBus
 */
public class TimeRefreshEvent {
}
