/*
 * Lists apps in item_apps rows, each showing a label and an icon loaded from its ResolveInfo
 * through the context's PackageManager.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.content.pm.ResolveInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.housekeeper.launcher.R;

public class AppsAdapter extends BaseQuickAdapter<ResolveInfo, BaseViewHolder> {
    public AppsAdapter() {
        super(R.layout.item_apps);
    }

    /**
     * Only delegates to the base binding, which in turn calls convert.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResolveInfo item) {
        // The label and icon are loaded again on every bind.
        helper.setText(R.id.tvApp, item.loadLabel(mContext.getPackageManager()).toString());
        helper.setImageDrawable(R.id.ivApp, item.loadIcon(mContext.getPackageManager()));
    }
}
