/*
 * Screen that lists nearby Wi-Fi networks and joins one. initData creates the WifiUtil, takes its
 * WifiManager and sends the adapter's item clicks here, and initViews relies on those fields: it
 * sets the switch from the radio state and starts a pull-to-refresh when Wi-Fi is already on. Each
 * refresh starts a scan and, if mainHandler exists, posts runnable five seconds later to read,
 * sort and show the results. Tapping a row cancels that pending read, then asks for a password for
 * WPA or WEP networks or joins open ones at once through connect, which refreshes again on
 * success.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.control.base.CommonActivity;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.WifiAdapter;
import com.garlelin.sdk.utils.NetWorkUtil;
import com.garlelin.sdk.utils.WifiUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;

public class WifiActivity extends CommonActivity implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private WifiAdapter adapter;
    private WifiManager wifiManager;
    private WifiUtil wifiUtil;
    /**
     * Scan results in the order shown. onItemClick indexes into this list by adapter position, so
     * it is replaced or cleared together with the adapter data, as runnable and the switch-off
     * branch do.
     */
    private List<ScanResult> result = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi;
    }

    @Override
    public void initData(Intent intent) {
        wifiUtil = new WifiUtil(WifiActivity.this);
        wifiManager = wifiUtil.getmWifiManager();
        adapter = new WifiAdapter();
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initViews() {
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        Switch aSwitch = findViewById(R.id.switchWifi);
        // The switch is set from the current radio state before its listener is attached, so this
        // initial setChecked neither toggles Wi-Fi nor resets the network.
        boolean isOpen = wifiManager.isWifiEnabled();
        aSwitch.setChecked(isOpen);
        aSwitch.setOnCheckedChangeListener((buttonView, b) -> {
            // Runs on every toggle, in both directions, before the radio is switched.
            NetWorkUtil.resetNetwork();
            if (b) {
                wifiUtil.openWifi();
                // Turning Wi-Fi on goes through onRefresh, which scans and reads the results after
                // the delay.
                refreshLayout.autoRefresh();
            } else {
                wifiUtil.closeWifi();
                // Clears both the backing list and the adapter, so row positions stay in line with
                // result.
                result.clear();
                adapter.setNewData(null);
            }
        });


        RecyclerView rv = findViewById(R.id.recycler);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        View tvBack = findViewById(R.id.ivWifiBack);
        tvBack.setOnClickListener(v -> finish());
        // Scans on entry only when the radio is already on; otherwise the list stays empty until
        // the switch is turned on.
        if (isOpen) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Cancels a pending result read and stops the spinner, so the list is not replaced under
        // the user while a connection is being set up.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
            refreshLayout.finishRefresh();
        }
        ScanResult scanResult = result.get(position);
        String cap = scanResult.capabilities;
        // Capability strings such as [WPA2-PSK-CCMP][ESS] contain WPA and get the password dialog.
        // A null or empty string, or one with neither WPA nor WEP, is treated as an open network
        // and joined with an empty password.
        if (!TextUtils.isEmpty(cap)) {
            if (cap.contains("WPA") || cap.contains("wpa")) {
                showWifiConnectDialog(scanResult);
                return;
            }
            if (cap.contains("WEP") || cap.contains("wep")) {
                showWifiConnectDialog(scanResult);
                return;
            }
        }
        connect(scanResult.SSID, "");
    }

    private void showWifiConnectDialog(ScanResult scanResult) {
        AnyLayer.dialog()
                .contentView(R.layout.dialog_input)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .backgroundColorRes(R.color.black_transparent)
                .bindData(layer -> {
                    TextView tvTitle = layer.getView(R.id.tvTitle);
                    tvTitle.setText(getString(R.string.input_wifi_pwd));
                    EditText etInput = layer.getView(R.id.etInput);
                    etInput.setHint(getString(R.string.input_wifi_pwd));
                })
                .onClick((layer, view) -> {
                    // On a failed connect the dialog stays open so the password can be typed
                    // again. connect has already shown its failure toast, and the wrong-password
                    // toast follows it.
                    if (view.getId() == R.id.btnSubmit) {
                        EditText etInput = layer.getView(R.id.etInput);
                        String pwd = etInput.getText().toString();
                        boolean isConn = connect(scanResult.SSID, pwd);
                        if (isConn) {
                            layer.dismiss();
                        } else {
                            showToast(App.instance(), getString(R.string.wrong_pwd));
                        }
                    } else if (view.getId() == R.id.btnCancel) {
                        layer.dismiss();
                    }
                }, R.id.btnSubmit, R.id.btnCancel)
                .show();
    }

    /**
     * Returns true without touching the configuration when already on this SSID. Otherwise it
     * builds a configuration from SSID, password and the cipher type WifiUtil reports, and treats
     * addNetwork's result as success. On success the list is refreshed.
     */
    private boolean connect(String SSID, String Password) {
        // 当前是否已经连接上了，就只弹个提示了
        if (isConnected(SSID)) {
            showToast(App.instance(), getString(R.string.wifi_connected));
            return true;
        }
        if (wifiUtil.addNetwork(wifiUtil.CreateWifiInfo(SSID, Password, wifiUtil.getCipherType(SSID)))) {
            showToast(App.instance(), getString(R.string.wifi_connect_success));
            refreshLayout.autoRefresh();
            return true;
        }
        showToast(App.instance(), getString(R.string.wifi_connect_fail));
        return false;
    }

    /**
     * 判断当前是否处于连接状态,某些连接状态下其实也是能上网
     **/
    public boolean isConnected(String SSID) {
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        if (wifiinfo == null) {
            return false;
        }
        // States from AUTHENTICATING through COMPLETED count as linked to that network. Any other
        // state, such as DISCONNECTED or SCANNING, returns false.
        switch (wifiinfo.getSupplicantState()) {
            case AUTHENTICATING:
            case ASSOCIATING:
            case ASSOCIATED:
            case FOUR_WAY_HANDSHAKE:
            case GROUP_HANDSHAKE:
            case COMPLETED:
                // WifiInfo reports a UTF-8 SSID wrapped in double quotes, so they are stripped
                // before comparing: "Home" in quotes matches the scan's Home.
                return wifiinfo.getSSID().replace("\"", "").equals(SSID);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Drops the pending read before the activity is destroyed, so runnable does not touch
        // views afterwards. Clearing the field also releases the anonymous Runnable, which holds a
        // reference to the activity.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
        runnable = null;
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Results are read a fixed 5000 ms after the scan starts, not when the scan completes.
        wifiUtil.startScan();
        if (mainHandler != null) {
            mainHandler.postDelayed(runnable, 5000);
        }
    }
    private Runnable runnable  = new Runnable() {
        @Override
        public void run() {
            refreshLayout.finishRefresh();
            result = wifiManager.getScanResults();
            // Strongest signal first. Levels are in dBm, so for -40 and -70 the comparator gives
            // -70 - (-40) = -30, which puts -40 ahead.
            result.sort((lhs, rhs) -> rhs.level - lhs.level);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            // The connected access point's BSSID is passed to the adapter along with the list.
            adapter.setNewData(result, connectionInfo.getBSSID());
        }
    };
}
