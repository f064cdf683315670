/*
 * Presents one tabbed screen for every shown air conditioner and floor heating device. bundleData
 * collects the devices and builds a matching control fragment for each. initViews binds the tab
 * list and the non-swiping pager, and a tab tap moves both the highlight and the pager page. The
 * devices list and the fragments list are filled together in the same order, so tab position i
 * always belongs to page i. A DevicesRefreshEvent closes the screen instead of rebuilding it.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.control.adapter.VPAdapter;
import com.garlelin.control.event.DevicesRefreshEvent;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.db.entity.Device;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.TabRecyclerAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.FragmentManager;
import com.garlelin.sdk.widget.NonSwipeViewPager;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.FloorHeating;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ACsFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Pages in tab order; index i holds the control fragment for devices.get(i).
     */
    private final List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Index of the tab currently flagged selected. It is kept in step with that device's selected
     * flag so the old tab can be cleared on the next tap.
     */
    private int selectedPos;
    private List<Device> devices;
    private TabRecyclerAdapter tabAdapter;
    private NonSwipeViewPager vp;

    @Override
    public void bundleData(Bundle bundle) {
        selectedPos = 0;
        devices = new ArrayList<>();
        // The tab adapter is created here, so bundleData must run before initViews, which hands
        // tabAdapter to the RecyclerView.
        tabAdapter = new TabRecyclerAdapter();
        tabAdapter.setOnItemClickListener(this);

        initTab();
    }

    @Override
    public void initViews() {
        findViewById(R.id.btnClose).setOnClickListener(v -> {
            FragmentManager.removeFragment(this);
            back();
        });
        vp = findViewById(R.id.vp2);
        RecyclerView recyclerTab = findViewById(R.id.recyclerTab);
        recyclerTab.setAdapter(tabAdapter);
        // Runs after vp is found, because refreshAdapter sets the pager adapter. With no shown
        // devices, both adapters stay empty and no tab is flagged.
        refreshAdapter();

        FragmentManager.addFragment(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(DevicesRefreshEvent event) {
        // The screen is closed rather than refreshed, because the device and page lists are built
        // only once, in bundleData.
        FragmentManager.removeFragment(this);
        back();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clears the old tab before flagging the new one, so tapping the already selected tab
        // leaves it selected. Example: from tab 0, tapping tab 2 clears device 0, flags device 2,
        // redraws rows 0 and 2, and shows page 2.
        devices.get(selectedPos).setSelected(false);
        devices.get(position).setSelected(true);
        tabAdapter.notifyItemChanged(selectedPos);
        tabAdapter.notifyItemChanged(position);
        selectedPos = position;
        // false switches pages without the scroll animation.
        vp.setCurrentItem(position, false);
    }

    private void refreshAdapter() {
        if (devices != null && !devices.isEmpty()) {
            // Moves the selected flag from the tab that held it to the first tab, matching the
            // reset of selectedPos and the pager's first page.
            devices.get(selectedPos).setSelected(false);
            devices.get(0).setSelected(true);
        }
        selectedPos = 0;
        VPAdapter vpAdapter = new VPAdapter(getChildFragmentManager(), fragments);
        vp.setAdapter(vpAdapter);
        tabAdapter.setNewData(devices);
    }

    private void initTab() {
        List<AirCondition> airConditions = DeviceStore.instance().getAirConditions();
        List<FloorHeating> floorHeatings = DeviceStore.instance().getFloorHeatings();
        // Air conditioners are added before floor heating, which fixes the tab order. A device
        // with no Device record or not marked to show gets neither a tab nor a page.
        for (IDevice airCondition : airConditions) {
            Device device = airCondition.getDevice();
            if (device != null && device.isShow()) {
                device.setSelected(false);
                devices.add(device);

                Bundle bundle = new Bundle();
                bundle.putString("deviceId", device.getId());
                // A device with code "aircondition_10v" gets AC10VFragment and every other air
                // conditioner gets ACFragment. Each page receives the device id under "deviceId".
                if ("aircondition_10v".equals(device.getDeviceCode())) {
                    AC10VFragment ac10VFragment = new AC10VFragment();
                    ac10VFragment.setArguments(bundle);
                    fragments.add(ac10VFragment);
                } else {
                    ACFragment acFragment = new ACFragment();
                    acFragment.setArguments(bundle);
                    fragments.add(acFragment);
                }
            }
        }
        for (IDevice floorHeating : floorHeatings) {
            Device device = floorHeating.getDevice();
            if (device != null && device.isShow()) {
                device.setSelected(false);
                devices.add(device);

                Bundle bundle = new Bundle();
                bundle.putString("deviceId", device.getId());
                FloorHeatingFragment floorHeatingFragment = new FloorHeatingFragment();
                floorHeatingFragment.setArguments(bundle);
                fragments.add(floorHeatingFragment);
            }
        }
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab;
    }

    @Override
    public void onDestroyView() {
        tabAdapter.setOnItemClickListener(null);
        // vp is only assigned in initViews. When it is set, the pager's child views and adapter
        // are dropped before the base teardown.
        if (vp != null) {
            vp.removeAllViews();
            vp.setAdapter(null);
        }
        super.onDestroyView();
    }
}
