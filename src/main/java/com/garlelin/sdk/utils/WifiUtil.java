/*
 * Wraps the app-level WifiManager to toggle WiFi, scan and join a network. To connect,
 * getCipherType looks up the SSID in the latest scan results, CreateWifiInfo builds a
 * WifiConfiguration for that cipher, and addNetwork registers and enables it. getCipherType reads
 * the cached results, so startScan should have finished first; otherwise a network not yet seen is
 * treated as open.
 */
package com.garlelin.sdk.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * WiFi开关、扫描与连接
 */
public class WifiUtil {

    public enum WifiCipherType {
        WEP, WPA, NOPASS
    }

    private final WifiManager mWifiManager;

    public WifiUtil(Context context) {
        // Uses the application context so the manager does not hold on to an activity.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiManager getmWifiManager() {
        return mWifiManager;
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void closeWifi() {
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    public void startScan() {
        mWifiManager.startScan();
    }

    /**
     * 从扫描结果中取该网络的加密方式，找不到时按无密码处理
     */
    public WifiCipherType getCipherType(String SSID) {
        List<ScanResult> results = mWifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (SSID.equals(result.SSID)) {
                    String cap = result.capabilities;
                    if (!TextUtils.isEmpty(cap)) {
                        // WPA is checked before WEP, so a capabilities string listing both is
                        // reported as WPA.
                        if (cap.contains("WPA") || cap.contains("wpa")) {
                            return WifiCipherType.WPA;
                        } else if (cap.contains("WEP") || cap.contains("wep")) {
                            return WifiCipherType.WEP;
                        }
                    }
                    // A matched network whose capabilities name neither WPA nor WEP counts as
                    // open, and the loop stops at the first matching SSID.
                    return WifiCipherType.NOPASS;
                }
            }
        }
        return WifiCipherType.NOPASS;
    }

    public WifiConfiguration CreateWifiInfo(String SSID, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID and text keys wrapped in double quotes, so home
        // becomes "home".
        config.SSID = "\"" + SSID + "\"";
        if (type == WifiCipherType.WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else if (type == WifiCipherType.WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    /**
     * 添加网络并连接
     */
    public boolean addNetwork(WifiConfiguration config) {
        int netId = mWifiManager.addNetwork(config);
        // addNetwork returns -1 on failure; enableNetwork with true also disables other networks
        // so this one is tried.
        return netId != -1 && mWifiManager.enableNetwork(netId, true);
    }
}
