package com.garlelin.housekeeper.launcher.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.housekeeper.launcher.R;

/**
 * One notification text per row. Nothing hands it notifications yet, so the page shows its empty
 * view.
 */
public class NotificationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public NotificationAdapter() {
        super(R.layout.item_string);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvName, item);
    }
}
