package com.garlelin.control.event;

/**
 * 报警界面刷新eventBus
 */
public class AlarmRefreshEvent {
}
