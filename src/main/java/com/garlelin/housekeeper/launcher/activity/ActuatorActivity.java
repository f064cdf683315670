/*
 * Drives a control screen for one actuator module, picked by list index from CreateHelper's
 * actuator list. initData resolves the module, and initViews then wires 20 channel toggles and 4
 * level buttons, hides the ones the hardware version lacks, and builds the title. The status dot
 * is redrawn from DetectEvent posts that carry this exact module. Each click runs its command on
 * GlobalThreadPool, and views change only on the UI thread after the callback reports success, so
 * the screen shows acknowledged state. Changing the RS485 address goes to SetAddressActivity with
 * request code 1, and onActivityResult either finishes the screen or calls SerialPortMaster's
 * startLoop.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlelin.control.event.DetectEvent;
import com.garlelin.control.handler.debug.ConfigHelper;
import com.garlelin.control.handler.debug.CreateHelper;
import com.garlelin.db.entity.Module;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.widget.AddressDialog;
import com.garlelin.sdk.base.BaseActivity;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.module.IPollModule;
import com.garlelin.serialport.module.impl.ActuatorGarlelin;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The hardware version and address read in initViews are kept in fields so that onClick can pick
 * the command set and later pass the current address on as the old one.
 */
public class ActuatorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index into CreateHelper.getActuatorPovodos(), forwarded unchanged to SetAddressActivity when
     * the address is changed.
     */
    private int position;
    /**
     * Also stays null when the list entry at position is some other IPollModule type, because the
     * instanceof check then fails.
     */
    private ActuatorGarlelin actuatorGarlelin;
    private ImageView ivPoint;

    private SeekBar sb1, sb2, sb3, sb4;
    private TextView tvNum1, tvNum2, tvNum3, tvNum4, tvNum5, tvNum6, tvNum7, tvNum8,
                tvNum9, tvNum10, tvNum11, tvNum12, tvNum13, tvNum14, tvNum15, tvNum16, tvNum17, tvNum18, tvNum19, tvNum20;
    /**
     * Set only when the module is non-null. It decides which views are hidden and which commands
     * "close all" sends; when it is null, every view stays visible and "close all" sends nothing.
     */
    private String hardwareVersion;
    /**
     * Parsed RS485 address. If the module's string does not parse as an int, this keeps its
     * default of 0, and that 0 is what is later sent as oldAddress.
     */
    private int address;

    @Override
    public int getLayoutId() {
        return R.layout.activity_actuator;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void initData(Intent intent) {
        // -1 means the extra is missing. actuatorGarlelin then stays null, and every handler below
        // checks for null, so the screen shows but sends nothing.
        position = intent.getIntExtra("position", -1);
        if (position != -1) {
            // The instanceof test below also rejects a null entry, so actuatorGarlelin is assigned
            // only a real ActuatorGarlelin.
            IPollModule iPollModule = CreateHelper.getActuatorPovodos().get(position);
            if (iPollModule instanceof ActuatorGarlelin) {
                actuatorGarlelin = (ActuatorGarlelin) iPollModule;
            }
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void initViews() {
        TextView tvName = findViewById(R.id.tvName);
        ivPoint = findViewById(R.id.ivPoint);
        // Needs only ivPoint, which is assigned just above, plus the actuatorGarlelin that
        // initData set; with no module it returns without changing the icon.
        setStatus();

        sb1 = findViewById(R.id.sb1);
        sb2 = findViewById(R.id.sb2);
        sb3 = findViewById(R.id.sb3);
        sb4 = findViewById(R.id.sb4);

        tvNum1 = findViewById(R.id.tvNum1);
        tvNum2 = findViewById(R.id.tvNum2);
        tvNum3 = findViewById(R.id.tvNum3);
        tvNum4 = findViewById(R.id.tvNum4);
        tvNum5 = findViewById(R.id.tvNum5);
        tvNum6 = findViewById(R.id.tvNum6);
        tvNum7 = findViewById(R.id.tvNum7);
        tvNum8 = findViewById(R.id.tvNum8);
        tvNum9 = findViewById(R.id.tvNum9);
        tvNum10 = findViewById(R.id.tvNum10);
        tvNum11 = findViewById(R.id.tvNum11);
        tvNum12 = findViewById(R.id.tvNum12);
        tvNum13 = findViewById(R.id.tvNum13);
        tvNum14 = findViewById(R.id.tvNum14);
        tvNum15 = findViewById(R.id.tvNum15);
        tvNum16 = findViewById(R.id.tvNum16);
        tvNum17 = findViewById(R.id.tvNum17);
        tvNum18 = findViewById(R.id.tvNum18);
        tvNum19 = findViewById(R.id.tvNum19);
        tvNum20 = findViewById(R.id.tvNum20);

        // All 20 channels share this listener. onClick tells them apart by view id, but the
        // channel number it sends comes from each view's tag.
        tvNum1.setOnClickListener(this);
        tvNum2.setOnClickListener(this);
        tvNum3.setOnClickListener(this);
        tvNum4.setOnClickListener(this);
        tvNum5.setOnClickListener(this);
        tvNum6.setOnClickListener(this);
        tvNum7.setOnClickListener(this);
        tvNum8.setOnClickListener(this);
        tvNum9.setOnClickListener(this);
        tvNum10.setOnClickListener(this);
        tvNum11.setOnClickListener(this);
        tvNum12.setOnClickListener(this);
        tvNum13.setOnClickListener(this);
        tvNum14.setOnClickListener(this);
        tvNum15.setOnClickListener(this);
        tvNum16.setOnClickListener(this);
        tvNum17.setOnClickListener(this);
        tvNum18.setOnClickListener(this);
        tvNum19.setOnClickListener(this);
        tvNum20.setOnClickListener(this);

        TextView tvSb1 = findViewById(R.id.tvSb1);
        tvSb1.setOnClickListener(this);
        TextView tvSb2 = findViewById(R.id.tvSb2);
        tvSb2.setOnClickListener(this);
        TextView tvSb3 = findViewById(R.id.tvSb3);
        tvSb3.setOnClickListener(this);
        TextView tvSb4 = findViewById(R.id.tvSb4);
        tvSb4.setOnClickListener(this);

        if (actuatorGarlelin != null) {
            Module module = actuatorGarlelin.getModule();
            if (module != null) {
                hardwareVersion = module.getHardwareVersion();
                // "0201" has no level outputs, so the four level buttons are hidden; "0204" keeps
                // only channels 1 to 5. Any other version, including "0203" or null, shows every
                // view.
                if ("0201".equals(hardwareVersion)) {
                    tvSb1.setVisibility(View.GONE);
                    tvSb2.setVisibility(View.GONE);
                    tvSb3.setVisibility(View.GONE);
                    tvSb4.setVisibility(View.GONE);
                } else if ("0204".equals(hardwareVersion)) {
                    tvNum6.setVisibility(View.GONE);
                    tvNum7.setVisibility(View.GONE);
                    tvNum8.setVisibility(View.GONE);
                    tvNum9.setVisibility(View.GONE);
                    tvNum10.setVisibility(View.GONE);
                    tvNum11.setVisibility(View.GONE);
                    tvNum12.setVisibility(View.GONE);
                    tvNum13.setVisibility(View.GONE);
                    tvNum14.setVisibility(View.GONE);
                    tvNum15.setVisibility(View.GONE);
                    tvNum16.setVisibility(View.GONE);
                    tvNum17.setVisibility(View.GONE);
                    tvNum18.setVisibility(View.GONE);
                    tvNum19.setVisibility(View.GONE);
                    tvNum20.setVisibility(View.GONE);
                }

                String address485 = module.getRs485Address();
                try {
                    // For example "12" gives 12; a failed parse is swallowed and the raw string is
                    // still used in the title below.
                    address = Integer.parseInt(address485);
                } catch (Exception ignored) {}
                // This local shadows the field and reads the same value again, so both always
                // agree.
                String hardwareVersion = module.getHardwareVersion();
                if (!TextUtils.isEmpty(hardwareVersion)) {
                    // The suffix is chosen by version: a module named "Hall" with version "0204"
                    // and address "3" gets the title "Hall05R04V-3", and an unknown or empty
                    // version gets "Hall-3".
                    if ("0203".equals(hardwareVersion)) {
                        tvName.setText(module.getModuleName() + "20R04V-" + address485);
                    } else if ("0204".equals(hardwareVersion)) {
                        tvName.setText(module.getModuleName() + "05R04V-" + address485);
                    } else if ("0201".equals(hardwareVersion)) {
                        tvName.setText(module.getModuleName() + "20R-" + address485);
                    } else {
                        tvName.setText(module.getModuleName() + "-" + address485);
                    }
                } else {
                    tvName.setText(module.getModuleName() + "-" + address485);
                }
            }
        }

        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnCloseAll).setOnClickListener(this);
        findViewById(R.id.btnSetAddress).setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(DetectEvent event) {
        // Reference equality, so events about other modules, even equal ones, are ignored, as are
        // any event types other than "status".
        if (event.getIPollModule() == actuatorGarlelin && "status".equals(event.getType())) {
            setStatus();
        }
    }

    /**
     * Maps the module state to the dot image: "offline" shows the error icon, "unknown" shows the
     * standing icon, and anything else, including a null state, shows the running icon. A null
     * status leaves the icon as it was.
     */
    private void setStatus() {
        if (actuatorGarlelin == null) {
            return;
        }
        BaseStatus status = actuatorGarlelin.getModuleStatus();
        if (status != null) {
            String onOff = status.getState();
            if ("offline".equals(onOff)) {
                ivPoint.setImageResource(R.mipmap.ic_point_error);
            } else if ("unknown".equals(onOff)) {
                ivPoint.setImageResource(R.mipmap.ic_point_standing);
            } else {
                ivPoint.setImageResource(R.mipmap.ic_point_running);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one btnSetAddress uses. A result of 1 counts as success:
        // DetectActivity.refresh is cleared, a toast is shown, and finish runs 3000 ms later if
        // mainHandler exists. Any other result, such as a cancel, calls startLoop.
        if (requestCode == 1) {
            if (resultCode == 1) {
                DetectActivity.refresh = false;
                showToast(this, "修改成功！3秒后返回主页");
                if (mainHandler != null) {
                    mainHandler.postDelayed(this::finish, 3000);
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
        } else if (id == R.id.btnCloseAll) {
            //关闭所有
            if (actuatorGarlelin != null) {
                // Serial commands run on a pool thread; each success callback returns to the UI
                // thread before it touches views.
                GlobalThreadPool.getPool().execute(() -> {
                    HashMap<String, String> powerMap = new HashMap<>();
                    // "0201" turns channels 1 to 20 off in one map call. "0203" does the same and
                    // also sets the four "10vtg" level outputs to 0. "0204" turns off only
                    // channels 1 to 5 plus the four level outputs. Other versions send nothing.
                    if ("0201".equals(hardwareVersion)) {
                        for (int i = 1; i <= 20; i++) {
                            powerMap.put(String.valueOf(i), "0");
                        }
                        actuatorGarlelin.power(powerMap, (isNormal, data) -> {
                            if (isNormal) {
                                // Clears all 20 toggles, including the ones that are hidden on
                                // "0204" hardware.
                                runOnUiThread(this::setTextViewUnSelected);
                            }
                        });
                    } else if ("0203".equals(hardwareVersion)) {
                        for (int i = 1; i <= 20; i ++) {
                            powerMap.put(String.valueOf(i), "0");
                        }
                        actuatorGarlelin.power(powerMap, (isNormal, data) -> {
                            if (isNormal) {
                                runOnUiThread(this::setTextViewUnSelected);
                            }
                        });

                        HashMap<String, Integer> percentMap = new HashMap<>();
                        for (int i = 1; i <= 4; i++) {
                            percentMap.put(String.valueOf(i), 0);
                        }
                        // The power and percent calls are separate requests, so either one can
                        // succeed alone; the toggles and the seek bars are then reset
                        // independently.
                        actuatorGarlelin.percent("10vtg", percentMap, (isNormal, data) -> {
                            if (isNormal) {
                                runOnUiThread(this::setSeekBarProgress0);
                            }
                        });
                    } else if ("0204".equals(hardwareVersion)) {
                        for (int i = 1; i <= 5; i ++) {
                            powerMap.put(String.valueOf(i), "0");
                        }
                        actuatorGarlelin.power(powerMap, (isNormal, data) -> {
                            if (isNormal) {
                                runOnUiThread(this::setTextViewUnSelected);
                            }
                        });

                        HashMap<String, Integer> percentMap = new HashMap<>();
                        for (int i = 1; i <= 4; i++) {
                            percentMap.put(String.valueOf(i), 0);
                        }
                        actuatorGarlelin.percent("10vtg", percentMap, (isNormal, data) -> {
                            if (isNormal) {
                                runOnUiThread(this::setSeekBarProgress0);
                            }
                        });
                    }
                });
            }
        } else if (id == R.id.tvNum1 || id == R.id.tvNum2 || id == R.id.tvNum3 || id == R.id.tvNum4 || id == R.id.tvNum5
            || id == R.id.tvNum6 || id == R.id.tvNum7 || id == R.id.tvNum8 || id == R.id.tvNum9 || id == R.id.tvNum10
            || id == R.id.tvNum11 || id == R.id.tvNum12 || id == R.id.tvNum13 || id == R.id.tvNum14 || id == R.id.tvNum15
            || id == R.id.tvNum16 || id == R.id.tvNum17 || id == R.id.tvNum18 || id == R.id.tvNum19 || id == R.id.tvNum20) {
            if (actuatorGarlelin != null) {
                // Both the tag and the selected flag are read on the main thread before the task
                // is queued. A selected toggle sends "close" and an unselected one sends "open",
                // and the toggle flips only when the device reports success.
                String batchNum = (String) v.getTag();
                boolean selected = v.isSelected();
                GlobalThreadPool.getPool().execute(() ->
                    actuatorGarlelin.power(batchNum, selected ? "close" : "open", (isNormal, data) -> {
                        if (isNormal) {
                            runOnUiThread(() -> v.setSelected(!selected));
                        }
                    })
                );
            }
        } else if (id == R.id.tvSb1) {
            if (actuatorGarlelin != null) {
                GlobalThreadPool.getPool().execute(() -> {
                    // Steps the level by 20 and wraps: 0, 20, 40, 60, 80, 100, then 120 exceeds
                    // 100 and becomes 0. A level that is not a multiple of 20, such as 90, goes to
                    // 110 and so to 0.
                    int progress = sb1.getProgress() + 20;
                    if (progress > 100) {
                        progress = 0;
                    }
                    // Copied into an effectively final variable so the UI-thread lambda can
                    // capture the value that was actually sent.
                    int finalProgress = progress;
                    actuatorGarlelin.percent("10vtg", "1", progress, (isNormal, data) -> {
                        if (isNormal) {
                            runOnUiThread(() -> sb1.setProgress(finalProgress));
                        }
                    });
                });
            }
        } else if (id == R.id.tvSb2) {
            if (actuatorGarlelin != null) {
                GlobalThreadPool.getPool().execute(() -> {
                    // Same 20-step cycle as sb1, sent to output "2".
                    int progress = sb2.getProgress() + 20;
                    if (progress > 100) {
                        progress = 0;
                    }
                    int finalProgress = progress;
                    actuatorGarlelin.percent("10vtg", "2", progress, (isNormal, data) -> {
                        if (isNormal) {
                            runOnUiThread(() -> sb2.setProgress(finalProgress));
                        }
                    });
                });
            }
        } else if (id == R.id.tvSb3) {
            if (actuatorGarlelin != null) {
                GlobalThreadPool.getPool().execute(() -> {
                    // Same 20-step cycle as sb1, sent to output "3".
                    int progress = sb3.getProgress() + 20;
                    if (progress > 100) {
                        progress = 0;
                    }
                    int finalProgress = progress;
                    actuatorGarlelin.percent("10vtg", "3", progress, (isNormal, data) -> {
                        if (isNormal) {
                            runOnUiThread(() -> sb3.setProgress(finalProgress));
                        }
                    });
                });
            }
        } else if (id == R.id.tvSb4) {
            if (actuatorGarlelin != null) {
                GlobalThreadPool.getPool().execute(() -> {
                    // Same 20-step cycle as sb1, sent to output "4".
                    int progress = sb4.getProgress() + 20;
                    if (progress > 100) {
                        progress = 0;
                    }
                    int finalProgress = progress;
                    actuatorGarlelin.percent("10vtg", "4", progress, (isNormal, data) -> {
                        if (isNormal) {
                            runOnUiThread(() -> sb4.setProgress(finalProgress));
                        }
                    });
                });
            }
        } else if (id == R.id.btnSetAddress) {
            if (actuatorGarlelin != null) {
                // The dialog hands back the entered text, and an empty entry is ignored. A
                // non-numeric entry throws in parseInt and shows the failure toast instead.
                AddressDialog.show(this, null, false, address -> {
                    if (!TextUtils.isEmpty(address)) {
                        try {
                            int newAddress = Integer.parseInt(address);
                            // Rejects an address that ConfigHelper reports as already used for
                            // this module type, and shows a toast naming that address.
                            if (ConfigHelper.checkAddressEnable(newAddress, "强电模块")) {
                                Intent intent = new Intent(this, SetAddressActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("type", "强电模块");
                                intent.putExtra("newAddress", newAddress);
                                // The lambda parameter shadows the field, so this.address is
                                // needed to send the module's current address.
                                intent.putExtra("oldAddress", this.address);
                                // Request code 1 is matched in onActivityResult, which decides
                                // between finishing this screen and calling startLoop.
                                startActivityForResult(intent, 1);
                            } else {
                                showToast(this, "地址" + newAddress + "的设备已存在，无法修改");
                            }
                        } catch (Exception e) {
                            runOnUiThread(() -> showToast(this, "修改失败"));
                        }
                    }
                });
            }
        }
    }

    /**
     * Resets all 20 toggles whatever the hardware version is. It runs only from the "close all"
     * success callbacks.
     */
    private void setTextViewUnSelected() {
        tvNum1.setSelected(false);
        tvNum2.setSelected(false);
        tvNum3.setSelected(false);
        tvNum4.setSelected(false);
        tvNum5.setSelected(false);
        tvNum6.setSelected(false);
        tvNum7.setSelected(false);
        tvNum8.setSelected(false);
        tvNum9.setSelected(false);
        tvNum10.setSelected(false);
        tvNum11.setSelected(false);
        tvNum12.setSelected(false);
        tvNum13.setSelected(false);
        tvNum14.setSelected(false);
        tvNum15.setSelected(false);
        tvNum16.setSelected(false);
        tvNum17.setSelected(false);
        tvNum18.setSelected(false);
        tvNum19.setSelected(false);
        tvNum20.setSelected(false);
    }

    /**
     * Resets all four seek bars to 0, matching the zero levels that "close all" sends for "0203"
     * and "0204".
     */
    private void setSeekBarProgress0() {
        sb1.setProgress(0);
        sb2.setProgress(0);
        sb3.setProgress(0);
        sb4.setProgress(0);
    }
}
