/*
 * Tabbed page with one CurtainFragment per visible curtain. init, called from bundleData, builds
 * the devices list and the fragments list in the same order, so a tab's position is also its page
 * index. initViews attaches both adapters and selects the first tab, and onItemClick keeps the
 * selected flag and the shown page in step. Any DevicesRefreshEvent closes the page.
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurtainsFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private TabRecyclerAdapter tabAdapter;
    private NonSwipeViewPager vp;
    private RecyclerView recyclerTab;
    private VPAdapter vpAdapter;
    private List<Device> devices;
    /**
     * Index into devices of the tab marked selected. onItemClick and refreshAdapter use it to
     * clear the old flag.
     */
    private int selectedPos;

    private final List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void bundleData(Bundle bundle) {
        init();
    }

    @Override
    public void initViews() {
        findViewById(R.id.btnClose).setOnClickListener(v -> {
            FragmentManager.removeFragment(CurtainsFragment.this);
            back();
        });
        vp = (NonSwipeViewPager) findViewById(R.id.vp2);
        recyclerTab = (RecyclerView) findViewById(R.id.recyclerTab);

        refreshAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(DevicesRefreshEvent event) {
        // Tabs and pages are built once from a snapshot of the device store, so a device refresh
        // closes the page instead of rebuilding it.
        FragmentManager.removeFragment(CurtainsFragment.this);
        back();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The old flag is cleared before the new one is set, so tapping the tab that is already
        // selected leaves it selected.
        devices.get(selectedPos).setSelected(false);
        devices.get(position).setSelected(true);
        tabAdapter.notifyItemChanged(selectedPos);
        tabAdapter.notifyItemChanged(position);
        selectedPos = position;
        // VP
        vp.setCurrentItem(position, false);
    }

    private void refreshAdapter() {
        // The guard keeps an empty list from throwing. When devices are present, the first one
        // becomes the selected tab.
        if (devices != null && !devices.isEmpty()) {
            devices.get(selectedPos).setSelected(false);
            devices.get(0).setSelected(true);
        }
        selectedPos = 0;
        recyclerTab.setAdapter(tabAdapter);
        tabAdapter.setNewData(devices);
        // VP
        vp.setAdapter(vpAdapter);
        vp.setCurrentItem(selectedPos, false);
    }

    private void init() {
        selectedPos = 0;
        devices = new ArrayList<>();
        tabAdapter = new TabRecyclerAdapter();
        tabAdapter.setOnItemClickListener(this);

        List<? extends IDevice> curtains = DeviceStore.instance().getCurtains();
        for (IDevice iDevice : curtains) {
            Device device = iDevice.getDevice();
            // A device that is null or not marked to show gets neither a tab nor a page.
            if (device != null && device.isShow()) {
                device.setSelected(false);
                devices.add(device);

                // fragments
                CurtainFragment fragment = new CurtainFragment();
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", device.getId());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        // Using the child fragment manager makes the pages belong to this fragment.
        vpAdapter = new VPAdapter(getChildFragmentManager(), fragments);
    }

    @Override
    public void onDestroyView() {
        tabAdapter.setOnItemClickListener(null);
        // vp is only set in initViews, so it can still be null here.
        if (vp != null) {
            vp.removeAllViews();
            vp.setAdapter(null);
        }
        super.onDestroyView();
    }
}
