/*
 * Shows TvChannel items in the item_tv_control layout, picking the channel label according to the
 * global SysState.language.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.bean.TvChannel;
import com.garlelin.control.store.SysState;
import com.garlelin.housekeeper.launcher.R;

public class TvProgramAdapter extends BaseQuickAdapter<TvChannel, BaseViewHolder> {

    public TvProgramAdapter() {
        super(R.layout.item_tv_control);
    }

    @Override
    protected void convert(BaseViewHolder helper, TvChannel item) {
        TextView tvName = helper.getView(R.id.tvName);

        // "en", "japan" and "Korean" all show getEnName, and only "zh" shows getZhName; any other
        // value leaves the text untouched, so a recycled row keeps its old label.
        switch (SysState.language) {
            case "en":
            case "japan":
            case "Korean":
                tvName.setText(item.getEnName());
                break;
            case "zh":
                tvName.setText(item.getZhName());
                break;
        }
    }
}
