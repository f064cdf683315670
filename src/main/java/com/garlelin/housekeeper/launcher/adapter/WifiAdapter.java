/*
 * Lists Wi-Fi scan results in the item_wifi layout, showing each SSID, a lock icon when the
 * network advertises WPA or WEP, and a marker on the row whose BSSID equals the one given to
 * setNewData.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.housekeeper.launcher.R;

import java.util.List;

public class WifiAdapter extends BaseQuickAdapter<ScanResult, BaseViewHolder> {

    private String currentBSSID;
    public WifiAdapter() {
        super(R.layout.item_wifi);
    }


    /**
     * Stores the BSSID before handing over the list, so the convert calls triggered by the refresh
     * compare against the new value.
     */
    public void setNewData(List<ScanResult> list,String currentBSSID) {
        this.currentBSSID = currentBSSID;
        super.setNewData(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScanResult item) {
        ImageView ivNeedPwd = helper.getView(R.id.ivNeedPwd);
        ImageView ivCurrentWifi = helper.getView(R.id.ivCurrentWIFI);
        helper.setText(R.id.tvName, item.SSID);
        String capabilities = item.capabilities;

        // With empty capabilities the lock icon keeps whatever visibility the recycled row had;
        // "WPA2" matches through its "WPA" substring.
        if (!TextUtils.isEmpty(capabilities)) {
            if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                ivNeedPwd.setVisibility(View.VISIBLE);
            } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                ivNeedPwd.setVisibility(View.VISIBLE);
            } else {
                ivNeedPwd.setVisibility(View.GONE);
            }
        }

        // A null currentBSSID makes equals return false, so no row is marked.
        if (item.BSSID.equals(currentBSSID)) {
            ivCurrentWifi.setVisibility(View.VISIBLE);
        } else {
            ivCurrentWifi.setVisibility(View.GONE);
        }

    }
}
