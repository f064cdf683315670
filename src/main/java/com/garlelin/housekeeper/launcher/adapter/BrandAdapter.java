/*
 * Shows each brand in an item_brand row with its name, its online count and its total count, and
 * highlights the checked row.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.support.constraint.ConstraintLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.bean.RecyclerItem;
import com.garlelin.housekeeper.launcher.R;

public class BrandAdapter extends BaseQuickAdapter<RecyclerItem, BaseViewHolder> {
    public BrandAdapter() {
        super(R.layout.item_brand);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecyclerItem item) {
        ConstraintLayout layout = helper.getView(R.id.layoutBrand);
        TextView tvName = helper.getView(R.id.tvName);
        TextView tvOnlineCount = helper.getView(R.id.tvOnlineCount);
        TextView tvCount = helper.getView(R.id.tvCount);
        tvName.setText(item.getName());
        // Both branches set the background so that a recycled row loses the highlight.
        // Context.getColor(int) needs API 23 or later.
        if (item.isChecked()) {
            layout.setBackgroundColor(mContext.getColor(R.color.color_343434));
        } else {
            layout.setBackgroundColor(mContext.getColor(R.color.transparent));
        }
        // Counts are turned into strings first, because an int passed to setText is read as a
        // resource id.
        tvOnlineCount.setText(String.valueOf(item.getOnlineCount()));
        tvCount.setText(String.valueOf(item.getCount()));
    }
}
