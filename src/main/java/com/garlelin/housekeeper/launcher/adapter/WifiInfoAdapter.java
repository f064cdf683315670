/*
 * Shows stored Hotspot credentials in the item_wifi_info layout, with the account and the password
 * each prefixed by a Chinese label naming that field.
 */
package com.garlelin.housekeeper.launcher.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.db.entity.Hotspot;
import com.garlelin.housekeeper.launcher.R;

public class WifiInfoAdapter extends BaseQuickAdapter<Hotspot, BaseViewHolder> {
    public WifiInfoAdapter() {
        super(R.layout.item_wifi_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, Hotspot item) {
        helper.setText(R.id.tvWifiName,"账号："+item.getAccount())
        .setText(R.id.tvWifiPwd,"密码："+item.getPassword());
    }
}
