package com.garlelin.control.event;

/**
 * 柔性控制界面刷新eventBus
 */
public class ControlRefreshEvent {
}
