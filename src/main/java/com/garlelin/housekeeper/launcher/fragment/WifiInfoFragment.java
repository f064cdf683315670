/*
 * Lists the scanned Wi-Fi hotspots. initViews attaches a WifiInfoAdapter and fills it from
 * HotspotStore. Each HotspotRefreshEvent then only tells the adapter to redraw. Because
 * isRegisterEvent returns true, receiveEvent is subscribed to the event bus.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.garlelin.control.event.HotspotRefreshEvent;
import com.garlelin.control.store.HotspotStore;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.WifiInfoAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.FragmentManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫描到的Wifi列表显示
 */
public class WifiInfoFragment extends BaseFragment {
    WifiInfoAdapter wifiInfoAdapter;

    @Override
    public void initViews() {
        FragmentManager.addFragment(this);

        findViewById(R.id.ivClose).setOnClickListener(v -> {
            FragmentManager.removeFragment(WifiInfoFragment.this);
            back();
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerWifiInfo);
        recyclerView.setAdapter(wifiInfoAdapter = new WifiInfoAdapter());
        // The hotspot list is handed to the adapter only here; refresh events bring no new data
        // and just redraw what the adapter already holds.
        wifiInfoAdapter.setNewData(HotspotStore.instance().getHotspots());
    }

    /**
     * MAIN thread mode is required because notifying the adapter updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(HotspotRefreshEvent hotspotRefreshEvent) {
        wifiInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void bundleData(Bundle bundle) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }
}
