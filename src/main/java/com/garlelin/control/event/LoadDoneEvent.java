package com.garlelin.control.event;

/**
 * 数据加载完成EventBus
 */
public class LoadDoneEvent {
}
