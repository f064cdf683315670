/*
 * Fills the "more" menu grid: each RecyclerItem becomes either a normal entry with an icon and
 * name, or the temporary-authorization entry showing the remaining days from SysState.expireDay
 * instead of an icon. An item is treated as the authorization entry when it has type "auth", or
 * when it has no type and id 10. Afterwards the image is loaded from a resource id when one is
 * set, otherwise from a path through Glide.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.bean.RecyclerItem;
import com.garlelin.control.store.SysState;
import com.garlelin.housekeeper.launcher.R;

public class MoreAdapter extends BaseQuickAdapter<RecyclerItem, BaseViewHolder> {

    public MoreAdapter() {
        super(R.layout.item_more);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecyclerItem item) {
        TextView tvName = helper.getView(R.id.tvName);
        TextView tvExpireDay = helper.getView(R.id.tvExpireDay);
        ImageView ivRes = helper.getView(R.id.ivRes);
        String type = item.getType();
        // Items without a type are classified by id. Items with a type are classified by the type
        // string, so an item with type "auth" and id 10 takes the type branch.
        if (TextUtils.isEmpty(type)) {
            if (item.getId() == 10) {
                // All three views get an explicit visibility in every branch, because holders are
                // recycled between authorization and normal rows.
                tvExpireDay.setVisibility(View.VISIBLE);
                ivRes.setVisibility(View.GONE);
                tvName.setVisibility(View.VISIBLE);
                // Reads the shared static value at bind time; a change to SysState.expireDay shows
                // only after this row is rebound.
                tvExpireDay.setText(SysState.expireDay);
                tvName.setText(R.string.temp_auth);
            } else {
                tvName.setVisibility(View.VISIBLE);
                tvExpireDay.setVisibility(View.GONE);
                ivRes.setVisibility(View.VISIBLE);
                tvName.setText(item.getName());
            }
        } else {
            if ("auth".equals(type)) {
                tvExpireDay.setVisibility(View.VISIBLE);
                ivRes.setVisibility(View.GONE);
                tvName.setVisibility(View.VISIBLE);
                tvExpireDay.setText(SysState.expireDay);
                tvName.setText(R.string.temp_auth);
            } else {
                tvName.setVisibility(View.VISIBLE);
                tvExpireDay.setVisibility(View.GONE);
                ivRes.setVisibility(View.VISIBLE);
                tvName.setText(item.getName());
            }
        }
        // A resource id of 0 means none, so the path is used. The image is still loaded on
        // authorization rows, even though ivRes is hidden there.
        if (item.getResId() != 0) {
            helper.setImageResource(R.id.ivRes, item.getResId());
        } else {
            Glide.with(mContext).load(item.getResPath()).into(ivRes);
        }
    }
}
