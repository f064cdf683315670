/*
 * Holds the hotspot list. cache stores the list it is given, then calls HttpApi.getWifiInfo, whose
 * callback replaces the list on success or clears it on failure. The callback posts a
 * HotspotRefreshEvent in both cases.
 */
package com.garlelin.control.store;

import com.garlelin.control.event.HotspotRefreshEvent;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.db.entity.Hotspot;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 热点信息缓存
 */
public class HotspotStore {
    private static HotspotStore instance;
    private List<Hotspot> hotspots = new ArrayList<>();

    private HotspotStore() {

    }

    public static HotspotStore instance() {
        if (instance == null) {
            instance = new HotspotStore();
        }
        return instance;
    }

    public void cache(List<Hotspot> hotspots) {
        this.hotspots = hotspots;
        HttpApi.getWifiInfo((success,isLocal, hotspots1) -> {
            if (success) {
                this.hotspots = hotspots1;
            } else {
                // clear empties whichever list is held at that moment, which can be the very list
                // the caller passed to cache.
                this.hotspots.clear();
            }
            EventBus.getDefault().post(new HotspotRefreshEvent());
        });
    }

    public List<Hotspot> getHotspots() {
        return hotspots;
    }

}
