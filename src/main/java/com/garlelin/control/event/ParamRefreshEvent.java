package com.garlelin.control.event;

/**
 * 参数界面刷新eventBus
 */
public class ParamRefreshEvent {
}
