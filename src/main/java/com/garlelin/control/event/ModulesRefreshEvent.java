package com.garlelin.control.event;

/**
 * 软定制刷新EventBus
 */
public class ModulesRefreshEvent {
}
