/*
 * Shows each Group as a room tab in an item_room row. The name depends on the app's current
 * language, and the style depends on whether the tab is selected.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Group;
import com.garlelin.db.entity.Name;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.utils.DisplayUtil;

public class LampRoomAdapter extends BaseQuickAdapter<Group, BaseViewHolder> {
    public LampRoomAdapter() {
        super(R.layout.item_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, Group item) {
        TextView tvRoomName = helper.getView(R.id.tvRoomName);
        String language = SysState.language;

        // SysState.language picks the field: zh uses the name, en uses the English name, and any
        // other code parses otherName as JSON into a Name and lets Util choose from it. The
        // language must not be null, since a switch on a null String throws.
        switch (language) {
            case "zh":
                tvRoomName.setText(item.getName());
                break;
            case "en":
                tvRoomName.setText(item.getEnname());
                break;
            default:
                Name name = JSON.parseObject(item.getOtherName(), Name.class);
                tvRoomName.setText(Util.getNameByLanguage(name));
                break;
        }

        View viewRoom = helper.getView(R.id.viewRoom);
        // The selected tab shows the viewRoom marker and bold white text at 22sp. The others hide
        // the marker and use normal light_white text at 20sp. sp2px already converts to pixels,
        // which is why the size unit is COMPLEX_UNIT_PX.
        if (item.isSelected()) {
            viewRoom.setVisibility(View.VISIBLE);
            tvRoomName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(mContext, 22));
            tvRoomName.setTextColor(Color.WHITE);
            tvRoomName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewRoom.setVisibility(View.GONE);
            tvRoomName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(mContext, 20));
            tvRoomName.setTextColor(mContext.getColor(R.color.light_white));
            tvRoomName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
