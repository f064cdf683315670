package com.garlelin.control.event;

/**
 * 电话挂断Event
 */
public class PhoneHangupEvent {
}
