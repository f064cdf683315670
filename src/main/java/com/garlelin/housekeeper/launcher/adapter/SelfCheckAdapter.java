/*
 * Binds self-check results into rows of the item_self_check layout: each row shows its result text
 * in white when the check passed and in red when it failed.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.bean.SelfCheckBean;
import com.garlelin.housekeeper.launcher.R;

public class SelfCheckAdapter extends BaseQuickAdapter<SelfCheckBean, BaseViewHolder> {
    public SelfCheckAdapter() {
        super(R.layout.item_self_check);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelfCheckBean item) {
        TextView tvResult = helper.getView(R.id.tvResult);
        // Both branches set the color, so a recycled row that last showed a failure does not stay
        // red.
        if (item.isSuccess()) {
            tvResult.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tvResult.setTextColor(Color.parseColor("#FF0000"));
        }
        helper.setText(R.id.tvResult, item.getResult());
    }
}
