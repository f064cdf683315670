/*
 * Callback that passes success and cache flags plus a string-to-string version map.
 */
package com.garlelin.control.handler.data.callback;

import java.util.HashMap;

/**
 * 设备版本信息
 */
public interface IVersionCallback {
    void onVersion(boolean bSuccess, boolean bFromCache, HashMap<String, String> version);
}
