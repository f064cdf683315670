/*
 * Shows a read-only text report of this unit's identity, network, authorisation, module and
 * software state. initViews starts getDetail, which gathers values from SysState, ParamStore,
 * ModuleStore and device helpers into one string, one label-value pair per line. The finished text
 * then replaces the loading indicator.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlelin.control.store.ModuleStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.entity.Module;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.AppUtil;
import com.garlelin.sdk.utils.DateUtil;
import com.garlelin.sdk.utils.FragmentManager;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.NetWorkUtil;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.base.BaseGarlelinModule;

import java.util.List;
import java.util.Map;

public class DeviceDetailFragment extends BaseFragment {

    private TextView tvDetail;
    private ProgressBar loading;


    @Override
    public void bundleData(Bundle bundle) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_detail;
    }

    @Override
    public void initViews() {
        // Both views are kept as fields because the pool task in getDetail sets them later through
        // runOnUi.
        tvDetail = (TextView) findViewById(R.id.tvDetail);
        loading = (ProgressBar) findViewById(R.id.loading);
        findViewById(R.id.ivClose).setOnClickListener(v -> {
            FragmentManager.removeFragment(this);
            back();
        });

        getDetail();

        FragmentManager.addFragment(this);
    }

    private void getDetail() {
        // The text is built on a pool thread and handed to the UI thread at the end.
        // The result is dropped if the fragment has been detached by then.
        GlobalThreadPool.getPool().execute(() -> {
            StringBuilder sb = new StringBuilder();
            // Each line is a label followed by its value. The expiry timestamp is formatted to
            // minute precision.
            sb.append("设备ID：").append(AndroidUtil.getChipId()).append("\n")
                    .append("授权日期：").append(DateUtil.format(SysState.expireDateTimeStamp, "yyyy-MM-dd HH:mm")).append("\n")
                    .append("IP地址：").append(NetWorkUtil.getIP()).append("\n")
                    .append("是否主设备：").append(SysState.isMaster).append("\n");
            // The master's device name is added only on a unit that is not the master.
            if (!SysState.isMaster) {
                sb.append("主机DeviceName：").append(SysState.masterDeviceName).append("\n");
            }
            sb.append("MQTT地址：").append(ParamStore.mqttAddress).append("\n")
                    .append("MQTT连接状态：").append(SysState.mqttIsOk).append("\n");

            Map<String, BaseGarlelinModule> pms = ModuleStore.instance().getGarlelinModules();
            // Adds one line per module in ModuleStore's map, giving its name and software version.
            // Modules without a Module entity are left out, and lines follow the map's iteration
            // order.
            for (Map.Entry<String, BaseGarlelinModule> value : pms.entrySet()) {
                BaseGarlelinModule garlelinModule = value.getValue();
                String moduleVersionName = garlelinModule.getSoftwareVersion();
                Module module = garlelinModule.getModule();
                if (module != null) {
                    sb.append(module.getModuleName() + "：" + moduleVersionName).append("\n");
                }
            }
            // Version names of four installed apps are looked up by package name.
            sb.append("Launcher版本：").append(AppUtil.getVersionName("com.garlelin.housekeeper.launcher")).append("\n")
                    .append("IOT版本：").append(AppUtil.getVersionName("com.garlelin.housekeeper.iot")).append("\n")
                    .append("AI语音版本：").append(AppUtil.getVersionName("com.garlelin.aispeech")).append("\n")
                    .append("SIP电话版本：").append(AppUtil.getVersionName("com.garlelin.pjsip")).append("\n")
                    .append("Mac地址：").append(AndroidUtil.getNewMac()).append("\n")
                    .append("序列号：").append(AndroidUtil.getSerialNumber()).append("\n");

            String systemVersion = AndroidUtil.getAndroidCustomVersion();
            // When no custom version string is available, the firmware line falls back to the
            // platform release, a colon, and the build time in milliseconds.
            if(TextUtils.isEmpty(systemVersion)){
                systemVersion = Build.VERSION.RELEASE + ":" + Build.TIME;
            }
            // Values are appended as they are. A null reference appears as the word null, because
            // StringBuilder.append writes that for null.
            sb.append("固件版本：").append(systemVersion).append("\n")
                    .append("设备型号：").append(Build.MODEL).append("\n")
                    .append("本机号码：").append(SysState.phoneNumber).append("\n")
                    .append("SIP注册地址：").append(SysState.ippbxAddress).append("\n")
                    .append("SIP注册密码：").append(SysState.phonePassword).append("\n")
                    .append("房间号：").append(SysState.roomCode).append("\n");

            // A second pass over the modules, this time in list form, adds each module's RS485
            // address. Entries without a Module are skipped.
            List<IModule> modules = ModuleStore.instance().getModules();
            for (IModule module : modules) {
                Module vModule = module.getModule();
                if(vModule != null){
                    sb.append(vModule.getModuleName()).append("通信地址：").append(vModule.getRs485Address()).append("\n");
                }
            }

            runOnUi(() -> {
                // The spinner is hidden only here, so it stays visible until the whole report is
                // built.
                loading.setVisibility(View.GONE);
                tvDetail.setText(sb.toString());
            });
        });

    }

}
