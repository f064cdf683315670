/*
 * Writes each RecyclerItem's name into tvNum in a row layout chosen by the caller; that layout
 * must contain tvNum.
 */
package com.garlelin.housekeeper.launcher.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.bean.RecyclerItem;
import com.garlelin.housekeeper.launcher.R;

public class DialNumAdapter extends BaseQuickAdapter<RecyclerItem, BaseViewHolder> {
    public DialNumAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecyclerItem item) {
        helper.setText(R.id.tvNum, item.getName());
    }
}
