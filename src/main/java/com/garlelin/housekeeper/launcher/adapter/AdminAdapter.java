/*
 * Binds RecyclerItem entries to rows from a layout the caller supplies; that layout must contain
 * layoutItemAdmin and tvName.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.bean.RecyclerItem;
import com.garlelin.housekeeper.launcher.R;

public class AdminAdapter extends BaseQuickAdapter<RecyclerItem, BaseViewHolder> {
    public AdminAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecyclerItem item) {
        LinearLayout layoutItemAdmin = helper.getView(R.id.layoutItemAdmin);
        // Each bind picks one of the two rounded backgrounds, so toggling isChecked and notifying
        // the adapter repaints the row.
        if (item.isChecked()) {
            layoutItemAdmin.setBackgroundResource(R.drawable.shape_bg_corner_checked);
        } else {
            layoutItemAdmin.setBackgroundResource(R.drawable.shape_bg_corner_normal);
        }
        helper.setText(R.id.tvName, item.getName());
    }
}
