package com.garlelin.control.event;

/**
 * AI热区刷新EventBus
 */
public class HotspotRefreshEvent {
}
