/*
 * Renders Device entries as tabs in the item_room layout, labelled with the localized device name.
 * The selected tab shows an indicator view and larger bold white text, while the other tabs use
 * smaller regular text in the light_white color.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Device;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.utils.DisplayUtil;

public class TabRecyclerAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {
    public TabRecyclerAdapter() {
        super(R.layout.item_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        TextView tvRoomName = helper.getView(R.id.tvRoomName);
        tvRoomName.setText(Util.getNameByLanguage(item.getDeviceName()));
        View viewRoom = helper.getView(R.id.viewRoom);
        // Every property is reset in both branches because rows are recycled, and leaving one out
        // would carry the previous tab's styling over.
        if (item.isSelected()) {
            viewRoom.setVisibility(View.VISIBLE);
            // sp2px already yields pixels, so the size is passed with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            tvRoomName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(mContext, 24));
            tvRoomName.setTextColor(Color.WHITE);
            tvRoomName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewRoom.setVisibility(View.GONE);
            tvRoomName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(mContext, 22));
            tvRoomName.setTextColor(mContext.getColor(R.color.light_white));
            tvRoomName.setTypeface(Typeface.DEFAULT);
        }
    }
}
