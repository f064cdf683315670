/*
 * Builds and serves the admin menu opened from the about screen. bundleData assembles rows with
 * fixed numeric ids, some only on the master unit, and initViews shows them. onItemClick
 * dispatches on a row's id rather than its position, because the ids do not follow display order.
 * A row opens a sub-screen, launches the debug activity, reboots, toggles the sensor LEDs, or
 * starts a reset. The reset asks for the super password, calls HttpApi.deleteSelf and finishes in
 * onDeleteSelf.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.control.bean.RecyclerItem;
import com.garlelin.control.contants.Const;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.handler.data.callback.IDeleteSelfCallback;
import com.garlelin.control.store.ModuleStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.DBFactory;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.activity.DebugActivity;
import com.garlelin.housekeeper.launcher.adapter.AdminAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.FileUtil;
import com.garlelin.sdk.utils.FragmentManager;
import com.garlelin.sdk.utils.SPHelper;
import com.garlelin.sdk.utils.ShellUtil;
import com.garlelin.serialport.module.impl.SensorGarlelin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;

public class AdminFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, IDeleteSelfCallback {
    private AdminAdapter adminAdapter;

    List<RecyclerItem> items;

    @Override
    public void bundleData(Bundle bundle) {
        // LED state saved by the last toggle. It sets the initial check mark of row 8 and defaults
        // to off.
        boolean sensorLedOn = SPHelper.instance().getData("sensorLedOn", false);

        items = new ArrayList<>();
        items.add(new RecyclerItem(1, "本机详情"));
        items.add(new RecyclerItem(2, "自检"));
        items.add(new RecyclerItem(3, "应用列表"));
        // Ids jump from 3 to 5 because id 4 and ids 7 to 11 are appended only on the master unit
        // below.
        items.add(new RecyclerItem(5, "重启机器"));
        items.add(new RecyclerItem(6, "初始化"));
        // Rows for device debugging, panel addressing and sensor LEDs exist only on the master
        // unit. Row 9 also requires garlelinAddressSwitch.
        if (SysState.isMaster) {
            items.add(new RecyclerItem(4, "设备调试"));
            items.add(new RecyclerItem(7, "拉斐开关地址"));
            items.add(new RecyclerItem(8, "探测器LED", 0, sensorLedOn));
            items.add(new RecyclerItem(10, "奥科设置"));
            items.add(new RecyclerItem(11, "拉斐开关地址\n(新)"));
            if (ParamStore.garlelinAddressSwitch) {
                items.add(new RecyclerItem(9, "品为道模块地址"));
            }
        }
    }

    @Override
    public void initViews() {
        findViewById(R.id.ivClose).setOnClickListener(v -> {
            FragmentManager.removeFragment(this);
            back();
        });
        RecyclerView recyclerView = findViewById(R.id.recycler);
        adminAdapter = new AdminAdapter(R.layout.item_admin);
        adminAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adminAdapter);

        // items is built in bundleData, which must therefore run before initViews.
        adminAdapter.setNewData(items);

        FragmentManager.addFragment(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RecyclerItem item = adminAdapter.getItem(position);
        if (item == null) {
            return;
        }
        int id = item.getId();
        // fragment stays null for rows that act directly (4, 5, 6, 8) and for unknown ids, so only
        // sub-screen rows reach startFragment.
        BaseFragment fragment = null;
        boolean checked = item.isChecked();
        switch (id) {
            case 1:
                fragment = new DeviceDetailFragment();
                break;
            case 2:
                fragment = new SelfCheckFragment();
                break;
            case 3:
                fragment = new AppsFragment();
                break;
            case 4:
                // Started from the application context, which on Android needs
                // FLAG_ACTIVITY_NEW_TASK.
                App.instance().startActivity(new Intent(App.instance(), DebugActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 5:
                // Reboots at once, with no confirmation step.
                ShellUtil.reboot();
                break;
            case 6:
                showDialog();
                break;
            case 7:
                fragment = new LaFeiPanelSettingFragment();
                break;
            case 8:
                // Passes the inverse of the row's current check state, so each tap flips the LEDs.
                sensorLed(position, !checked);
                break;
            case 9:
                fragment = new GarlelinSettingFragment();
                break;
            case 10:
                fragment = new AokSettingFragment();
                break;
            case 11:
                fragment = new LaFeiPanelSetting2Fragment();
                break;
            default:
                break;
        }
        if (null != fragment) {
            startFragment(fragment);
        }
    }

    private void showDialog() {
        AnyLayer.dialog()
                .contentView(R.layout.dialog_input)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .backgroundColorRes(R.color.black_transparent)
                .bindData(layer -> {
                    TextView tvTitle = layer.getView(R.id.tvTitle);
                    tvTitle.setText(getString(R.string.super_admin_pwd));
                })
                .onClick((layer, v) -> {
                    if (v.getId() == R.id.btnSubmit) {
                        EditText etInput = (EditText) layer.getView(R.id.etInput);
                        String input = etInput.getText().toString();
                        // Only a matching super password starts the reset. The result comes back
                        // through onDeleteSelf on this fragment.
                        if (ParamStore.superPwd.equals(input)) {
                            HttpApi.deleteSelf(this);
                        } else {
                            showToast(App.instance(), getString(R.string.wrong_pwd));
                        }
                    } else if (v.getId() == R.id.btnCancel) {
                        layer.dismiss();
                    }
                }, R.id.btnSubmit, R.id.btnCancel)
                .show();
    }

    @Override
    public void onDeleteSelf(boolean isSuccess, String msg) {
        if (isSuccess) {
            FileUtil.deleteDirectory(new File(Const.LAUNCHER_BASE_DIR));
            DBFactory.instance().clear();
            SPHelper.instance().clear();
            ShellUtil.reboot();
        } else {
            if (handler != null) {
                handler.post(() -> showToast(App.instance(), msg));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_admin;
    }

    private void sensorLed(int position, boolean isOn) {
        List<SensorGarlelin> sensorPovodos = ModuleStore.instance().findSensorGarlelinList();
        for (SensorGarlelin sensorGarlelin : sensorPovodos) {
            // Every SensorGarlelin module found is switched, with a null callback, so no
            // per-module result is awaited.
            sensorGarlelin.led(isOn, null);
        }

        RecyclerItem item = adminAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // The check mark is set without waiting for the modules, and the whole list is redrawn.
        item.setChecked(isOn);
        adminAdapter.notifyDataSetChanged();

        // Persisted so the next bundleData restores the check mark.
        SPHelper.instance().putData("sensorLedOn", isOn);
    }
}
