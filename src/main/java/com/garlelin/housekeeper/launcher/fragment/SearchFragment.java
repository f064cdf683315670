/*
 * Drives the device's search screen: it shows the network icon, IP address and a QR code built
 * from the chip id, and its progress bar and device-count label are updated from outside through
 * the public setters. Button presses open the reboot confirmation, the diagnostics screen or the
 * Wi-Fi screen, and these three share one 1-second debounce. A left/right tap sequence opens a
 * password dialog that leads to system settings. A sticky NetStateEvent subscription keeps the
 * network views current after setup.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlelin.control.handler.debug.CreateHelper;
import com.garlelin.control.handler.debug.SearchHelper;
import com.garlelin.control.store.ParamStore;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.activity.DetectActivity;
import com.garlelin.housekeeper.launcher.activity.WifiActivity;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.bean.NetStateEvent;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.AppUtil;
import com.garlelin.sdk.utils.NetWorkUtil;
import com.garlelin.sdk.utils.ShellUtil;
import com.garlelin.sdk.utils.ZXingUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnyLayer;

public class SearchFragment extends BaseFragment implements View.OnClickListener {

    public static boolean refresh = false;

    private Button btnNet;
    private SeekBar sbSearch;
    private TextView tvSearching;
    private TextView tvDevCount;
    private TextView tvIP;
    private ImageView ivQrCode;
    private ImageView ivNet;
    /**
     * Digits of the hidden admin gesture: "1" for each left tap and "2" for each right tap,
     * cleared whenever taps are more than 1.5 s apart.
     */
    private String currentClick = "";
    /**
     * Time of the previous left or right tap. It is rewritten on every tap, so the gesture window
     * is measured between consecutive taps.
     */
    private long firstTime = 0;
    /**
     * Shared by the reboot, debug and network buttons, so a press on any of them within 1000 ms of
     * a press on another is ignored.
     */
    private long lastClickTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void bundleData(Bundle savedInstanceState) {
    }

    @Override
    public void initViews() {
        // Read only once here; later connectivity changes arrive through receiveEvent.
        int netType = NetWorkUtil.getNetType(requireContext());
        sbSearch = findViewById(R.id.sbSearch);
        tvSearching = findViewById(R.id.tvSearching);
        tvDevCount = findViewById(R.id.tvDevCount);
        tvIP = findViewById(R.id.tvIP);
        tvIP.setText(NetWorkUtil.getIP());
        btnNet = findViewById(R.id.btnNet);
        ivNet = findViewById(R.id.ivNet);
        // 9: ethernet, 1: wifi
        if (netType == 9) {
            ivNet.setImageResource(R.mipmap.ic_net);
            btnNet.setVisibility(View.GONE);
        } else if (netType == 1) {
            ivNet.setImageResource(R.mipmap.ic_net_wifi);
            btnNet.setVisibility(View.VISIBLE);
        } else {
            // Any other type keeps the layout's default icon but shows the network button, so the
            // user can still reach the Wi-Fi screen.
            btnNet.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.btnDebug).setOnClickListener(this);
        TextView tvFactoryCheck = findViewById(R.id.tvFactoryCheck);
        findViewById(R.id.btnReboot).setOnClickListener(this);
        findViewById(R.id.btnNet).setOnClickListener(this);
        findViewById(R.id.btnRight).setOnClickListener(this);
        findViewById(R.id.btnLeft).setOnClickListener(this);
        ivQrCode = findViewById(R.id.ivQrCode);
        createQrCode();
        // The factory-check entry is shown and given a listener only when that external app is
        // installed.
        if (AppUtil.checkAppInstalled("com.garlelin.factorycheck")) {
            tvFactoryCheck.setVisibility(View.VISIBLE);
            tvFactoryCheck.setOnClickListener(this);
        } else {
            tvFactoryCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Because the subscription is sticky, the last NetStateEvent posted before registration is
     * also delivered. MAIN delivery lets the views be changed directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEvent(NetStateEvent event) {
        if (event.isConnected()) {
            tvIP.setText(NetWorkUtil.getIP());
            // Once connected, any non-ethernet type is shown as Wi-Fi. In initViews, by contrast,
            // an unknown type keeps the default icon.
            if (NetWorkUtil.getNetType(requireContext()) == 9) {
                ivNet.setImageResource(R.mipmap.ic_net);
                btnNet.setVisibility(View.GONE);
            } else {
                ivNet.setImageResource(R.mipmap.ic_net_wifi);
                btnNet.setVisibility(View.VISIBLE);
            }
        } else {
            ivNet.setImageResource(R.mipmap.ic_net_error);
            tvIP.setText("");
            btnNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btnReboot) {
            // Debounce: with a last press at t=5000 ms, a press at t=5800 ms is dropped, and one
            // at t=6000 ms is accepted and becomes the new reference.
            long time = System.currentTimeMillis();
            if (time - lastClickTime < 1000) {
                return;
            }
            lastClickTime = time;
            AnyLayer.dialog()
                    .contentView(R.layout.dialog_confirm)
                    .cancelableOnTouchOutside(true)
                    .cancelableOnClickKeyBack(true)
                    .backgroundColorRes(R.color.black_transparent)
                    .bindData(layer -> {
                        TextView textView = layer.getView(R.id.tvTip);
                        // The prompt asks the user to confirm a device reboot.
                        textView.setText("是否确认重启设备？");
                    })
                    .onClick((layer, v1) -> {
                        if (v1.getId() == R.id.btnSubmit) {
                            // Only the submit button reboots through the shell; cancel just closes
                            // the layer.
                            ShellUtil.reboot();
                        } else if (v1.getId() == R.id.btnCancel) {
                            layer.dismiss();
                        }
                    }, R.id.btnSubmit, R.id.btnCancel)
                    .show();
        } else if (id == R.id.btnDebug) {
            long time = System.currentTimeMillis();
            if (time - lastClickTime < 1000) {
                return;
            }
            lastClickTime = time;
            startActivity(new Intent(requireActivity(), DetectActivity.class));
        } else if (id == R.id.btnNet) {
            long time = System.currentTimeMillis();
            if (time - lastClickTime < 1000) {
                return;
            }
            lastClickTime = time;
            startActivity(new Intent(requireActivity(), WifiActivity.class));
        } else if (id == R.id.btnLeft) {
            // Left and right taps feed the same gesture buffer with different digits.
            adminClick("1");
        } else if (id == R.id.btnRight) {
            adminClick("2");
        } else if (id == R.id.tvFactoryCheck) {
            Intent intent = new Intent();
            // Explicit component, so the factory-check app's main activity is started directly.
            // The application context requires FLAG_ACTIVITY_NEW_TASK for this.
            ComponentName componentName = new ComponentName("com.garlelin.factorycheck", "com.garlelin.factorycheck.MainActivity");
            intent.setComponent(componentName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.instance().startActivity(intent);
        }
    }

    /**
     * 设置搜索数据
     */
    public void setSearchData(String searching, int index) {
        // An empty or null label resets the bar: its max becomes the number of modules not yet
        // searched for "all" and its progress becomes 0. Otherwise the label shows the current
        // target and progress jumps to index. The null checks allow calls before the views are
        // bound.
        if (TextUtils.isEmpty(searching)) {
            if (sbSearch != null) {
                sbSearch.setMax(SearchHelper.getNoSearchModuleCount("all"));
            }
            if (sbSearch != null) {
                sbSearch.setProgress(0);
            }
            return;
        }
        if (tvSearching != null) {
            tvSearching.setText("正在搜索：" + searching);
        }
        if (sbSearch != null) {
            sbSearch.setProgress(index);
        }
    }

    public void setTvDevCount() {
        if (tvDevCount != null) {
            // For example, a count of 5 renders as "已发现5个设备" ("5 devices found").
            tvDevCount.setText("已发现" + CreateHelper.getAllModulesCount() + "个设备");
        }
    }

    public void setSbSearch() {
        // Same reset as the empty-label case in setSearchData, but here progress is set before
        // max.
        if (sbSearch != null) {
            sbSearch.setProgress(0);
            sbSearch.setMax(SearchHelper.getNoSearchModuleCount("all"));
        }
    }

    private void createQrCode() {
        // The size comes from a dimension resource in pixels. The encoded URL carries the chip id
        // as both deviceName and serialNumber plus a product key. A null bitmap leaves the image
        // view unchanged.
        int size = getResources().getDimensionPixelSize(R.dimen.qrcode_size);
        Bitmap bitmap = ZXingUtil.createQRCode("https://www.cloud.example/rcucloud/wx/user/redirect" +
                "?deviceName=" + AndroidUtil.getChipId() +
                "&serialNumber=" + AndroidUtil.getChipId() +
                "&productKey=PRODUCT_KEY_PLACEHOLDER", size);
        if (bitmap != null) {
            ivQrCode.setImageBitmap(bitmap);
        }
    }

    /**
     * Example: taps L, L, R, L, R, each under 1.5 s apart. The first tap only resets the buffer,
     * and the later ones build "1", "12", "121", "1212", which opens the password dialog.
     */
    private void adminClick(String id) {
        long time = System.currentTimeMillis();
        // Gaps of up to 1500 ms extend the sequence. A longer gap clears the buffer without adding
        // this tap's digit, so that tap only starts a new window.
        if (time - firstTime <= 1500) {
            currentClick += id;
            // contains rather than equals, so extra earlier digits don't matter. After a match,
            // every further quick tap reopens the dialog until a pause clears the buffer.
            if (currentClick.contains("1212")) {
                AnyLayer.dialog()
                        .contentView(R.layout.dialog_input)
                        .cancelableOnTouchOutside(true)
                        .cancelableOnClickKeyBack(true)
                        .backgroundColorRes(R.color.black_transparent)
                        .bindData(layer -> {
                            TextView textView = layer.getView(R.id.tvTitle);
                            textView.setText(getString(R.string.admin_pwd));
                            EditText etInput = layer.getView(R.id.etInput);
                            etInput.requestFocus();
                        })
                        .onClick((layer, v1) -> {
                            if (v1.getId() == R.id.btnSubmit) {
                                EditText etInput = layer.getView(R.id.etInput);
                                String pwd = etInput.getText().toString();
                                // On a match, system settings open as a new task and the dialog
                                // closes. On a mismatch, the dialog stays open and a toast reports
                                // the wrong password.
                                if (pwd.equals(ParamStore.adminPwd)) {
                                    App.instance().startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    layer.dismiss();
                                } else {
                                    showToast(App.instance(), getResources().getString(R.string.wrong_pwd));
                                }
                            } else if (v1.getId() == R.id.btnCancel) {
                                layer.dismiss();
                            }
                        }, R.id.btnSubmit, R.id.btnCancel)
                        .show();
            }
        } else {
            currentClick = "";
        }
        // Runs for every tap, including the one that reset the buffer.
        firstTime = time;
    }

}
