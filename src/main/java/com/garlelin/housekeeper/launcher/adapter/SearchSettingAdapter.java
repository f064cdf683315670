/*
 * Builds the device-search settings list. Position 0 is always bound with a header layout that
 * edits one address string. Every other position shows a device type whose brands are listed in a
 * nested SearchSettingBrandAdapter. Address edits go through AddressEditDialog, and its callback
 * writes both the display string and the parsed addresses back into the DevType, so the settings
 * are read from the data objects, not the views.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.handler.debug.bean.DevType;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.widget.AddressEditDialog;

import java.util.List;

public class SearchSettingAdapter extends BaseQuickAdapter<DevType, BaseViewHolder> {

    /**
     * View type used for the header at position 0; it shares the value 999 with the DevType type
     * that convert checks.
     */
    private final int ITEM_TYPE0 = 999;

    public SearchSettingAdapter() {
        super(R.layout.item_search_setting);
    }

    @Override
    public void setNewData(List<DevType> data) {
        super.setNewData(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The header is chosen by position alone, so the first element of the data list is always
        // drawn with the header layout.
        if (position == 0) {
            return ITEM_TYPE0;
        }
        return super.getDefItemViewType(position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Only the header type gets its own layout; other types use item_search_setting.
        if (viewType == ITEM_TYPE0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_setting_header, parent, false);
            return new AddItemViewHolder(view);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, DevType item) {
        // convert branches on the item's type, not on position, so the first DevType needs type
        // 999 for the header views to be looked up in the header layout.
        if (item.getType() == 999) {
            ImageView ivGarlelinEdit = helper.getView(R.id.ivGarlelinEdit);
            TextView tvGarlelinAddress = helper.getView(R.id.tvGarlelinAddress);

            tvGarlelinAddress.setText(item.getAddressesStr());
            ivGarlelinEdit.setOnClickListener(v -> {
                // The dialog starts from the current stored string. On confirm it updates the
                // visible text and both forms of the address on the same DevType instance.
                AddressEditDialog.show(mContext, item.getAddressesStr(), (addressStr, addresses) -> {
                    tvGarlelinAddress.setText(addressStr);
                    item.setAddressesStr(addressStr);
                    item.setAddresses(addresses);
                });
            });
        } else {
            TextView tvName = helper.getView(R.id.tvName);
            tvName.setText(item.getName());

            RecyclerView recyclerBrand = helper.getView(R.id.recyclerBrand);
            // A fresh brand adapter is created on every bind and wraps the DevType's own brand
            // list, so brand changes land directly in that list.
            recyclerBrand.setAdapter(new SearchSettingBrandAdapter(item.getBrands()));

            ImageView ivRight = helper.getView(R.id.ivRight);
            item.isExpanded();
        }
    }

    static class AddItemViewHolder extends BaseViewHolder {
        public AddItemViewHolder(View view) {
            super(view);
        }
    }
}
