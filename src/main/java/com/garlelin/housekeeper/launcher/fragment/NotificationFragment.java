/*
 * Shows the notification list page, with an empty-state view and a close button. The adapter is
 * created in bundleData and gets no data here, so the empty view appears until it has items. The
 * fragment adds itself to the SDK FragmentManager once its views are set, and the close button
 * removes it again before going back.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.NotificationAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.FragmentManager;

public class NotificationFragment extends BaseFragment {

    private NotificationAdapter notificationAdapter;

    @Override
    public void bundleData(Bundle bundle) {
        notificationAdapter = new NotificationAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notification;
    }

    @Override
    public void initViews() {
        findViewById(R.id.ivClose).setOnClickListener(v -> {
            FragmentManager.removeFragment(this);
            back();
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerNotification);
        // Inflating with a null parent ignores the layout's root layout parameters.
        View emptyView = LayoutInflater.from(App.instance()).inflate(R.layout.layout_empty, null);
        ((ImageView)emptyView.findViewById(R.id.ivNoData)).setImageResource(R.mipmap.ic_empty_msg);
        ((AppCompatTextView)emptyView.findViewById(R.id.tvNoData)).setText("暂无消息通知~");
        // The empty view is set before the adapter is attached to the list.
        notificationAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(notificationAdapter);

        FragmentManager.addFragment(this);
    }
}
