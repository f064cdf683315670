package com.garlelin.control.event;

/**
 * 数据界面刷新eventBus
 */
public class DataRefreshEvent {
}
