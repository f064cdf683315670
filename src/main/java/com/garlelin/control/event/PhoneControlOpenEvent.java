package com.garlelin.control.event;

/**
 * 电话控制页打开Event
 */
public class PhoneControlOpenEvent {
}
