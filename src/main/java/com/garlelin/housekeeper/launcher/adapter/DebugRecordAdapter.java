/*
 * Shows each debug record in an item_debug_record row as its text plus its time of day in hours,
 * minutes and seconds.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.bean.DebugRecordBean;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.utils.DateUtil;

public class DebugRecordAdapter extends BaseQuickAdapter<DebugRecordBean, BaseViewHolder> {
    public DebugRecordAdapter() {
        super(R.layout.item_debug_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, DebugRecordBean item) {
        TextView tvRecord = helper.getView(R.id.tvRecord);
        TextView tvRecordTime = helper.getView(R.id.tvRecordTime);
        // Only the time of day is shown, so records from different days with the same clock time
        // look alike.
        tvRecordTime.setText(DateUtil.format(item.getTime(), "HH:mm:ss"));
        tvRecord.setText(item.getRecord());
    }
}
