/*
 * Shows each search result group as a name with its count.
 */
package com.garlelin.housekeeper.launcher.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.bean.RecyclerItem;
import com.garlelin.housekeeper.launcher.R;

public class SearchAdapter extends BaseQuickAdapter<RecyclerItem, BaseViewHolder> {

    public SearchAdapter() {
        super(R.layout.item_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecyclerItem item) {
        helper.setText(R.id.tvName, item.getName());
        // The count is converted to text because the int overload of setText treats its argument
        // as a string resource id.
        helper.setText(R.id.tvCount, String.valueOf(item.getCount()));
    }
}
