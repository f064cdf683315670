package com.garlelin.control.event;

/**
 * 地址刷新eventBus
 */
public class SipAddressRefreshEvent {
}
