/*
 * Detail screen for a gateway sensor module. It shows the module's online state and its DM 1, DM
 * 2, SOS and card states, drives four room-state buttons, and changes the module's RS485 address.
 * Incoming DetectSensorGwEvents update the labels only when they refer to the same module
 * instance. Each room-state button sends codeValue a map from the four buttons' view tags to 0 or
 * 1, and the selection changes only after a successful reply, through setButtonsSelected on the UI
 * thread. Address changes go through SetAddressActivity with request code 1 and are handled in
 * onActivityResult.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.control.event.DetectEvent;
import com.garlelin.control.event.DetectSensorGwEvent;
import com.garlelin.control.handler.debug.ConfigHelper;
import com.garlelin.control.handler.debug.CreateHelper;
import com.garlelin.db.entity.Module;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.widget.AddressDialog;
import com.garlelin.sdk.base.BaseActivity;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.module.impl.SensorGwGarlelin;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Detail screen for one SensorGwGarlelin, looked up by the "position" index in CreateHelper's list.
 */
public class SensorGwActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivPoint;
    private TextView tvDM1State, tvDM2State, tvSOSState, tvCardState;
    private Button btnSweep, btnDND, btnHoldOn, btnCheckIn;
    /**
     * address holds the RS485 address parsed in initViews and is sent as "oldAddress"; position is
     * forwarded to SetAddressActivity.
     */
    private int position, address;
    private SensorGwGarlelin sensorGwGarlelin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sensor_gw;
    }

    @Override
    public void initData(Intent intent) {
        // -1 leaves sensorGwGarlelin null. The action handlers below then do nothing.
        position = intent.getIntExtra("position", -1);
        if (position != -1) {
            // The cast throws ClassCastException if the entry at position is of another class.
            sensorGwGarlelin = (SensorGwGarlelin) CreateHelper.getSensorGwPovodos().get(position);
        }
    }

    @Override
    public void initViews() {
        ivPoint = findViewById(R.id.ivPoint);
        // setStatus runs before the buttons are wired and copes with a null module, so the screen
        // still opens without one; the dot and the name then keep their layout defaults.
        setStatus();
        TextView tvName = findViewById(R.id.tvName);
        if (sensorGwGarlelin != null) {
            Module m = sensorGwGarlelin.getModule();
            String rs485Address = m.getRs485Address();
            try {
                // On a non-numeric address, address stays 0 and that value is sent as oldAddress.
                address = Integer.parseInt(rs485Address);
            } catch (Exception ignored) {
            }
            tvName.setText(m.getModuleName() + "-" + rs485Address);
        }

        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnSetAddress).setOnClickListener(this);
        tvDM1State = findViewById(R.id.tvDM1State);
        tvDM2State = findViewById(R.id.tvDM2State);
        tvSOSState = findViewById(R.id.tvSOSState);
        tvCardState = findViewById(R.id.tvCardState);
        btnSweep = findViewById(R.id.btnSweep);
        btnSweep.setOnClickListener(this);
        btnDND = findViewById(R.id.btnDND);
        btnDND.setOnClickListener(this);
        btnHoldOn = findViewById(R.id.btnHoldOn);
        btnHoldOn.setOnClickListener(this);
        btnCheckIn = findViewById(R.id.btnCheckIn);
        btnCheckIn.setOnClickListener(this);
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == 1) {
                DetectActivity.refresh = false;
                showToast(SensorGwActivity.this, "修改成功！3秒后返回主页");
                if (mainHandler != null) {
                    mainHandler.postDelayed(() -> finish(), 3000);
                }
            } else {
                SerialPortMaster.instance().startLoop();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // The four room-state buttons are mutually exclusive: the clicked one toggles, the others are cleared
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            finish();
        } else if (id == R.id.btnSetAddress) {
            if (sensorGwGarlelin != null) {
                // A fixed type string, used both for the availability check and as the "type"
                // extra for SetAddressActivity.
                String type = "弱电模块";
                AddressDialog.show(this, null, false, str -> {
                    try {
                        // Non-numeric input goes to the catch with an error toast; an address
                        // already in use shows the "exists" toast and opens nothing.
                        int address = Integer.parseInt(str);
                        if (ConfigHelper.checkAddressEnable(address, type)) {
                            Intent intent = new Intent(SensorGwActivity.this, SetAddressActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("type", type);
                            intent.putExtra("newAddress", address);
                            intent.putExtra("oldAddress", this.address);
                            startActivityForResult(intent, 1);
                        } else {
                            showToast(this, "地址" + address + "的设备已存在");
                        }
                    } catch (Exception e) {
                        showToast(this, "地址错误");
                    }
                });
            }
        } else if (id == R.id.btnSweep) {
            if (sensorGwGarlelin != null) {
                // Example: with Sweep unselected, prevSweep is 0, so its tag maps to 1 and the
                // other three tags to 0; on success Sweep becomes selected and the rest are
                // cleared. If Sweep was selected, every tag maps to 0 and all four end unselected.
                int prevSweep = v.isSelected() ? 1 : 0;
                HashMap hashMap = new HashMap<>();
                String keyValue = (String) v.getTag();
                String keyValue1 = (String) btnCheckIn.getTag();
                String keyValue2 = (String) btnHoldOn.getTag();
                String keyValue3 = (String) btnDND.getTag();
                hashMap.put(keyValue, prevSweep ^ 1);
                hashMap.put(keyValue1, 0);
                hashMap.put(keyValue2, 0);
                hashMap.put(keyValue3, 0);
                // A failed reply leaves all four selections as they were, since only the success
                // path touches them.
                sensorGwGarlelin.codeValue(hashMap, (success, result) -> {
                    if (success) {
                        runOnUiThread(() -> setButtonsSelected(btnSweep, prevSweep == 0));
                    }
                });
            }
        } else if (id == R.id.btnDND) {
            if (sensorGwGarlelin != null) {
                // Same exchange as Sweep with DND as the toggled key, except that reading v's
                // selection and calling codeValue happen on a GlobalThreadPool thread.
                GlobalThreadPool.getPool().execute(() -> {
                    int prevDND = v.isSelected() ? 1 : 0;
                    HashMap hashMap = new HashMap<>();
                    String keyValue = (String) btnSweep.getTag();
                    String keyValue1 = (String) btnCheckIn.getTag();
                    String keyValue2 = (String) btnHoldOn.getTag();
                    String keyValue3 = (String) v.getTag();
                    hashMap.put(keyValue3, prevDND ^ 1);
                    hashMap.put(keyValue1, 0);
                    hashMap.put(keyValue2, 0);
                    hashMap.put(keyValue, 0);
                    sensorGwGarlelin.codeValue(hashMap, (success, result) -> {
                        if (success) {
                            runOnUiThread(() -> setButtonsSelected(btnDND, prevDND == 0));
                        }
                    });
                });
            }
        } else if (id == R.id.btnCheckIn) {
            if (sensorGwGarlelin != null) {
                GlobalThreadPool.getPool().execute(() -> {
                    // CheckIn is toggled while Sweep, HoldOn and DND are sent as 0; its selection
                    // changes only on success.
                    int prevCheckIn = v.isSelected() ? 1 : 0;
                    HashMap hashMap = new HashMap<>();
                    String keyValue = (String) btnSweep.getTag();
                    String keyValue3 = (String) v.getTag();
                    String keyValue2 = (String) btnHoldOn.getTag();
                    String keyValue1 = (String) btnDND.getTag();
                    hashMap.put(keyValue1, 0);
                    hashMap.put(keyValue3, prevCheckIn ^ 1);
                    hashMap.put(keyValue2, 0);
                    hashMap.put(keyValue, 0);
                    sensorGwGarlelin.codeValue(hashMap, (success, result) -> {
                        if (success) {
                            runOnUiThread(() -> setButtonsSelected(btnCheckIn, prevCheckIn == 0));
                        }
                    });
                });
            }
        } else if (id == R.id.btnHoldOn) {
            if (sensorGwGarlelin != null) {
                GlobalThreadPool.getPool().execute(() -> {
                    // HoldOn is toggled while Sweep, CheckIn and DND are sent as 0, on a pool
                    // thread like DND and CheckIn.
                    int prevHoldOn = v.isSelected() ? 1 : 0;
                    HashMap hashMap = new HashMap<>();
                    String keyValue = (String) btnSweep.getTag();
                    String keyValue1 = (String) btnCheckIn.getTag();
                    String keyValue2 = (String) v.getTag();
                    String keyValue3 = (String) btnDND.getTag();
                    hashMap.put(keyValue3, 0);
                    hashMap.put(keyValue1, 0);
                    hashMap.put(keyValue2, prevHoldOn ^ 1);
                    hashMap.put(keyValue, 0);
                    sensorGwGarlelin.codeValue(hashMap, (success, result) -> {
                        if (success) {
                            runOnUiThread(() -> setButtonsSelected(btnHoldOn, prevHoldOn == 0));
                        }
                    });
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(DetectSensorGwEvent detectSensorGwEvent) {
        DetectEvent detectEvent = detectSensorGwEvent.getDetectEvent();
        // Identity check: events from any other module object are ignored.
        if (detectEvent.getIPollModule() != sensorGwGarlelin) {
            return;
        }
        String type = detectEvent.getType();
        // For "Card", a trigger shows the inserted text in red, and no trigger shows the
        // not-inserted text in white.
        if ("Card".equals(type)) {
            if (detectEvent.isTrigger()) {
                tvCardState.setText("已插卡");
                tvCardState.setTextColor(Color.RED);
            } else {
                tvCardState.setText("未插卡");
                tvCardState.setTextColor(Color.WHITE);
            }
        } else if ("DM".equals(type)) {
            // The DM code picks the label: 1 updates tvDM1State, 2 updates tvDM2State, and any
            // other code changes nothing. A trigger shows open in red, otherwise closed in white.
            int code = detectEvent.getCode();
            if (code == 1) {
                if (detectEvent.isTrigger()) {
                    tvDM1State.setText("开");
                    tvDM1State.setTextColor(Color.RED);
                } else {
                    tvDM1State.setText("关");
                    tvDM1State.setTextColor(Color.WHITE);
                }
            } else if (code == 2) {
                if (detectEvent.isTrigger()) {
                    tvDM2State.setText("开");
                    tvDM2State.setTextColor(Color.RED);
                } else {
                    tvDM2State.setText("关");
                    tvDM2State.setTextColor(Color.WHITE);
                }
            }
        } else if ("SOS".equals(type)) {
            // SOS follows the same red-when-triggered, white-otherwise pattern.
            if (detectEvent.isTrigger()) {
                tvSOSState.setText("开");
                tvSOSState.setTextColor(Color.RED);
            } else {
                tvSOSState.setText("关");
                tvSOSState.setTextColor(Color.WHITE);
            }
        } else if ("status".equals(type)) {
            setStatus();
        }
    }

    private void setStatus() {
        // Null-safe on the module so initViews can call it when position was -1. "offline" gives
        // the error dot, "unknown" the standing dot, and any other state the running dot; a null
        // status leaves the icon untouched.
        BaseStatus moduleStatus = sensorGwGarlelin != null ? sensorGwGarlelin.getModuleStatus() : null;
        if (moduleStatus != null) {
            String status = moduleStatus.getState();
            if ("offline".equals(status)) {
                ivPoint.setImageResource(R.mipmap.ic_point_error);
            } else if ("unknown".equals(status)) {
                ivPoint.setImageResource(R.mipmap.ic_point_standing);
            } else {
                ivPoint.setImageResource(R.mipmap.ic_point_running);
            }
        }
    }

    /**
     * Clears all four buttons before applying b to the clicked one, so after each call at most one
     * is selected. A b of false leaves none selected, as when an already-selected button is
     * clicked again.
     */
    private void setButtonsSelected(Button btnSelected, boolean b) {
        btnSweep.setSelected(false);
        btnDND.setSelected(false);
        btnHoldOn.setSelected(false);
        btnCheckIn.setSelected(false);
        btnSelected.setSelected(b);
    }
}
