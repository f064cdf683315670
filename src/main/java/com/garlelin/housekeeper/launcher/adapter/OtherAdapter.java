/*
 * Lists miscellaneous devices as rows with a localized name and an on/off switch whose checked
 * state mirrors the device's current state. Toggling is not handled here: the switch is registered
 * as a child-click target, so the owning screen's item-child-click listener receives the tap and
 * decides what to send.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Device;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.serialport.dev.IDevice;

public class OtherAdapter extends BaseQuickAdapter<IDevice, BaseViewHolder> {

    public OtherAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, IDevice iDevice) {
        // Registering the switch routes its clicks to the adapter's OnItemChildClickListener, with
        // the row position attached.
        helper.addOnClickListener(R.id.switchOther);
        TextView tvOtherName = helper.getView(R.id.tvOtherName);
        Switch switchOther = helper.getView(R.id.switchOther);
        Device device = iDevice.getDevice();
        // Rows whose device record is null are left as previously bound, both name and switch.
        if (device != null) {
            tvOtherName.setText(Util.getNameByLanguage(device.getDeviceName()));
            // Only the exact state "open" checks the switch; "closed" or any other value leaves it
            // unchecked.
            switchOther.setChecked("open".equals(iDevice.getState().getState()));
        }
    }
}
