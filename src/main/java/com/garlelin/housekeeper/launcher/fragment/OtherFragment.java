/*
 * Lists switchable devices and sends open or close commands when a row's switch is tapped. The
 * "type" argument read in bundleData picks the list: "ven" shows ventilators, anything else shows
 * jacks followed by ventilators. Commands run on GlobalThreadPool. A successful result calls
 * ReverseControl.reverse(), and a failure posts a toast back to the UI thread.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.control.handler.control.JackControl;
import com.garlelin.control.handler.control.ReverseControl;
import com.garlelin.control.handler.control.VenControl;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.OtherAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.FragmentManager;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.Jack;
import com.garlelin.serialport.dev.impl.Ventilator;

import java.util.ArrayList;
import java.util.List;

public class OtherFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    private OtherAdapter otherAdapter;
    /**
     * Any value other than "ven", including null when the argument is absent, selects the combined
     * list.
     */
    private String type;

    @Override
    public void bundleData(Bundle bundle) {
        // Expects the arguments bundle to carry "type", as set by MoreFragment for the exhaust
        // row.
        type = bundle.getString("type");
        otherAdapter = new OtherAdapter(R.layout.item_other);
        otherAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_other;
    }

    @Override
    public void initViews() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        RecyclerView recyclerView = findViewById(R.id.recyclerOther);
        recyclerView.setAdapter(otherAdapter);
        if ("ven".equals(type)) {
            tvTitle.setText(getString(R.string.fan));
            otherAdapter.setNewData(DeviceStore.instance().getVisibleVentilators());
        } else {
            tvTitle.setText(getString(R.string.other_device));
            // Copies the jacks into a new list, so addAll does not touch DeviceStore's own list.
            // The result lists jacks before ventilators.
            List<IDevice> devices = new ArrayList<>(DeviceStore.instance().getVisibleJacks());
            devices.addAll(DeviceStore.instance().getVisibleVentilators());
            otherAdapter.setNewData(devices);
        }
        // Removes itself from FragmentManager before going back, pairing with the addFragment call
        // below.
        findViewById(R.id.ivClose).setOnClickListener(v -> {
            FragmentManager.removeFragment(this);
            back();
        });
        FragmentManager.addFragment(this);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // A null item matches neither instanceof check, so no command is sent.
        IDevice device = otherAdapter.getItem(position);
        // If the clicked child is the switch itself, findViewById returns that same view.
        Switch switchOther = view.findViewById(R.id.switchOther);
        // The tap has already flipped the switch, so its new state is handed to the handler at
        // once. Only Ventilator and Jack items get a handler; any other IDevice sends nothing.
        CompoundButton.OnCheckedChangeListener listener = null;
        if (device instanceof Ventilator) {
            listener = (compoundButton, isChecked) -> {
                if (isChecked) {
                    // The command leaves the UI thread. Its callback can return on another thread,
                    // which is why the failure toast is posted through runOnUi.
                    GlobalThreadPool.getPool().execute(() -> VenControl.ventilator((Ventilator) device, null, "open", (success, message) -> {
                        if (success) {
                            ReverseControl.reverse();
                        } else {
                            // The toast is skipped if the fragment is no longer attached to an
                            // activity when a failed result arrives.
                            runOnUi(() -> showToast(App.instance(), App.instance().getString(R.string.dev_control_failed)));
                        }
                    }));
                } else {
                    GlobalThreadPool.getPool().execute(() -> VenControl.ventilator((Ventilator) device, null, "close", (success, message) -> {
                        if (success) {
                            ReverseControl.reverse();
                        } else {
                            runOnUi(() -> showToast(App.instance(), App.instance().getString(R.string.dev_control_failed)));
                        }
                    }));
                }
            };
        } else if (device instanceof Jack) {
            listener = (compoundButton, isChecked) -> {
                if (isChecked) {
                    GlobalThreadPool.getPool().execute(() -> JackControl.jack((Jack) device, null, "open", (success, message) -> {
                        if (success) {
                            ReverseControl.reverse();
                        } else {
                            runOnUi(() -> showToast(App.instance(), App.instance().getString(R.string.dev_control_failed)));
                        }
                    }));
                } else {
                    GlobalThreadPool.getPool().execute(() -> JackControl.jack((Jack) device, null, "close", (success, message) -> {
                        if (success) {
                            ReverseControl.reverse();
                        } else {
                            runOnUi(() -> showToast(App.instance(), App.instance().getString(R.string.dev_control_failed)));
                        }
                    }));
                }
            };
        }
        if (listener != null) {
            // The listener is called directly and never attached to the switch, so each tap sends
            // one command matching the switch's current state.
            listener.onCheckedChanged(switchOther, switchOther.isChecked());
        }
    }
}
