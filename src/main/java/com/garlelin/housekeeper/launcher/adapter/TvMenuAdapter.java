/*
 * Shows TvMenu items in the item_tv_control layout, picking the label according to the global
 * SysState.language.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.bean.TvMenu;
import com.garlelin.control.store.SysState;
import com.garlelin.housekeeper.launcher.R;

public class TvMenuAdapter extends BaseQuickAdapter<TvMenu, BaseViewHolder> {

    public TvMenuAdapter() {
        super(R.layout.item_tv_control);
    }

    @Override
    protected void convert(BaseViewHolder helper, TvMenu item) {
        TextView tvName = helper.getView(R.id.tvName);
        // "en", "japan" and "Korean" all use getMenuEnName, and only "zh" uses getMenuName; any
        // other value leaves the text untouched, so a recycled row keeps its old label.
        switch (SysState.language) {
            case "en":
            case "japan":
            case "Korean":
                tvName.setText(item.getMenuEnName());
                break;
            case "zh":
                tvName.setText(item.getMenuName());
                break;
        }
    }
}
