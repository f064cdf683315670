package com.garlelin.control.event;

/**
 * 空调打开界面EventBus
 */
public class ACOnEvent {
}
