package com.garlelin.control.event;

/**
 * 夜起概览界面打开Event
 */
public class NightUpOpenEvent {
}
