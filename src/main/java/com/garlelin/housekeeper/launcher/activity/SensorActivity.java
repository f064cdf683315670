/*
 * Shows one sensor module, chosen from CreateHelper's lists by the "type" and "position" extras,
 * and lets the user toggle its LED and change its RS485 address. initData resolves the module.
 * initViews finishes at once if there is none, otherwise it wires the views. Event handlers update
 * the screen only for events about that same module instance. Address changes go to
 * SetAddressActivity with request code 1, and onActivityResult then either closes after a delay or
 * restarts the serial polling loop.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlelin.control.event.DetectEvent;
import com.garlelin.control.event.DetectSensorEvent;
import com.garlelin.control.handler.debug.ConfigHelper;
import com.garlelin.control.handler.debug.CreateHelper;
import com.garlelin.db.entity.Module;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.widget.AddressDialog;
import com.garlelin.sdk.base.BaseActivity;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.ToastUtil;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.module.IPollModule;
import com.garlelin.serialport.module.impl.SensorGarlelin;
import com.garlelin.serialport.module.impl.SensorZeTai;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SensorActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Null when position is -1 or when type matches neither known string.
     */
    private IPollModule sensorModule;
    private TextView tvSomeOne, tvNoOne;
    private ImageView ivPoint;
    private int position;
    /**
     * Also forwarded to ConfigHelper.checkAddressEnable and to SetAddressActivity.
     */
    private String type;
    private CheckBox cbLed;
    /**
     * Current RS485 address parsed in initViews; sent as "oldAddress".
     */
    private int address;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sensor;
    }

    @Override
    public void initData(Intent intent) {
        position = intent.getIntExtra("position", -1);
        type = intent.getStringExtra("type");
        // "Sensor_ZeTai" reads getSensorZeTais and "Sensor_Garlelin" reads getSensorPovodos; any
        // other type leaves sensorModule null.
        if (position != -1) {
            if ("Sensor_ZeTai".equals(type)) {
                sensorModule = CreateHelper.getSensorZeTais().get(position);
            } else if ("Sensor_Garlelin".equals(type)) {
                sensorModule = CreateHelper.getSensorPovodos().get(position);
            }
        }
    }

    @Override
    public void initViews() {
        // Returning here stops later lines, including setStatus, which dereferences sensorModule
        // without a check, from running without a module.
        if (sensorModule == null) {
            finish();
            return;
        }
        tvSomeOne = findViewById(R.id.tvSomeOne);
        tvNoOne = findViewById(R.id.tvNoOne);
        ivPoint = findViewById(R.id.ivPoint);
        setStatus();
        TextView tvName = findViewById(R.id.tvName);
        if (sensorModule != null) {
            Module m = sensorModule.getModule();
            String rs485Address = m.getRs485Address();
            // A non-numeric address leaves address at 0, which is then sent as oldAddress, while
            // the title still shows the raw string.
            try {
                address = Integer.parseInt(rs485Address);
            } catch (Exception ignored) {
            }
            tvName.setText(m.getModuleName() + "-" + rs485Address);
        }

        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnSetAddress).setOnClickListener(this);
        cbLed = findViewById(R.id.cbLed);
        cbLed.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(DetectSensorEvent detectSensorEvent) {
        DetectEvent detectEvent = detectSensorEvent.getDetectEvent();
        // This is an identity comparison, so events for any other module object are ignored, even
        // one with the same address.
        if (detectEvent.getIPollModule() != sensorModule) {
            return;
        }
        String type = detectEvent.getType();
        if ("status".equals(type)) {
            setStatus();
        } else if ("Sensor".equals(type)) {
            // When triggered, tvSomeOne is shown in white and tvNoOne is dimmed; otherwise it is
            // the other way round.
            if (detectEvent.isTrigger()) {
                tvSomeOne.setTextColor(Color.WHITE);
                tvNoOne.setTextColor(getColor(R.color.white_transparent));
            } else {
                tvSomeOne.setTextColor(getColor(R.color.white_transparent));
                tvNoOne.setTextColor(Color.WHITE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Result code 1 means the address change succeeded: DetectActivity.refresh is cleared
            // and this screen closes 3000 ms later. Any other result, including a cancelled one,
            // restarts the SerialPortMaster loop.
            if (resultCode == 1) {
                DetectActivity.refresh = false;
                showToast(SensorActivity.this, "修改成功！3秒后返回主页");
                if (mainHandler != null) {
                    mainHandler.postDelayed(() -> finish(), 3000);
                }
            } else {
                SerialPortMaster.instance().startLoop();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            finish();
        } else if (id == R.id.btnSetAddress) {
            if (sensorModule != null) {
                AddressDialog.show(this, null, false, str -> {
                    try {
                        // Non-numeric input throws NumberFormatException, which is caught below
                        // with an error toast; a number is forwarded only if
                        // ConfigHelper.checkAddressEnable accepts it for this type.
                        int address = Integer.parseInt(str);
                        if (ConfigHelper.checkAddressEnable(address, type)) {
                            Intent intent = new Intent(SensorActivity.this, SetAddressActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("type", type);
                            intent.putExtra("newAddress", address);
                            intent.putExtra("oldAddress", this.address);
                            startActivityForResult(intent, 1);
                        } else {
                            showToast(this, "地址" + address + "的设备已存在，无法修改");
                        }
                    } catch (Exception e) {
                        runOnUiThread(() -> showToast(this, "地址错误"));
                    }
                });
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The LED command runs on a pool thread. On failure the box is reverted on the UI thread
        // with this listener detached, so the revert sends no further command.
        if (sensorModule instanceof SensorZeTai) {
            // The two branches differ only in the cast; for a module of any other class the box
            // toggles but no LED command is sent.
            GlobalThreadPool.getPool().execute(() -> ((SensorZeTai) sensorModule).led(isChecked, (success, result) -> {
                if (!success) {
                    runOnUiThread(() -> {
                        cbLed.setOnCheckedChangeListener(null);
                        cbLed.setChecked(!isChecked);
                        cbLed.setOnCheckedChangeListener(this);
                        ToastUtil.showToast(this, "LED灯控制失败", Toast.LENGTH_LONG);
                    });
                }
            }));
        } else if (sensorModule instanceof SensorGarlelin) {
            GlobalThreadPool.getPool().execute(() -> ((SensorGarlelin) sensorModule).led(isChecked, (success, result) -> {
                if (!success) {
                    runOnUiThread(() -> {
                        cbLed.setOnCheckedChangeListener(null);
                        cbLed.setChecked(!isChecked);
                        cbLed.setOnCheckedChangeListener(this);
                        ToastUtil.showToast(this, "LED灯控制失败", Toast.LENGTH_LONG);
                    });
                }
            }));
        }
    }

    /**
     * Maps the state to the dot icon: "offline" gives the error dot, "unknown" the standing dot,
     * and anything else the running dot. A null status leaves the icon unchanged.
     */
    private void setStatus() {
        BaseStatus moduleStatus = sensorModule.getModuleStatus();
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
}
