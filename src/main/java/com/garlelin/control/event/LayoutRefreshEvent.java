package com.garlelin.control.event;

/**
 * 面板定制刷新EventBus
 */
public class LayoutRefreshEvent {
}
