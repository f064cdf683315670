/*
 * A debug screen for a single motor module, picked from a CreateHelper list by the "type" and
 * "position" extras. It shows the module's name and address and a status dot that refreshes on
 * DetectEvent. Open and close buttons start or pause the motor through IMotor.control on a pool
 * thread, and the button's selected state changes on the UI thread only after a successful
 * callback. AOK and DooYa motors also get address change, done through SetAddressActivity with
 * request code 1, and direction reversal through DebugUtil. Other types have those buttons hidden.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.control.event.DetectEvent;
import com.garlelin.control.handler.debug.ConfigHelper;
import com.garlelin.control.handler.debug.CreateHelper;
import com.garlelin.control.handler.debug.DebugUtil;
import com.garlelin.db.entity.Module;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.widget.AddressDialog;
import com.garlelin.sdk.base.BaseActivity;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.ToastUtil;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.module.IMotor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MotorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null when "position" is missing or "type" matches no known motor list; initViews then closes
     * the screen.
     */
    private IMotor motor;
    private int position;
    /**
     * The module's RS485 address as a number; it stays 0 if that address is not numeric.
     */
    private int address;
    private String type;

    private Button btnClose, btnOpen;

    private ImageView ivPoint;

    @Override
    public void initData(Intent intent) {
        // -1 means no position was passed, which leaves motor null.
        position = intent.getIntExtra("position", -1);
        if (position != -1) {
            type = intent.getStringExtra("type");
            if ("MotorDooYa".equals(type)) {
                motor = (IMotor) CreateHelper.getMotorDooYas().get(position);
            } else if ("MotorAOK".equals(type)) {
                motor = (IMotor) CreateHelper.getMotorAoks().get(position);
            } else if ("MotorAutoRail".equals(type)) {
                motor = (IMotor) CreateHelper.getMotorAutoRails().get(position);
            } else if ("MotorA9".equals(type)) {
                motor = (IMotor) CreateHelper.getMotorA9s().get(position);
            } else if ("MotorHunterDouglas".equals(type)) {
                motor = (IMotor) CreateHelper.getMotorHunterDouglass().get(position);
            } else if ("MotorChuangMing".equals(type)) {
                motor = (IMotor) CreateHelper.getMotorChuangMings().get(position);
            } else if ("MotorMarkSeal".equals(type)) {
                motor = (IMotor) CreateHelper.getMotorMarkSeals().get(position);
            } else if ("MotorWistar".equals(type)) {
                motor = (IMotor) CreateHelper.getMotorWistars().get(position);
            } else if ("MotorNova".equals(type)) {
                motor = (IMotor) CreateHelper.getMotorNovas().get(position);
            } else if ("MotorZL8205BoFu".equals(type)) {
                motor = (IMotor) CreateHelper.getMotorZL8205BoFus().get(position);
            }
        }
    }

    @Override
    public void initViews() {
        // Closing here protects every later use of motor, including setStatus, which dereferences
        // it without a check.
        if (motor == null) {
            finish();
            return;
        }

        btnClose = (Button) findViewById(R.id.btnClose);
        btnOpen = (Button) findViewById(R.id.btnOpen);

        ivPoint = (ImageView) findViewById(R.id.ivPoint);
        setStatus();

        TextView tvName = (TextView) findViewById(R.id.tvName);
        if (motor != null) {
            Module module = motor.getModule();
            String rs485Address = module.getRs485Address();
            // On a parse failure address keeps its default, but the label still shows the raw
            // address string.
            try {
                address = Integer.parseInt(rs485Address);
            } catch (Exception e) {
                // 地址非数字时保持默认值
            }
            tvName.setText(module.getModuleName() + "-" + rs485Address);
        }

        findViewById(R.id.ivClose).setOnClickListener(this);

        Button btnSetAddress = (Button) findViewById(R.id.btnSetAddress);
        Button btnSetDirection = (Button) findViewById(R.id.btnSetDirection);
        // Address and direction commands exist only for AOK and DooYa motors, so the buttons are
        // hidden for every other type.
        if ("MotorAOK".equals(type) || "MotorDooYa".equals(type)) {
            findViewById(R.id.btnSetAddress).setOnClickListener(this);
            findViewById(R.id.btnSetDirection).setOnClickListener(this);
        } else {
            btnSetAddress.setVisibility(View.GONE);
            btnSetDirection.setVisibility(View.GONE);
        }

        btnOpen.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(DetectEvent event) {
        // Compared by identity, so only events from this exact module instance refresh the dot,
        // and only "status" events do.
        if (event.getIPollModule() == motor) {
            if ("status".equals(event.getType())) {
                setStatus();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the SetAddressActivity launch. A result of 1 means the address
        // changed: DetectActivity.refresh is cleared and this screen closes 3000 ms later. Any
        // other result restarts the serial port polling loop.
        if (requestCode == 1) {
            if (resultCode == 1) {
                //修改成功
                DetectActivity.refresh = false;
                showToast(MotorActivity.this, "修改成功！3秒后返回主页");
                if (mainHandler != null) {
                    mainHandler.postDelayed(() -> {
                        MotorActivity.this.finish();
                    }, 3000);
                }
            } else {
                //修改没有成功
                SerialPortMaster.instance().startLoop();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;

            case R.id.btnSetAddress: {
                if (motor != null) {
                    // The typed address must parse as an integer and pass
                    // ConfigHelper.checkAddressEnable for this motor type. Both the old and new
                    // addresses are passed to SetAddressActivity. A non-numeric entry shows an
                    // address error toast instead.
                    AddressDialog.show(this, null, false, addressString -> {
                        try {
                            int newAddress = Integer.parseInt(addressString);
                            if (ConfigHelper.checkAddressEnable(newAddress, type)) {
                                Intent intent = new Intent(MotorActivity.this, SetAddressActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("type", type);
                                intent.putExtra("newAddress", newAddress);
                                intent.putExtra("oldAddress", address);
                                MotorActivity.this.startActivityForResult(intent, 1);
                            } else {
                                showToast(MotorActivity.this, "地址" + newAddress + "的设备已存在，无法修改");
                            }
                        } catch (Exception e) {
                            showToast(MotorActivity.this, "地址错误");
                        }
                    });
                }
            }
            break;

            case R.id.btnSetDirection: {
                if (motor != null) {
                    // The button's tag stores the last direction and switches on each press
                    // whether or not the command succeeds. With no tag, AOK sends 64 and DooYa
                    // sends 0, and the tag becomes "0". The next press sends 66 or 1 and sets the
                    // tag to "1".
                    GlobalThreadPool.getPool().execute(() -> {
                        if ("MotorAOK".equals(type)) {
                            String tag = (String) v.getTag();
                            boolean success = DebugUtil.setAOKDirection(address, "0".equals(tag) ? 66 : 64);
                            v.setTag(!"0".equals(tag) ? "0" : "1");
                            if (!success) {
                                runOnUiThread(() -> showToast(MotorActivity.this, "设置反向失败"));
                            }
                        } else if ("MotorDooYa".equals(type)) {
                            String tag = (String) v.getTag();
                            boolean success = DebugUtil.setDooYaDirection(address, "0".equals(tag) ? 1 : 0);
                            v.setTag(!"0".equals(tag) ? "0" : "1");
                            if (!success) {
                                runOnUiThread(() -> showToast(MotorActivity.this, "设置反向失败"));
                            }
                        }
                    });
                }
            }
            break;

            case R.id.btnOpen:
                // The opposite button is deselected first so only one direction shows as active. A
                // selected button means that direction was started, so pressing it again sends
                // "pause" instead.
                btnClose.setSelected(false);
                if (motor != null) {
                    GlobalThreadPool.getPool().execute(() -> {
                        // Selection changes only when the callback reports success; on failure the
                        // button keeps its state and a toast appears.
                        if (v.isSelected()) {
                            motor.control("pause", (success, result) -> {
                                runOnUiThread(() -> {
                                    if (success) {
                                        v.setSelected(false);
                                    } else {
                                        ToastUtil.showToast(MotorActivity.this, "控制失败", 1);
                                    }
                                });
                            });
                        } else {
                            motor.control("open", (success, result) -> {
                                runOnUiThread(() -> {
                                    if (success) {
                                        v.setSelected(true);
                                    } else {
                                        ToastUtil.showToast(MotorActivity.this, "控制失败", 1);
                                    }
                                });
                            });
                        }
                    });
                }
                break;

            case R.id.btnClose:
                // Mirrors the open button using "close", and clears the open button's selection
                // first.
                btnOpen.setSelected(false);
                if (motor != null) {
                    GlobalThreadPool.getPool().execute(() -> {
                        if (v.isSelected()) {
                            motor.control("pause", (success, result) -> {
                                runOnUiThread(() -> {
                                    if (success) {
                                        v.setSelected(false);
                                    } else {
                                        ToastUtil.showToast(MotorActivity.this, "控制失败", 1);
                                    }
                                });
                            });
                        } else {
                            motor.control("close", (success, result) -> {
                                runOnUiThread(() -> {
                                    if (success) {
                                        v.setSelected(true);
                                    } else {
                                        ToastUtil.showToast(MotorActivity.this, "控制失败", 1);
                                    }
                                });
                            });
                        }
                    });
                }
                break;
        }
    }

    private void setStatus() {
        // "offline" shows the error icon and "unknown" the standing icon. Any other state shows
        // the running icon. A null status leaves the icon unchanged.
        BaseStatus motorStatus = motor.getModuleStatus();
        if (motorStatus != null) {
            String suiteStatus = motorStatus.getState();
            if ("offline".equals(suiteStatus)) {
                ivPoint.setImageResource(R.mipmap.ic_point_error);
            } else if ("unknown".equals(suiteStatus)) {
                ivPoint.setImageResource(R.mipmap.ic_point_standing);
            } else {
                ivPoint.setImageResource(R.mipmap.ic_point_running);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_motor;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }
}
