/*
 * Control page for one curtain device, found in DeviceStore by the deviceId argument. initViews
 * wires the buttons and seek bars, then chooses which slider groups to show from the device code.
 * Each button press or slider change is handled on the shared pool, turned into an action string
 * and passed to CurtainControl.curtain. A failure reported in the callback posts message 1, which
 * handleMsg turns into a toast.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.constraint.Group;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.garlelin.control.handler.control.CurtainControl;
import com.garlelin.control.handler.control.NoCardHandler;
import com.garlelin.control.handler.control.PowerControl;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.db.entity.Device;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.dev.impl.Curtain;

public class CurtainFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private Curtain curtain;

    @Override
    public void bundleData(Bundle bundle) {
        String deviceId = bundle.getString("deviceId");

        // This may be null if no curtain has that id. initViews then leaves the layout's default
        // group visibility.
        curtain = DeviceStore.instance().findCurtainById(deviceId);
    }

    @Override
    public void initViews() {
        Group groupPercent = (Group) findViewById(R.id.groupPercent);
        Group groupAngle = (Group) findViewById(R.id.groupAngle);
        Group groupDegree = (Group) findViewById(R.id.groupDegree);

        ((Button) findViewById(R.id.btnOpen)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnClose)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnPause)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnLeft)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnPauseAngle)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnRight)).setOnClickListener(this);

        ((SeekBar) findViewById(R.id.sbPercent)).setOnSeekBarChangeListener(this);
        ((SeekBar) findViewById(R.id.sbDegree)).setOnSeekBarChangeListener(this);


        // Listeners are attached above, before these returns, so the controls stay wired even when
        // the curtain or its device is missing.
        if (curtain == null) {
            return;
        }
        Device device = curtain.getDevice();
        if (device == null) {
            return;
        }
        String deviceCode = device.getDeviceCode();
        // A null code is mapped to the empty string so the switch on a String does not throw. The
        // empty string and any unlisted code fall to default and change nothing.
        switch (deviceCode == null ? "" : deviceCode) {
            case "curtain_mh_autorail":
                groupPercent.setVisibility(View.VISIBLE);
                groupAngle.setVisibility(View.GONE);
                groupDegree.setVisibility(View.VISIBLE);
                break;
            case "curtain_bingsheng":
            case "curtain_zl8205_bofu":
            case "curtain_A9":
            case "curtain_aok":
            case "curtain_chuangming":
            case "curtain_nova":
            case "curtain_duya":
            case "curtain_wistar":
            case "curtain_hunter_douglas":
            case "curtain_makseal":
            case "motor_becks":
                groupPercent.setVisibility(View.VISIBLE);
                groupAngle.setVisibility(View.GONE);
                groupDegree.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_curtain;
    }

    @Override
    public void onClick(View v) {
        GlobalThreadPool.getPool().execute(() -> {
            // The card check runs first, on the pool thread, and if it fails no command is built.
            if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "窗帘", true)) {
                return;
            }
            int vId = v.getId();
            // The action defaults to close, so a view id that matches none of the branches sends
            // close.
            String action = "close";
            if (vId == R.id.btnOpen) {
                action = "open";
            } else if (vId == R.id.btnPause) {
                action = "pause";
            } else if (vId == R.id.btnClose) {
                action = "close";
            } else if (vId == R.id.btnLeft) {
                action = "left";
            } else if (vId == R.id.btnRight) {
                action = "right";
            } else if (vId == R.id.btnPauseAngle) {
                action = "pause_angle";
            }

            logger.i("页面窗帘控制开关:" + action);

            CurtainControl.curtain(curtain, null, action, (isSuccess, code) -> {
                if (!isSuccess) {
                    // The failure goes through the handler so the toast is shown from handleMsg.
                    // The null check skips the toast once no handler exists.
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                }
            });
        });
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 1) {
            showToast(App.instance(), getString(R.string.dev_control_failed));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean isUser) {
        // This fires for every progress step, including changes the user did not make, because
        // isUser is not checked. A drag therefore sends one command per step.
        GlobalThreadPool.getPool().execute(() -> {
            int progress = i;
            String action = "percent";
            int vId = seekBar.getId();
            if (vId == R.id.sbPercent) {
                action = "percent";
            } else if (vId == R.id.sbDegree) {
                action = "degree";
            } else {
                progress = 0;
            }

            logger.i("页面窗帘控制行程:" + action + "----" + progress);

            CurtainControl.curtain(curtain, null, action, progress, (isSuccess, code) -> {
                if (!isSuccess) {
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                }
            });
        });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 页面权限管控
        PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "窗帘", true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
