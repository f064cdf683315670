package com.garlelin.control.event;

/**
 * 唤醒界面关闭
 */
public class CloseSleepEvent {
}
