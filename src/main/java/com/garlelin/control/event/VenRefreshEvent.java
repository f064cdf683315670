package com.garlelin.control.event;

/**
 * 通风界面刷新eventBus
 */
public class VenRefreshEvent {
}
