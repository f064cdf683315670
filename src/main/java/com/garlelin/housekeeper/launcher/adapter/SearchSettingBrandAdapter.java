package com.garlelin.housekeeper.launcher.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.handler.debug.bean.Brand;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.widget.AddressEditDialog;

import java.util.List;

/**
 * Lists the brands of one device type, each with a checkbox and an editable address string, and
 * keeps at most one brand checked by a click handler that clears the others. The list passed to
 * the constructor is both the adapter's data and the field this handler walks, so checked flags
 * and address edits are written into the caller's Brand objects.
 */
public class SearchSettingBrandAdapter extends BaseQuickAdapter<Brand, BaseViewHolder> {

    /**
     * The same list given to super; the single-selection loop walks it to clear every other brand.
     */
    private final List<Brand> data;

    public SearchSettingBrandAdapter(List<Brand> data) {
        super(R.layout.item_search_set_brand, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Brand item) {
        TextView tvName = helper.getView(R.id.tvName);
        tvName.setText(item.getName());

        TextView tvAddresses = helper.getView(R.id.tvAddresses);
        ImageView ivEdit = helper.getView(R.id.ivEdit);
        CheckBox cbBrand = helper.getView(R.id.cbBrand);
        // Captured at bind time, so the click handler acts on the state shown when the row was
        // bound. The following rebind refreshes it.
        boolean isCheck = item.isChecked();
        cbBrand.setChecked(isCheck);
        tvAddresses.setText(item.getAddressesStr());

        // Address edits update the row's text and write both the string and the parsed addresses
        // into the Brand.
        ivEdit.setOnClickListener(v -> AddressEditDialog.show(mContext, item.getAddressesStr(), (addressStr, addresses) -> {
            tvAddresses.setText(addressStr);
            item.setAddressesStr(addressStr);
            item.setAddresses(addresses);
        }));

        cbBrand.setOnClickListener(v -> {
            // Clicking a checked box unchecks only this brand and rebinds just its row.
            if (isCheck) {
                item.setChecked(false);
                notifyItemChanged(helper.getLayoutPosition());
            } else {
                //只能选择一个
                for (Brand brand : data) {
                    brand.setChecked(brand == item);
                }
                notifyDataSetChanged();
            }
        });
    }
}
