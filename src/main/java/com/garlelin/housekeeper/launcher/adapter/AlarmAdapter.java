/*
 * Shows each Alarm in an item_alarm row as a date, a time and its content, and hides the delete
 * icon for alarms of type 2.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.db.entity.Alarm;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.utils.DateUtil;

public class AlarmAdapter extends BaseQuickAdapter<Alarm, BaseViewHolder> {
    public AlarmAdapter() {
        super(R.layout.item_alarm);
    }

    @Override
    protected void convert(BaseViewHolder helper, Alarm alarm) {
        ImageView ivDelete = helper.getView(R.id.ivDelete);
        TextView tvDate = helper.getView(R.id.tvDate);
        TextView tvTime = helper.getView(R.id.tvTime);
        TextView tvContent = helper.getView(R.id.tvContent);
        // Both branches set visibility because rows are recycled; without the else branch, a
        // reused row would keep GONE.
        if (alarm.getType() == 2) {
            ivDelete.setVisibility(View.GONE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }
        // The same timestamp is formatted twice: once as year.month.day and once as 24-hour
        // hours:minutes.
        tvDate.setText(DateUtil.format(alarm.getTime(), "yyyy.MM.dd"));
        tvTime.setText(DateUtil.format(alarm.getTime(), "HH:mm"));
        tvContent.setText(alarm.getContent());
    }
}
