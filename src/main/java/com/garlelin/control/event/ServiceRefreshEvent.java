package com.garlelin.control.event;

/**
 * 服务界面刷新eventBus
 */
public class ServiceRefreshEvent {
}
