package com.garlelin.control.event;

/**
 * 设备连接、连通刷新eventBus
 */
public class DevicesRefreshEvent {
}
