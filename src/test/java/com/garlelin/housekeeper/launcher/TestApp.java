package com.garlelin.housekeeper.launcher;

import com.elvishew.xlog.XLog;

/**
 * Robolectric creates the manifest's receivers before App.onCreate (a device makes them only for a
 * broadcast, after it), and their loggers need XLog: Robolectric takes this Test-prefixed App in its place.
 */
public class TestApp extends App {
    static {
        XLog.init();
    }
}
