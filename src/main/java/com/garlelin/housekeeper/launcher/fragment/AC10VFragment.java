/*
 * Shows and controls one air conditioner found by the device ID passed in the fragment's bundle.
 * The screen state lives in local fields (power state, mode, set temperature, speeds) that refresh
 * copies from the device's cached ACStatus and then redraws. Each button tap or finished seek-bar
 * drag passes an authorization check and a card check, updates the fields, and sends a control
 * entity on a pool thread. The callback posts message 1 on failure and 2 on success, and handleMsg
 * redraws from the status either way. EventBus events for this device, or for room temperature and
 * humidity, also trigger redraws.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.constraint.Group;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.garlelin.control.event.ACRefreshEvent;
import com.garlelin.control.event.HumTemRefreshEvent;
import com.garlelin.control.handler.control.AcControl;
import com.garlelin.control.handler.control.NoCardHandler;
import com.garlelin.control.handler.control.PowerControl;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Device;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.ToastUtil;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.dev.impl.AirCondition;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AC10VFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private AirCondition airCondition;
    private TextView tvSetTem;
    private SeekBar sbSpeed;
    private ImageView ivPowerOn;
    private Button btnCool;
    private Button btnHeat;
    private Button btnWind;
    private TextView tvSpeed;
    private AppCompatTextView tvRoomTem;
    private AppCompatTextView tvRoomHum;
    private AppCompatTextView tvRunning;
    private float roomTem;
    private Group groupAll;
    private Group groupHumTem;
    private Group groupSetTem;
    private Switch switchSpeedAuto;
    /**
     * Set temperature used by the increase and reduce buttons until refresh overwrites it from the
     * status.
     */
    private int setTem = 25;
    /**
     * Power state, either "open" or "close"; refreshState treats any value other than "open" as
     * off.
     */
    private String state = "open";
    /**
     * Mode, one of "cold", "hot" or "speed"; refreshModel selects the matching button.
     */
    private String model = "cold";
    private int speed = 0;
    /**
     * Speed the unit actually runs at; -1 means none is reported, and any value unequal to speed
     * while optimizing is drawn as the seek bar's secondary progress.
     */
    private int realSpeed = 0;
    /**
     * Auto-speed state string; refreshState handles "running", "preStandby" and "Standby".
     */
    private String autoSpeed;

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ac_10v;
    }

    @Override
    public void bundleData(Bundle bundle) {
        String deviceId = bundle.getString("deviceId");
        // Every later method depends on this lookup, so bundleData must run before initViews.
        airCondition = DeviceStore.instance().findAcById(deviceId);
    }

    @Override
    public void initViews() {
        ImageView ivIncrease = findViewById(R.id.ivIncrease);
        ImageView ivReduce = findViewById(R.id.ivReduce);
        sbSpeed = findViewById(R.id.sbSpeed);
        tvSpeed = findViewById(R.id.tvSpeed);
        sbSpeed.setOnSeekBarChangeListener(this);
        groupAll = findViewById(R.id.groupAll);
        groupHumTem = findViewById(R.id.groupHumTem);
        groupSetTem = findViewById(R.id.groupSetTem);
        if (!ParamStore.roomTemHumVisible) {
            // Applies the global visibility flag first; switchSpeedAuto and refreshState can
            // change this group again afterwards.
            groupHumTem.setVisibility(View.GONE);
        }
        btnCool = findViewById(R.id.btnCool);
        btnHeat = findViewById(R.id.btnHeat);
        btnWind = findViewById(R.id.btnWind);
        ImageView ivPowerOff = findViewById(R.id.ivPowerOff);
        ivPowerOn = findViewById(R.id.ivPowerOn);
        tvRoomTem = findViewById(R.id.tvRoomTem);
        tvRoomHum = findViewById(R.id.tvRoomHum);
        tvRunning = findViewById(R.id.tvRunning);
        tvSetTem = findViewById(R.id.tvSetTem);
        switchSpeedAuto = findViewById(R.id.switchSpeedAuto);
        // Runs before the change listener is attached, so setting the initial checked state here
        // does not write back into the status.
        switchSpeedAuto();
        // Only updates the cached status flag and the switch label; no command goes to the device
        // from here.
        switchSpeedAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (airCondition != null) {
                ACStatus status = airCondition.getState();
                if (status != null) {
                    status.setAutoEnable(isChecked);
                    if (isChecked) {
                        switchSpeedAuto.setText("风速优化已开启  ");
                    } else {
                        switchSpeedAuto.setText("风速优化已关闭  ");
                    }
                }
            }
        });
        btnCool.setOnClickListener(this);
        btnHeat.setOnClickListener(this);
        btnWind.setOnClickListener(this);
        ivPowerOff.setOnClickListener(this);
        ivPowerOn.setOnClickListener(this);
        ivReduce.setOnClickListener(this);
        ivIncrease.setOnClickListener(this);
        // 初始化刷新
        refresh();
    }

    @Override
    public void onClick(View v) {
        // Checks authorization first, then the card; failing either returns before any field
        // changes or any command is sent.
        if (!SysState.isAuthorization) {
            ToastUtil.showToast(requireContext(), getString(R.string.auth_expires), Toast.LENGTH_LONG);
            return;
        }
        if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "空调", true)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btnCool) {
            // A mode not in the allowed list shows a lock message and returns, so no command is
            // sent for it.
            if (!Util.isInLimitModes("cold")) {
                showToast(App.instance(), "空调模式已锁定，请联系工作人员");
                return;
            }
            model = "cold";
            refreshModel();
        } else if (id == R.id.btnHeat) {
            if (!Util.isInLimitModes("hot")) {
                showToast(App.instance(), "空调模式已锁定，请联系工作人员");
                return;
            }
            model = "hot";
            refreshModel();
        } else if (id == R.id.btnWind) {
            if (!Util.isInLimitModes("speed")) {
                showToast(App.instance(), "空调模式已锁定，请联系工作人员");
                return;
            }
            model = "speed";
            refreshModel();
        } else if (id == R.id.ivIncrease) {
            // Increments first and clamps after. Example: at a maximum of 30, setTem 30 becomes
            // 31, the check fails, and setTem is reset to getMaxTem, so 30 is sent again.
            if (!Util.isTemEnabled(++setTem, model)) {
                showToast(App.instance(), "最高温度已限制");
                setTem = Util.getMaxTem(model);
            }
            tvSetTem.setText(String.valueOf(setTem));
        } else if (id == R.id.ivReduce) {
            if (!Util.isTemEnabled(--setTem, model)) {
                showToast(App.instance(), "最低温度已限制");
                setTem = Util.getMinTem(model);
            }
            tvSetTem.setText(String.valueOf(setTem));
        } else if (id == R.id.ivPowerOff) {
            state = "close";
            refreshState();
        } else if (id == R.id.ivPowerOn) {
            state = "open";
            refreshState();
        }
        // 数据下发
        GlobalThreadPool.getPool().execute(() -> AcControl.ac10v(airCondition, null, AcControl.createAc10VControlEntity(state, model, speed, -1, setTem, roomTem), false, (result, response) -> {
            if (handler != null) {
                handler.sendEmptyMessage(result ? 2 : 1);
            }
        }));
    }

    @Override
    public void handleMsg(Message msg) {
        // Only a failure shows a toast, but every message redraws from the cached status, so UI
        // changes the device did not take are redrawn from the status.
        if (msg.what == 1) {
            showToast(App.instance(), "空调控制失败，请联系工作人员");
        }
        refresh();
    }

    private void refresh() {
        if (airCondition != null) {
            // The status is read without a null check, unlike in initViews and switchSpeedAuto.
            ACStatus status = airCondition.getState();
            // 开关机
            state = status.getState();
            // 设置温度
            setTem = (int) status.getTem();
            // 模式
            model = status.getModel();
            // A mode outside the allowed list is replaced by the default mode before it is drawn
            // or sent.
            if (!Util.isInLimitModes(model)) {
                model = Util.getDefaultMode();
            }
            // 风速
            speed = status.getSpeedInt();
            // 实际风速
            realSpeed = status.getRealSpeedInt();
            // 风速自动调节状态
            autoSpeed = status.getAutoState();
            // 室内温度
            roomTem = status.getRoomTem();
            // 刷新湿度温度
            refreshTemHum();
            // 刷新状态
            refreshState();
        }
    }

    private void switchSpeedAuto() {
        // Changes nothing unless the device works from room temperature, so otherwise the switch
        // and group keep their current visibility.
        if (Util.needSetWithRoomTem(airCondition)) {
            if (airCondition != null) {
                Device device = airCondition.getDevice();
                if (device != null) {
                    // The switch and the humidity and temperature group are shown exactly when the
                    // device's "0" master flag differs from SysState.isMaster. Example:
                    // belongMaster "0" on a unit that is not master shows them; the same device on
                    // a master unit hides them.
                    if ("0".equals(device.getBelongMaster())) {
                        if (!SysState.isMaster) {
                            switchSpeedAuto.setVisibility(View.VISIBLE);
                            groupHumTem.setVisibility(View.VISIBLE);
                        } else {
                            switchSpeedAuto.setVisibility(View.GONE);
                            groupHumTem.setVisibility(View.GONE);
                        }
                    } else {
                        if (SysState.isMaster) {
                            groupHumTem.setVisibility(View.VISIBLE);
                            switchSpeedAuto.setVisibility(View.VISIBLE);
                        } else {
                            groupHumTem.setVisibility(View.GONE);
                            switchSpeedAuto.setVisibility(View.GONE);
                        }
                    }
                    ACStatus status = airCondition.getState();
                    if (status != null) {
                        // The switch is checked here from the cached status. Once the listener
                        // from initViews is attached, this also runs that listener, which writes
                        // the same value back.
                        if (status.isAutoEnable()) {
                            switchSpeedAuto.setChecked(true);
                            switchSpeedAuto.setText("风速优化已开启  ");
                        } else {
                            switchSpeedAuto.setChecked(false);
                            switchSpeedAuto.setText("风速优化已关闭  ");
                        }
                    }
                }
            }
        }
    }

    private void refreshState() {
        // Only "open" counts as powered on; "close" or any other value hides the controls and
        // shows the power-on button.
        if ("open".equals(state)) {
            groupAll.setVisibility(View.VISIBLE);
            groupSetTem.setVisibility(View.VISIBLE);
            switchSpeedAuto();
            // Runs after switchSpeedAuto, so a true global flag re-shows the group even if that
            // method just hid it.
            if (ParamStore.roomTemHumVisible) {
                groupHumTem.setVisibility(View.VISIBLE);
            }
            ivPowerOn.setVisibility(View.GONE);
            tvSetTem.setText(String.valueOf(setTem));
            tvRunning.setText(getString(R.string.ac_running));
            tvRunning.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_point_running, null), null, null, null);
            tvSpeed.setText(String.format(getString(R.string.ac_set_speed), speed));
            // While auto speed is running, a differing real speed is drawn as secondary progress.
            // Example: speed 3, realSpeed 2 sets secondary progress 2 and formats the optimizing
            // label with "2档". A realSpeed of -1 or one equal to speed keeps the plain running
            // label.
            if ("running".equals(autoSpeed)) {
                sbSpeed.setSecondaryProgress(0);
                if (realSpeed == -1) {
                    tvRunning.setText(getString(R.string.ac_running));
                    tvRunning.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_point_running, null), null, null, null);
                } else {
                    if (speed == realSpeed) {
                        tvRunning.setText(getString(R.string.ac_running));
                        tvRunning.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_point_running, null), null, null, null);
                    } else {
                        sbSpeed.setSecondaryProgress(realSpeed);
                        tvRunning.setText(String.format(getString(R.string.ac_optimizing), realSpeed + "档"));
                        tvRunning.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_point_running, null), null, null, null);
                    }
                }
            } else if ("preStandby".equals(autoSpeed)) {
                tvRunning.setText(getString(R.string.ac_pre_standby));
                tvRunning.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_point_pre_standby, null), null, null, null);
            } else if ("Standby".equals(autoSpeed)) {
                tvRunning.setText(getString(R.string.ac_standby));
                tvRunning.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_point_standing, null), null, null, null);
            }

            // Mode visibility is applied after the power-on visibility, so the "speed" mode can
            // hide the temperature group and the switch that were just shown.
            refreshModel();
            sbSpeed.setProgress(speed);
        } else {
            groupAll.setVisibility(View.GONE);
            groupSetTem.setVisibility(View.GONE);
            groupHumTem.setVisibility(View.GONE);
            switchSpeedAuto.setVisibility(View.GONE);
            ivPowerOn.setVisibility(View.VISIBLE);
        }
    }

    private void refreshModel() {
        // A model value not listed here leaves every button and group as it was.
        switch (model) {
            case "cold":
                btnCool.setSelected(true);
                btnHeat.setSelected(false);
                btnWind.setSelected(false);
                groupSetTem.setVisibility(View.VISIBLE);
                switchSpeedAuto();
                break;
            case "hot":
                btnCool.setSelected(false);
                btnHeat.setSelected(true);
                btnWind.setSelected(false);
                groupSetTem.setVisibility(View.VISIBLE);
                switchSpeedAuto();
                break;
            case "speed":
                btnCool.setSelected(false);
                btnHeat.setSelected(false);
                btnWind.setSelected(true);
                groupSetTem.setVisibility(View.GONE);
                switchSpeedAuto();
                // Hidden after switchSpeedAuto has run, so this mode always ends with the switch
                // hidden whatever that method decided.
                switchSpeedAuto.setVisibility(View.GONE);
                break;
        }
    }

    private void refreshTemHum() {
        // Room temperature comes from this device's status, while humidity comes from the global
        // SysState value.
        tvRoomTem.setText(String.valueOf(roomTem));
        tvRoomHum.setText(String.valueOf(SysState.hum));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ACRefreshEvent refreshEvent) {
        // Compares by reference, so only events carrying this same AirCondition instance cause a
        // redraw.
        if (refreshEvent.getAirCondition() == airCondition) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(HumTemRefreshEvent refreshEvent) {
        // Redraws only the room temperature and humidity text, using the roomTem last copied from
        // the status and the current global humidity.
        refreshTemHum();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The command is sent only when the user releases the seek bar, not while dragging.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!SysState.isAuthorization) {
            ToastUtil.showToast(requireContext(), getString(R.string.auth_expires), Toast.LENGTH_LONG);
            return;
        }
        if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "空调", true)) {
            // A rejected drag moves the bar back to the last known speed, because the speed field
            // is never changed by dragging.
            sbSpeed.setProgress(speed);
            return;
        }
        int progress = seekBar.getProgress();
        if (!Util.isInLimitSpeeds(model, String.valueOf(progress))) {
            showToast(App.instance(), "空调风速已锁定，请联系工作人员");
            sbSpeed.setProgress(speed);
            return;
        }
        // The new progress goes into the label and the command directly; speed itself is updated
        // only when a later refresh reads it from the status.
        tvSpeed.setText("当前风速：" + seekBar.getProgress());
        // 数据下发
        GlobalThreadPool.getPool().execute(() -> AcControl.ac10v(airCondition, null, AcControl.createAc10VControlEntity(state, model, seekBar.getProgress(), -1, setTem, roomTem), true, (result, response) -> {
            if (handler != null) {
                handler.sendEmptyMessage(result ? 2 : 1);
            }
        }));
    }
}
