/*
 * Renders Model entries as selectable rows of the item_language_switch layout, showing the name
 * localized by Util.getNameByLanguage and a circular background that marks the selected entry.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Model;
import com.garlelin.housekeeper.launcher.R;

public class ServiceAdapter extends BaseQuickAdapter<Model, BaseViewHolder> {

    public ServiceAdapter() {
        super(R.layout.item_language_switch);
    }

    @Override
    protected void convert(BaseViewHolder helper, Model item) {
        TextView tvName = helper.getView(R.id.tvName);
        tvName.setText(Util.getNameByLanguage(item.getName()));
        LinearLayout layoutLanguage = helper.getView(R.id.layoutLanguage);
        // The background is set in both branches, so a recycled row never keeps the checked circle
        // of an entry that was selected earlier.
        if (item.isSelected()) {
            layoutLanguage.setBackgroundResource(R.drawable.shape_circle_checked);
        } else {
            layoutLanguage.setBackgroundResource(R.drawable.shape_circle_normal);
        }
    }
}
