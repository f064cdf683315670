/*
 * Lets an operator drive one polled actuator module by hand and watch whether it is online.
 * initData picks the module from CreateHelper's list using the "position" extra. initViews then
 * binds the widgets and builds the title from the module's stored record. onClick turns each tap
 * into PWMControlBean commands sent through control on GlobalThreadPool, and widgets change only
 * when the control callback reports success, with those updates posted back through runOnUiThread.
 * Status events refresh the indicator through setStatus, and the address button hands off to
 * SetAddressActivity, whose result returns in onActivityResult.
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
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.widget.AddressDialog;
import com.garlelin.sdk.base.BaseActivity;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.bean.PWMControlBean;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.module.IPollModule;
import com.garlelin.serialport.module.impl.ActuatorPWMGarlelin;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Control screen for a single ActuatorPWMGarlelin module. It drives eight on/off channels through
 * the tvNum views and twelve level channels through the sb SeekBars. Every device action checks
 * actuatorPWMGarlelin for null first, so the screen still opens without a usable module.
 */
public class PwmActuatorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The module being driven. It is null when no position was passed or when the entry at that
     * position is not an ActuatorPWMGarlelin, and every handler tests it before use.
     */
    private ActuatorPWMGarlelin actuatorPWMGarlelin;
    /**
     * Index into CreateHelper.getActuatorPovodos(), kept so it can be forwarded to
     * SetAddressActivity.
     */
    private int position;

    /**
     * RS-485 address parsed from the module record. It keeps its prior value, 0 at first, when the
     * record's text is not a valid integer, and it is sent as oldAddress when the address is
     * changed.
     */
    private int address;

    private ImageView ivPoint;

    @Override
    public void initData(Intent intent) {
        // -1 means no position was passed. In that case no module is looked up and
        // actuatorPWMGarlelin stays null.
        position = intent.getIntExtra("position", -1);
        if (position != -1) {
            // The position extra is used directly as a list index, so the caller must pass an
            // index that exists in this list.
            IPollModule module = CreateHelper.getActuatorPovodos().get(position);
            // instanceof is false both for a null entry and for another module class, so either
            // case leaves the field null.
            if (module instanceof ActuatorPWMGarlelin) {
                actuatorPWMGarlelin = (ActuatorPWMGarlelin) module;
            }
        }
    }

    @Override
    public void initViews() {
        // ivPoint must be bound before setStatus runs, because setStatus draws into it.
        ivPoint = findViewById(R.id.ivPoint);
        setStatus();
        // The title is set only when a module and its record exist; otherwise it keeps the
        // layout's text.
        TextView tvName = findViewById(R.id.tvName);

        sb1 = findViewById(R.id.sb1);
        sb2 = findViewById(R.id.sb2);
        sb3 = findViewById(R.id.sb3);
        sb4 = findViewById(R.id.sb4);
        sb5 = findViewById(R.id.sb5);
        sb6 = findViewById(R.id.sb6);
        sb7 = findViewById(R.id.sb7);
        sb8 = findViewById(R.id.sb8);
        sb9 = findViewById(R.id.sb9);
        sb10 = findViewById(R.id.sb10);
        sb11 = findViewById(R.id.sb11);
        sb12 = findViewById(R.id.sb12);

        // The eight toggle views and the twelve tvSb labels all route their taps to onClick, which
        // dispatches on the view id.
        tvNum1 = findViewById(R.id.tvNum1);
        tvNum1.setOnClickListener(this);
        tvNum2 = findViewById(R.id.tvNum2);
        tvNum2.setOnClickListener(this);
        tvNum3 = findViewById(R.id.tvNum3);
        tvNum3.setOnClickListener(this);
        tvNum4 = findViewById(R.id.tvNum4);
        tvNum4.setOnClickListener(this);
        tvNum5 = findViewById(R.id.tvNum5);
        tvNum5.setOnClickListener(this);
        tvNum6 = findViewById(R.id.tvNum6);
        tvNum6.setOnClickListener(this);
        tvNum7 = findViewById(R.id.tvNum7);
        tvNum7.setOnClickListener(this);
        tvNum8 = findViewById(R.id.tvNum8);
        tvNum8.setOnClickListener(this);
        TextView tvSb1 = findViewById(R.id.tvSb1);
        tvSb1.setOnClickListener(this);
        TextView tvSb2 = findViewById(R.id.tvSb2);
        tvSb2.setOnClickListener(this);
        TextView tvSb3 = findViewById(R.id.tvSb3);
        tvSb3.setOnClickListener(this);
        TextView tvSb4 = findViewById(R.id.tvSb4);
        tvSb4.setOnClickListener(this);
        TextView tvSb5 = findViewById(R.id.tvSb5);
        tvSb5.setOnClickListener(this);
        TextView tvSb6 = findViewById(R.id.tvSb6);
        tvSb6.setOnClickListener(this);
        TextView tvSb7 = findViewById(R.id.tvSb7);
        tvSb7.setOnClickListener(this);
        TextView tvSb8 = findViewById(R.id.tvSb8);
        tvSb8.setOnClickListener(this);
        TextView tvSb9 = findViewById(R.id.tvSb9);
        tvSb9.setOnClickListener(this);
        TextView tvSb10 = findViewById(R.id.tvSb10);
        tvSb10.setOnClickListener(this);
        TextView tvSb11 = findViewById(R.id.tvSb11);
        tvSb11.setOnClickListener(this);
        TextView tvSb12 = findViewById(R.id.tvSb12);
        tvSb12.setOnClickListener(this);

        // initViews reads the field that initData sets, so initData has to have run first for the
        // title and address to be filled in.
        if (actuatorPWMGarlelin != null) {
            com.garlelin.db.entity.Module module = actuatorPWMGarlelin.getModule();
            if (module != null) {
                String isAddress = module.getRs485Address();
                // A null or non-numeric address makes parseInt throw NumberFormatException. The
                // exception is swallowed, so address keeps its prior value while the title still
                // shows the raw text.
                try {
                    address = Integer.parseInt(isAddress);
                } catch (Exception e) {
                    //do nothing
                }

                String iType = module.getHardwareVersion();
                if (!TextUtils.isEmpty(iType)) {
                    // Only hardware version "0206" gets the "08R12P-" infix. An empty, null or
                    // other version gives name, dash and address; for address text "5" that is the
                    // module name followed by "-5".
                    if ("0206".equals(iType)) {
                        tvName.setText(module.getModuleName() + "08R12P-" + isAddress);
                    } else {
                        tvName.setText(module.getModuleName() + "-" + isAddress);
                    }
                } else {
                    tvName.setText(module.getModuleName() + "-" + isAddress);
                }
            }
        }
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnCloseAll).setOnClickListener(this);
        findViewById(R.id.btnSetAddress).setOnClickListener(this);

    }

    /**
     * EventBus delivers this on the main thread, so setStatus can touch views directly. The module
     * is compared by reference, so only events for this exact instance with type "status" redraw
     * the dot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(DetectEvent event) {
        if (event.getIPollModule() == actuatorPWMGarlelin && "status".equals(event.getType())) {
            setStatus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the SetAddressActivity launch from btnSetAddress. Result code 1 counts
        // as success: DetectActivity.refresh is cleared, a toast is shown, and the screen closes
        // 3000 ms later through mainHandler, or not at all if mainHandler is null. Any other
        // result, a cancel included, restarts polling through SerialPortMaster.startLoop.
        if (requestCode == 1) {
            if (resultCode == 1) {
                DetectActivity.refresh = false;
                showToast(this, "修改成功！3秒后返回主页");
                if (mainHandler != null) {
                    mainHandler.postDelayed(() -> finish(), 3000);
                }
            } else {
                SerialPortMaster.instance().startLoop();
            }
        }
        // The base class is called last, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivClose:
                finish();
                break;

            case R.id.btnCloseAll:
                if (actuatorPWMGarlelin != null) {
                    // Builds twenty beans with codes "1" to "20", each with value 0 and speed 0,
                    // on the pool thread.
                    GlobalThreadPool.getPool().execute(() -> {
                        List<PWMControlBean> beans = new ArrayList<>();
                        for (int i = 1; i < 21; i++) {
                            PWMControlBean bean1 = new PWMControlBean();
                            bean1.setValue(0);
                            bean1.setCode(String.valueOf(i));
                            bean1.setSpeed(0);
                            beans.add(bean1);
                        }
                        // One control call carries the whole list. On success
                        // setTextViewUnSelected clears every toggle and bar on the UI thread; on
                        // failure the screen stays as it was.
                        actuatorPWMGarlelin.control(beans, (succeed, response) -> {
                            if (succeed) {
                                runOnUiThread(this::setTextViewUnSelected);
                            }
                        });
                    });
                }
                break;

            case R.id.tvNum1:
            case R.id.tvNum2:
            case R.id.tvNum3:
            case R.id.tvNum4:
            case R.id.tvNum5:
            case R.id.tvNum6:
            case R.id.tvNum7:
            case R.id.tvNum8:
            case R.id.tvNum9:
            case R.id.tvNum10:
            case R.id.tvNum11:
            case R.id.tvNum12:

                // A toggle sends the inverse of its selected state: selected gives value 1, and
                // value ^ 1 sends 0, while unselected sends 1. The channel code is the view's tag,
                // read as a String. isSelected is captured before the async call, so on success
                // the view is flipped relative to that captured state.
                if (actuatorPWMGarlelin != null) {
                    String tag = (String) v.getTag();
                    boolean isSelected = v.isSelected();

                    int value = isSelected ? 1 : 0;
                    PWMControlBean bean = new PWMControlBean();
                    bean.setSpeed(0);
                    bean.setCode(tag);
                    bean.setValue(value ^ 1);

                    GlobalThreadPool.getPool().execute(() -> {
                        actuatorPWMGarlelin.control(bean, (succeed, response) -> {
                            if (succeed) {
                                runOnUiThread(() -> v.setSelected(!isSelected));
                            }
                        });
                    });

                }
                break;
            case R.id.btnSetAddress:
                if (actuatorPWMGarlelin != null) {
                    // The dialog's lambda parameter named address shadows the field, which is why
                    // the old address is read as PwmActuatorActivity.this.address. Non-numeric
                    // input lands in the catch and shows an error toast. A new address that
                    // ConfigHelper.checkAddressEnable rejects for type "ACT_08R12P" shows a toast
                    // saying a device already exists at that address.
                    AddressDialog.show(this, null, false, address -> {
                        try {
                            int newAddress = Integer.parseInt(address);
                            if (ConfigHelper.checkAddressEnable(newAddress, "ACT_08R12P")) {
                                Intent intent = new Intent(PwmActuatorActivity.this, SetAddressActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("type", "ACT_08R12P");
                                intent.putExtra("newAddress", newAddress);
                                intent.putExtra("oldAddress", PwmActuatorActivity.this.address);
                                startActivityForResult(intent, 1);
                            } else {
                                showToast(this, "地址" + newAddress + "的设备已存在，无法修改");
                            }
                        } catch (Exception e) {
                            runOnUiThread(() -> showToast(this, "地址错误"));
                        }
                    });
                }
                break;
            case R.id.tvSb1:
                if (actuatorPWMGarlelin != null) {
                    // Each tvSb tap advances its bar by 20 and wraps past 100 to 0. From 0 the
                    // values sent are 20, 40, 60, 80, 100, then 0; from 90 the step gives 110,
                    // which wraps to 0. The tvSb2 to tvSb12 cases repeat this with their own bar
                    // and codes "2" to "12".
                    GlobalThreadPool.getPool().execute(() -> {
                        int value = sb1.getProgress();
                        value = value + 20;
                        if (value > 100) {
                            value = 0;
                        }
                        PWMControlBean bean = new PWMControlBean();
                        bean.setSpeed(0);
                        bean.setCode("1");
                        bean.setValue(value);
                        // value is reassigned above, so the lambda needs this separate effectively
                        // final copy.
                        int finalValue = value;
                        actuatorPWMGarlelin.control(bean, (succeed, response) -> {
                            if (succeed) {
                                // The bar moves to the sent value only after control reports
                                // success, and the update is posted to the UI thread.
                                runOnUiThread(() -> sb1.setProgress(finalValue));
                            }
                        });
                    });
                }
                break;
            case R.id.tvSb2:
                if (actuatorPWMGarlelin != null) {
                    GlobalThreadPool.getPool().execute(() -> {
                        int value = sb2.getProgress();
                        value = value + 20;
                        if (value > 100) {
                            value = 0;
                        }
                        PWMControlBean bean = new PWMControlBean();
                        bean.setSpeed(0);
                        bean.setCode("2");
                        bean.setValue(value);
                        int finalValue = value;
                        actuatorPWMGarlelin.control(bean, (succeed, response) -> {
                            if (succeed) {
                                runOnUiThread(() -> sb2.setProgress(finalValue));
                            }
                        });
                    });
                }
                break;
            case R.id.tvSb3:
                if (actuatorPWMGarlelin != null) {
                    GlobalThreadPool.getPool().execute(() -> {
                        int value = sb3.getProgress();
                        value = value + 20;
                        if (value > 100) {
                            value = 0;
                        }
                        PWMControlBean bean = new PWMControlBean();
                        bean.setSpeed(0);
                        bean.setCode("3");
                        bean.setValue(value);
                        int finalValue = value;
                        actuatorPWMGarlelin.control(bean, (succeed, response) -> {
                            if (succeed) {
                                runOnUiThread(() -> sb3.setProgress(finalValue));
                            }
                        });
                    });
                }
                break;
            case R.id.tvSb4:
                if (actuatorPWMGarlelin != null) {
                    GlobalThreadPool.getPool().execute(() -> {
                        int value = sb4.getProgress();
                        value = value + 20;
                        if (value > 100) {
                            value = 0;
                        }
                        PWMControlBean bean = new PWMControlBean();
                        bean.setSpeed(0);
                        bean.setCode("4");
                        bean.setValue(value);
                        int finalValue = value;
                        actuatorPWMGarlelin.control(bean, (succeed, response) -> {
                            if (succeed) {
                                runOnUiThread(() -> sb4.setProgress(finalValue));
                            }
                        });
                    });
                }
                break;
            case R.id.tvSb5:
                if (actuatorPWMGarlelin != null) {
                    GlobalThreadPool.getPool().execute(() -> {
                        int value = sb5.getProgress();
                        value = value + 20;
                        if (value > 100) {
                            value = 0;
                        }
                        PWMControlBean bean = new PWMControlBean();
                        bean.setSpeed(0);
                        bean.setCode("5");
                        bean.setValue(value);
                        int finalValue = value;
                        actuatorPWMGarlelin.control(bean, (succeed, response) -> {
                            if (succeed) {
                                runOnUiThread(() -> sb5.setProgress(finalValue));
                            }
                        });
                    });
                }
                break;
            case R.id.tvSb6:
                if (actuatorPWMGarlelin != null) {
                    GlobalThreadPool.getPool().execute(() -> {
                        int value = sb6.getProgress();
                        value = value + 20;
                        if (value > 100) {
                            value = 0;
                        }
                        PWMControlBean bean = new PWMControlBean();
                        bean.setSpeed(0);
                        bean.setCode("6");
                        bean.setValue(value);
                        int finalValue = value;
                        actuatorPWMGarlelin.control(bean, (succeed, response) -> {
                            if (succeed) {
                                runOnUiThread(() -> sb6.setProgress(finalValue));
                            }
                        });
                    });
                }
                break;
            case R.id.tvSb7:
                if (actuatorPWMGarlelin != null) {
                    GlobalThreadPool.getPool().execute(() -> {
                        int value = sb7.getProgress();
                        value = value + 20;
                        if (value > 100) {
                            value = 0;
                        }
                        PWMControlBean bean = new PWMControlBean();
                        bean.setSpeed(0);
                        bean.setCode("7");
                        bean.setValue(value);
                        int finalValue = value;
                        actuatorPWMGarlelin.control(bean, (succeed, response) -> {
                            if (succeed) {
                                runOnUiThread(() -> sb7.setProgress(finalValue));
                            }
                        });
                    });
                }
                break;
            case R.id.tvSb8:
                if (actuatorPWMGarlelin != null) {
                    GlobalThreadPool.getPool().execute(() -> {
                        int value = sb8.getProgress();
                        value = value + 20;
                        if (value > 100) {
                            value = 0;
                        }
                        PWMControlBean bean = new PWMControlBean();
                        bean.setSpeed(0);
                        bean.setCode("8");
                        bean.setValue(value);
                        int finalValue = value;
                        actuatorPWMGarlelin.control(bean, (succeed, response) -> {
                            if (succeed) {
                                runOnUiThread(() -> sb8.setProgress(finalValue));
                            }
                        });
                    });
                }
                break;
            case R.id.tvSb9:
                if (actuatorPWMGarlelin != null) {
                    GlobalThreadPool.getPool().execute(() -> {
                        int value = sb9.getProgress();
                        value = value + 20;
                        if (value > 100) {
                            value = 0;
                        }
                        PWMControlBean bean = new PWMControlBean();
                        bean.setSpeed(0);
                        bean.setCode("9");
                        bean.setValue(value);
                        int finalValue = value;
                        actuatorPWMGarlelin.control(bean, (succeed, response) -> {
                            if (succeed) {
                                runOnUiThread(() -> sb9.setProgress(finalValue));
                            }
                        });
                    });
                }
                break;
            case R.id.tvSb10:
                if (actuatorPWMGarlelin != null) {
                    GlobalThreadPool.getPool().execute(() -> {
                        int value = sb10.getProgress();
                        value = value + 20;
                        if (value > 100) {
                            value = 0;
                        }
                        PWMControlBean bean = new PWMControlBean();
                        bean.setSpeed(0);
                        bean.setCode("10");
                        bean.setValue(value);
                        int finalValue = value;
                        actuatorPWMGarlelin.control(bean, (succeed, response) -> {
                            if (succeed) {
                                runOnUiThread(() -> sb10.setProgress(finalValue));
                            }
                        });
                    });
                }
                break;
            case R.id.tvSb11:
                if (actuatorPWMGarlelin != null) {
                    GlobalThreadPool.getPool().execute(() -> {
                        int value = sb11.getProgress();
                        value = value + 20;
                        if (value > 100) {
                            value = 0;
                        }
                        PWMControlBean bean = new PWMControlBean();
                        bean.setSpeed(0);
                        bean.setCode("11");
                        bean.setValue(value);
                        int finalValue = value;
                        actuatorPWMGarlelin.control(bean, (succeed, response) -> {
                            if (succeed) {
                                runOnUiThread(() -> sb11.setProgress(finalValue));
                            }
                        });
                    });
                }
                break;
            case R.id.tvSb12:
                if (actuatorPWMGarlelin != null) {
                    GlobalThreadPool.getPool().execute(() -> {
                        // As in every tvSb case, the base for the step is the bar's current
                        // progress, read inside the pool task.
                        int value = sb12.getProgress();
                        value = value + 20;
                        if (value > 100) {
                            value = 0;
                        }
                        PWMControlBean bean = new PWMControlBean();
                        bean.setSpeed(0);
                        bean.setCode("12");
                        bean.setValue(value);
                        int finalValue = value;
                        actuatorPWMGarlelin.control(bean, (succeed, response) -> {
                            if (succeed) {
                                runOnUiThread(() -> sb12.setProgress(finalValue));
                            }
                        });
                    });
                }
                break;

        }
    }

    /**
     * Toggle views whose selected state is flipped after each successful command and cleared by
     * close-all.
     */
    private TextView tvNum1;
    private TextView tvNum2;
    private TextView tvNum3;
    private TextView tvNum4;
    private TextView tvNum5;
    private TextView tvNum6;
    private TextView tvNum7;
    private TextView tvNum8;


    /**
     * Level bars whose progress is set after a successful command and read as the base for the
     * next 20-step.
     */
    private SeekBar sb1;
    private SeekBar sb2;
    private SeekBar sb3;
    private SeekBar sb4;
    private SeekBar sb5;
    private SeekBar sb6;
    private SeekBar sb7;
    private SeekBar sb8;
    private SeekBar sb9;
    private SeekBar sb10;
    private SeekBar sb11;
    private SeekBar sb12;

    /**
     * Sends no command itself. It is called from the close-all success path and mirrors the
     * all-off state into eight toggles and twelve bars.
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
        sb1.setProgress(0);
        sb2.setProgress(0);
        sb3.setProgress(0);
        sb4.setProgress(0);
        sb5.setProgress(0);
        sb6.setProgress(0);
        sb7.setProgress(0);
        sb8.setProgress(0);
        sb9.setProgress(0);
        sb10.setProgress(0);
        sb11.setProgress(0);
        sb12.setProgress(0);
    }

    private void setStatus() {
        // Without a module this returns early, and a null status leaves the icon unchanged.
        // "offline" shows the error dot, "unknown" the standing dot, and any other state, null
        // included, the running dot.
        if (actuatorPWMGarlelin == null) {
            return;
        }
        BaseStatus iStatus = actuatorPWMGarlelin.getModuleStatus();
        if (iStatus != null) {
            String statusStr = iStatus.getState();
            if ("offline".equals(statusStr)) {
                ivPoint.setImageResource(R.mipmap.ic_point_error);
            } else if ("unknown".equals(statusStr)) {
                ivPoint.setImageResource(R.mipmap.ic_point_standing);
            } else {
                ivPoint.setImageResource(R.mipmap.ic_point_running);
            }
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id bound in initViews, because the findViewById results
        // are used without null checks.
        return R.layout.activity_actuator_pwm;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }
}
