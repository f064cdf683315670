/*
 * Lists lighting scenes as selectable tiles. Each row's selected state comes from the Model, its
 * name is localized through Util.getNameByLanguage, and its icon is chosen by the row's position
 * in the list rather than by any field of the Model. The first four positions therefore show the
 * bright, leisure, reading and sleep icons in that fixed order.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Model;
import com.garlelin.housekeeper.launcher.R;

public class ModelAdapter extends BaseQuickAdapter<Model, BaseViewHolder> {
    public ModelAdapter() {
        super(R.layout.item_control_model);
    }
    @Override
    protected void convert(BaseViewHolder helper, Model item) {
        LinearLayout layoutModel = helper.getView(R.id.layoutModel);
        // Drives the selector state of the tile layout, so the highlight follows item.isSelected()
        // on every bind.
        layoutModel.setSelected(item.isSelected());

        ImageView ivRes = helper.getView(R.id.ivRes);
        helper.setText(R.id.tvName, Util.getNameByLanguage(item.getName()));
        // The icon depends only on where the row sits: if the list is reordered, a model moves but
        // its icon stays with the slot.
        int position = helper.getLayoutPosition();
        // Positions 4 and above match no branch, so ivRes keeps whatever image the recycled view
        // last held.
        if (position == 0) {
            //亮灯
            Glide.with(mContext).load(R.mipmap.ic_bright).into(ivRes);
        } else if (position == 1) {
            //休闲
            Glide.with(mContext).load(R.mipmap.ic_leisure).into(ivRes);
        } else if (position == 2) {
            //阅读
            Glide.with(mContext).load(R.mipmap.ic_reading).into(ivRes);
        } else if (position == 3) {
            //休眠
            Glide.with(mContext).load(R.mipmap.ic_sleep).into(ivRes);
        }
    }
}
