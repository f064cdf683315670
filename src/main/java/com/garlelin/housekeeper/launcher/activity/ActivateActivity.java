/*
 * Activation screen that waits for the device's IoT connection while offering setup tools. It
 * shows live network status and a QR code built from the chip ID. It also offers an optional
 * factory-check launcher, reboot and Wi-Fi buttons, and a hidden tap sequence on two buttons that
 * opens a password dialog leading to system Settings. When a successful IotStateEvent arrives,
 * LoadActivity starts with type 2 and this screen finishes.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.control.base.CommonActivity;
import com.garlelin.control.event.IotStateEvent;
import com.garlelin.control.store.ParamStore;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.bean.NetStateEvent;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.AppUtil;
import com.garlelin.sdk.utils.NetWorkUtil;
import com.garlelin.sdk.utils.ShellUtil;
import com.garlelin.sdk.utils.ZXingUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnyLayer;

public class ActivateActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Read from ParamStore.superPwd when the activity object is built; the admin dialog compares
     * typed input against it.
     */
    private final String password = ParamStore.superPwd;
    private TextView tvNetState;
    private ImageView ivQrCode;

    /**
     * Time of the previous admin-button tap; starting at 0 makes the first tap always count as a
     * timeout.
     */
    private long firstTime = 0L;
    /**
     * Digits of recent fast admin taps: "1" for the left button and "2" for the right.
     */
    private String currentClick = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_activate;
    }

    @Override
    public void initData(Intent intent) {

    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void initViews() {
        ivQrCode = findViewById(R.id.ivQrCode);
        tvNetState = findViewById(R.id.tvNetState);
        AppCompatTextView tvCheck = findViewById(R.id.tvCheck);
        TextView tvReboot = findViewById(R.id.tvReboot);
        TextView tvWifi = findViewById(R.id.tvWifi);

        tvWifi.setOnClickListener(this);
        tvCheck.setOnClickListener(this);
        tvReboot.setOnClickListener(this);

        findViewById(R.id.btnRight).setOnClickListener(this);
        findViewById(R.id.btnLeft).setOnClickListener(this);


        // The initial text comes from a direct network check; later changes arrive through the
        // NetStateEvent handler.
        if (NetWorkUtil.isNetworkAvailable()) {
            tvNetState.setText("网络状态：正常");
        } else {
            tvNetState.setText("网络状态：未连接");
        }

        // The factory-check button appears only when that package is installed, since its click
        // launches that app's MainActivity.
        if (AppUtil.checkAppInstalled("com.garlelin.factorycheck")) {
            tvCheck.setVisibility(View.VISIBLE);
        } else {
            tvCheck.setVisibility(View.GONE);
        }
        createQrCode();
    }

    /**
     * Sticky, so the most recent NetStateEvent posted before registration is delivered too, and
     * the label shows the latest known state.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEvent(NetStateEvent event) {
        if (event.isConnected()) {
            tvNetState.setText("网络状态：正常");
        } else {
            tvNetState.setText("网络状态：未连接");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(IotStateEvent event) {
        if (event.isSuccess()) {
            Intent intent = new Intent(this, LoadActivity.class);
            intent.putExtra("type", 2);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.instance().startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tvCheck:
                intent = new Intent();
                ComponentName componentName = new ComponentName("com.garlelin.factorycheck", "com.garlelin.factorycheck.MainActivity");
                intent.setComponent(componentName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.instance().startActivity(intent);
                break;
            case R.id.tvReboot:
                ShellUtil.reboot();
                break;
            case R.id.tvWifi:
                intent = new Intent(this, WifiActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.instance().startActivity(intent);
                break;
            case R.id.btnLeft:
                adminClick("1");
                break;
            case R.id.btnRight:
                adminClick("2");
                break;
        }
    }

    /**
     * Example: a tap after a pause longer than 1500 ms resets the sequence and is itself dropped.
     * So tap any button, then left, right, left, right, each within 1500 ms of the previous tap,
     * to build "1212" and open the dialog. The sequence is not cleared after a match, so each
     * further fast tap opens the dialog again.
     */
    private void adminClick(String msg) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - firstTime <= 1500) {
            currentClick = currentClick + msg;
            if (currentClick.contains("1212")) {
                AnyLayer.dialog()
                        .contentView(R.layout.dialog_input)
                        .cancelableOnTouchOutside(true)
                        .cancelableOnClickKeyBack(true)
                        .backgroundColorRes(R.color.black_transparent)
                        .bindData(layer -> {
                            TextView tvMsg = layer.getView(R.id.tvTitle);
                            tvMsg.setText(getString(R.string.admin_pwd));
                            EditText editText = layer.getView(R.id.etInput);
                            editText.requestFocus();
                        })
                        .onClick((layer, v) -> {
                            if (v.getId() == R.id.btnSubmit) {
                                EditText editText = layer.getView(R.id.etInput);
                                // A wrong password keeps the dialog open and shows a toast; the
                                // right one opens system Settings and dismisses the dialog.
                                if (password.equals(editText.getText().toString())) {
                                    App.instance().startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    layer.dismiss();
                                } else {
                                    showToast(App.instance(), getResources().getString(R.string.wrong_pwd));
                                }
                            } else if (v.getId() == R.id.btnCancel) {
                                layer.dismiss();
                            }
                        }, R.id.btnSubmit, R.id.btnCancel)
                        .show();
            }
        } else {
            currentClick = "";
        }
        // Updated on every tap, so the 1500 ms limit applies between consecutive taps, not across
        // the whole sequence.
        firstTime = currentTime;
    }

    private void createQrCode() {
        int qrcodeLength = getResources().getDimensionPixelSize(R.dimen.qrcode_size);
        int paddingLength = getResources().getDimensionPixelSize(R.dimen.qrcode_padding);
        // Padding is removed from both sides: with qrcode_size 300 px and qrcode_padding 20 px,
        // the code is 260 px.
        int length = qrcodeLength - paddingLength * 2;

        // The chip ID fills both deviceName and serialNumber; if generation returns null, the
        // image view is left unchanged.
        Bitmap qrCode = ZXingUtil.createQRCode("https://www.vendor.example/rcucloud/wx/user/redirect?deviceName=" + AndroidUtil.getChipId() + "&serialNumber=" + AndroidUtil.getChipId() + "&productKey=YOUR_PRODUCT_KEY", length);
        if (qrCode != null) {
            ivQrCode.setImageBitmap(qrCode);
        }
    }
}
