package com.garlelin.housekeeper.launcher.adapter;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.bean.RecyclerItem;
import com.garlelin.housekeeper.launcher.R;

public class ControlAdapter extends BaseQuickAdapter<RecyclerItem, BaseViewHolder> {
    public ControlAdapter() {
        super(R.layout.item_control);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecyclerItem item) {
        View vSelect = helper.getView(R.id.indicator);
        boolean isChecked = item.isChecked();
        TextView tvMsgUnread = helper.getView(R.id.tvMsgUnread);
        TextView tvName = helper.getView(R.id.tvName);
        tvName.setText(item.getName());
        ImageView ivRes = helper.getView(R.id.ivRes);
        // A non-zero resId means a local drawable. Otherwise the image is loaded from resPath, and
        // only then is the unread badge considered.
        if (item.getResId() != 0) {
            helper.setImageResource(R.id.ivRes, item.getResId());
        } else {
            Glide.with(mContext).load(item.getResPath()).into(ivRes);
            // Only the "*12" account shows an unread count, and only when it is above zero.
            if ("*12".equals(item.getAccount())) {
                int msgUnread = item.getUnreadCount();
                if (msgUnread > 0) {
                    tvMsgUnread.setVisibility(View.VISIBLE);
                    tvMsgUnread.setText(String.valueOf(msgUnread));
                } else {
                    tvMsgUnread.setVisibility(View.GONE);
                }
            } else {
                tvMsgUnread.setVisibility(View.GONE);
            }
        }
        // SRC_IN keeps the icon's shape and fills it white when checked, grey otherwise. This
        // applies to both local and loaded images.
        if (isChecked) {
            tvName.setTextColor(mContext.getColor(R.color.white));
            vSelect.setVisibility(View.VISIBLE);
            ivRes.setColorFilter(mContext.getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        } else {
            tvName.setTextColor(mContext.getColor(R.color.color_ADADAD));
            vSelect.setVisibility(View.GONE);
            ivRes.setColorFilter(mContext.getColor(R.color.color_ADADAD), PorterDuff.Mode.SRC_IN);
        }
    }
}
