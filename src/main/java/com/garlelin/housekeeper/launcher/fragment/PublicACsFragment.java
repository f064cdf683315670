/*
 * Builds a tabbed screen for climate devices. bundleData collects the visible air conditioners and
 * then the visible floor heatings from DeviceStore, and for each one adds its Device to the tab
 * list and a matching page fragment to the page list in the same order, so a tab index is also its
 * page index. initViews attaches the tab RecyclerView and marks the selected tab. A tab click
 * moves the selection and switches the non-swiping ViewPager. The pager adapter is rebuilt in
 * initViews and again each time the fragment becomes visible.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.control.adapter.VPAdapter;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.db.entity.Device;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.TabRecyclerAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.widget.NonSwipeViewPager;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.FloorHeating;

import java.util.ArrayList;
import java.util.List;

/**
 * 空调
 */
public class PublicACsFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private NonSwipeViewPager vp;
    /**
     * Page list that runs parallel to devices: the page at index i controls devices.get(i). It is
     * only added to in bundleData.
     */
    private final List<BaseFragment> fragments = new ArrayList<>();
    private List<Device> devices;

    private TabRecyclerAdapter tabAdapter;

    /**
     * Index into both devices and fragments; it starts at 0 in bundleData.
     */
    private int selectedPos;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_public_acs;
    }

    @Override
    public void bundleData(Bundle bundle) {
        setRoot(true);
        selectedPos = 0;
        devices = new ArrayList<>();
        tabAdapter = new TabRecyclerAdapter();
        tabAdapter.setOnItemClickListener(this);
        List<AirCondition> acs = DeviceStore.instance().getAirConditions();
        List<FloorHeating> fhs = DeviceStore.instance().getFloorHeatings();
        for (IDevice device : acs) {
            Device d = device.getDevice();
            if (d != null && d.isShow()) {
                // Clears the flag so no tab is marked yet; initViews then marks only the tab at
                // selectedPos.
                d.setSelected(false);
                devices.add(d);
                Bundle args = new Bundle();
                // Each page reads the device it controls from the "deviceId" argument.
                args.putString("deviceId", d.getId());
                // The literal is the receiver, so a null device code does not throw and falls to
                // the else branch; only the code "aircondition_10v" gets AC10VFragment.
                if ("aircondition_10v".equals(d.getDeviceCode())) {
                    AC10VFragment fragment = new AC10VFragment();
                    fragment.setArguments(args);
                    fragments.add(fragment);
                } else {
                    ACFragment fragment = new ACFragment();
                    fragment.setArguments(args);
                    fragments.add(fragment);
                }
            }
        }
        // Floor heatings are appended after all air conditioners. With 2 visible ACs and 1 floor
        // heating, the heating becomes tab and page 2.
        for (IDevice device : fhs) {
            Device d = device.getDevice();
            if (d != null && d.isShow()) {
                d.setSelected(false);
                devices.add(d);
                Bundle args = new Bundle();
                args.putString("deviceId", d.getId());
                FloorHeatingFragment fragment = new FloorHeatingFragment();
                fragment.setArguments(args);
                fragments.add(fragment);
            }
        }
    }

    @Override
    public void initViews() {
        vp = findViewById(R.id.vp2);
        ((RecyclerView) findViewById(R.id.recyclerTab)).setAdapter(tabAdapter);
        // Guards get(0), which would throw on an empty list when no device is visible.
        if (!devices.isEmpty()) {
            devices.get(selectedPos).setSelected(true);
        }
        tabAdapter.setNewData(devices);
        refreshAdapter();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refreshAdapter();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // selectedPos still holds the old index here, so the old row is cleared and refreshed
        // before selectedPos is overwritten.
        devices.get(selectedPos).setSelected(false);
        devices.get(position).setSelected(true);
        tabAdapter.notifyItemChanged(selectedPos);
        tabAdapter.notifyItemChanged(position);
        selectedPos = position;
        // Passing false switches to the page without the scroll animation, so the page stays in
        // step with the tab.
        vp.setCurrentItem(position, false);
    }

    private void refreshAdapter() {
        // Builds a new adapter over the same fragments list each time, then re-applies selectedPos
        // so the shown page matches the selected tab.
        VPAdapter adapter = new VPAdapter(getFragmentManager(), fragments);
        vp.setAdapter(adapter);
        vp.setCurrentItem(selectedPos, false);
    }

}
