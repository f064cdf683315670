/*
 * Self-check screen: on setup it starts LoadService in self-check mode and requests the
 * authorization time. Each check result then arrives as a SelfCheckResultEvent on the main thread
 * and is appended as a row. The fragment registers itself with FragmentManager while open and
 * removes itself before navigating back on close.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.garlelin.control.bean.SelfCheckBean;
import com.garlelin.control.event.SelfCheckResultEvent;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.service.LoadService;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.SelfCheckAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.FragmentManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfCheckFragment extends BaseFragment {

    private SelfCheckAdapter selfCheckAdapter;

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_self_check;
    }

    @Override
    public void bundleData(Bundle savedInstanceState) {
        // This single adapter instance is shared by initViews and receiveEvent.
        selfCheckAdapter = new SelfCheckAdapter();
    }

    @Override
    public void initViews() {
        findViewById(R.id.ivClose).setOnClickListener(v -> {
            FragmentManager.removeFragment(this);
            back();
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerSelfCheck);
        recyclerView.setAdapter(selfCheckAdapter);

        Intent startAndroidServiceIntent = new Intent(App.instance(), LoadService.class);
        // type 1 and from "self" are the extras LoadService receives for this self-check run.
        startAndroidServiceIntent.putExtra("type", 1);
        startAndroidServiceIntent.putExtra("from", "self");
        App.instance().startService(startAndroidServiceIntent);

        // Requests the authorization time with mode 0 and no callback.
        HttpApi.getAuthorizationTime(0, null);

        FragmentManager.addFragment(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(SelfCheckResultEvent event) {
        // Rows are only ever appended, in arrival order. A row counts as successful exactly when
        // the event is not an error.
        selfCheckAdapter.addData(new SelfCheckBean(!event.isError(), event.getData()));
    }

}
