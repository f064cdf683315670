package com.garlelin.control.event;

/**
 * WiFi界面打开Event
 */
public class WifiOpenEvent {
}
