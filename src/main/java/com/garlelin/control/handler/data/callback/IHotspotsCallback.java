/*
 * Callback that passes a success flag, a bFromCache flag, and a list of Hotspot entities.
 */
package com.garlelin.control.handler.data.callback;

import com.garlelin.db.entity.Hotspot;

import java.util.List;

/**
 * 热点信息
 */
public interface IHotspotsCallback {
    void onHotspots(boolean bSuccess, boolean bFromCache, List<Hotspot> data);
}
