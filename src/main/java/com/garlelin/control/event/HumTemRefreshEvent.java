package com.garlelin.control.event;

/**
 * 温湿度界面刷新eventBus
 */
public class HumTemRefreshEvent {
}
