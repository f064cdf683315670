/*
 * Shows each phone user bound to this control panel with a delete button; taps on the button are
 * forwarded to the owning screen as child clicks.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.bean.PhoneUserResp;
import com.garlelin.housekeeper.launcher.R;

public class PhoneControlAdapter extends BaseQuickAdapter<PhoneUserResp.PhoneUser, BaseViewHolder> {

    public PhoneControlAdapter() {
        super(R.layout.layout_phone_control_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneUserResp.PhoneUser item) {
        // The screen's child-click listener gets tvDelete taps together with the row position to
        // identify which user to remove.
        helper.addOnClickListener(R.id.tvDelete);

        TextView tvName = helper.getView(R.id.tvName);
        // Null or empty names show the localized unknown-user text.
        if (TextUtils.isEmpty(item.getName())) {
            tvName.setText(mContext.getString(R.string.unknown_user));
        } else {
            tvName.setText(item.getName());
        }
    }
}
