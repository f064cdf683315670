/*
 * Lists every activity that declares the launcher main entry and starts the one the user taps.
 * bundleData creates the adapter and its click handler, and initViews then attaches it to the list
 * and fills it from the package manager.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.AppsAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.FragmentManager;

import java.util.List;

public class AppsFragment extends BaseFragment {

    private AppsAdapter appsAdapter;

    @Override
    public void bundleData(Bundle bundle) {
        // The adapter is created here, not in initViews, so the item click handler is in place
        // before initViews sets it on the list.
        appsAdapter = new AppsAdapter();
        appsAdapter.setOnItemClickListener((adapter, view, position) -> launchApp(appsAdapter.getItem(position)));
    }

    @Override
    public void initViews() {
        findViewById(R.id.ivClose).setOnClickListener(view -> {
            FragmentManager.removeFragment(AppsFragment.this);
            back();
        });

        RecyclerView rvApps = (RecyclerView) findViewById(R.id.rvApps);
        rvApps.setAdapter(appsAdapter);

        getApps();

        FragmentManager.addFragment(this);
    }

    private void getApps() {
        Intent it = new Intent(Intent.ACTION_MAIN, null);
        it.addCategory(Intent.CATEGORY_LAUNCHER);

        // ACTION_MAIN with CATEGORY_LAUNCHER yields one entry per launchable activity, so a
        // package with two launcher activities appears twice.
        List<ResolveInfo> apps = App.instance().getPackageManager().queryIntentActivities(it, 0);
        appsAdapter.setNewData(apps);
    }

    private void launchApp(ResolveInfo resolveInfo) {
        String packageName = resolveInfo.activityInfo.packageName;
        String className = resolveInfo.activityInfo.name;

        ComponentName cn = new ComponentName(packageName, className);
        Intent intent = App.instance().getPackageManager().getLaunchIntentForPackage(resolveInfo.activityInfo.packageName);
        // Only the component is replaced with the tapped activity, so any flags the package
        // manager set on the launch intent are kept.
        intent.setComponent(cn);
        App.instance().startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apps;
    }
}
