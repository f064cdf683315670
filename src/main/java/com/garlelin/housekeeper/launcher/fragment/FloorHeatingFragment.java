/*
 * Shows and controls one floor-heating device picked by the "deviceId" bundle argument, mirroring
 * its state in the UI and sending user changes to it. refresh() copies the device's ACStatus into
 * the fields state, setTem and roomTem, and refreshState() turns those fields into view
 * visibility. Each click is first gated by a card check, then updates the fields and hands a
 * command built from them to FloorHeatingControl on a pool thread. A failed command posts message
 * 1, whose handler re-reads the device so the UI drops the unsent change. Event-bus refresh events
 * re-run refresh() or the room temperature/humidity text on the main thread.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.constraint.Group;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.control.event.ACRefreshEvent;
import com.garlelin.control.event.HumTemRefreshEvent;
import com.garlelin.control.handler.control.FloorHeatingControl;
import com.garlelin.control.handler.control.NoCardHandler;
import com.garlelin.control.handler.control.PowerControl;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.Util;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.dev.impl.FloorHeating;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloorHeatingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Target temperature shown in tvSetTem and sent with every command; clicks keep it within
     * 16..30, but refresh() copies whatever the device reports.
     */
    private int setTem = 25;
    private float roomTem;
    /**
     * Power state string sent to the device; refreshState() treats "open" as on and any other
     * value as off.
     */
    private String state = "open";
    private Group groupAll, groupHumTem;
    private TextView tvSetTem, tvRunning;
    private ImageView ivPowerOn;
    private AppCompatTextView tvRoomTem, tvRoomHum;
    private FloorHeating floorHeating;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_floor_heating;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void bundleData(Bundle bundle) {
        String deviceId = bundle.getString("deviceId");
        // Looks the device up once; every later refresh and command uses this same instance.
        floorHeating = DeviceStore.instance().findFloorHeatingById(deviceId);
    }

    @Override
    public void initViews() {
        ImageView ivIncrease = findViewById(R.id.ivIncrease);
        ImageView ivReduce = findViewById(R.id.ivReduce);
        groupAll = findViewById(R.id.groupAll);
        groupHumTem = findViewById(R.id.groupHumTem);

        // groupHumTem is hidden here and again in refreshState(), which shows it only while the
        // flag is set.
        if (!ParamStore.roomTemHumVisible) {
            groupHumTem.setVisibility(View.GONE);
        }
        ImageView ivPowerOff = findViewById(R.id.ivPowerOff);
        ivPowerOn = findViewById(R.id.ivPowerOn);
        tvRoomTem = findViewById(R.id.tvRoomTem);
        tvRoomHum = findViewById(R.id.tvRoomHum);
        if (!ParamStore.roomTemHumVisible) {
            tvRoomHum.setVisibility(View.GONE);
            tvRoomTem.setVisibility(View.GONE);
        }
        tvSetTem = findViewById(R.id.tvSetTem);
        tvRunning = findViewById(R.id.tvRunning);

        ivPowerOff.setOnClickListener(this);
        ivPowerOn.setOnClickListener(this);
        ivReduce.setOnClickListener(this);
        ivIncrease.setOnClickListener(this);

        // Fills the views from the device's current status before any click or event arrives.
        refresh();
    }

    @Override
    public void onClick(View v) {
        // A failed card check returns here for every button, so neither the fields nor the device
        // change.
        if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "地暖", true)) return;
        int id = v.getId();
        if (id == R.id.ivIncrease) {
            setTem = ++setTem;
            // Example: at 30 a tap makes 31, which is clamped back to 30 with a toast and no
            // command, because of the return.
            if (setTem > 30) {
                setTem = 30;
                showToast(App.instance(), "温度最大设置30");
                return;
            }
            tvSetTem.setText(String.valueOf(setTem));
        } else if (id == R.id.ivReduce) {
            setTem = --setTem;
            // Same for the lower bound: 16 minus one becomes 15, is reset to 16, and nothing is
            // sent.
            if (setTem < 16) {
                setTem = 16;
                showToast(App.instance(), "温度最小设置16");
                return;
            }
            tvSetTem.setText(String.valueOf(setTem));
        } else if (id == R.id.ivPowerOff) {
            state = "close";
            refreshState();
        } else if (id == R.id.ivPowerOn) {
            state = "open";
            if (Util.isFloorHeatingDisable()) {
                showToast(App.instance(), "地暖已锁，不支持打开");
                return;
            }
            refreshState();
        }

        // Runs on the shared pool so the device call stays off the UI thread; it sends the state,
        // setTem and roomTem fields as they stand after the branch above.
        GlobalThreadPool.getPool().execute(() -> FloorHeatingControl.floorHeating(
                floorHeating,
                null,
                state,
                null,
                setTem,
                roomTem,
                false,
                true,
                false,
                (isSuccess, objs) -> {
                    if (!isSuccess) {
                        // The callback runs on the pool thread, so it only posts message 1;
                        // handleMsg does the toast and view work, and the null check skips it when
                        // there is no handler.
                        if (handler != null) handler.sendEmptyMessage(1);
                    }
                }));
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 1) {
            showToast(App.instance(), "地暖控制失败，请联系工作人员");
            // Re-reading the device status reverts the optimistic power and temperature display to
            // what the device really holds.
            refresh();
        }
    }

    private void refreshState() {
        if ("open".equals(state)) {
            groupAll.setVisibility(View.VISIBLE);
            if (ParamStore.roomTemHumVisible) groupHumTem.setVisibility(View.VISIBLE);
            ivPowerOn.setVisibility(View.GONE);
            tvSetTem.setText(String.valueOf(setTem));
        } else {
            groupAll.setVisibility(View.GONE);
            groupHumTem.setVisibility(View.GONE);
            ivPowerOn.setVisibility(View.VISIBLE);
        }
    }

    private void refresh() {
        // This local ACStatus hides the String field state, so the field is written through
        // this.state below.
        ACStatus state = floorHeating.getState();
        this.state = state.getState();
        // The cast truncates, so a reported 25.7 shows and is later sent as 25.
        setTem = (int) state.getTem();
        roomTem = state.getRoomTem();
        tvSetTem.setText(String.valueOf(this.setTem));
        // The running label follows getRealState(), which can differ from the requested state
        // copied above.
        if ("close".equals(state.getRealState())) {
            tvRunning.setText(getResources().getString(R.string.fh_standby));
            tvRunning.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_point_standing, null), null, null, null);
        } else {
            tvRunning.setText(getResources().getString(R.string.fh_running));
            tvRunning.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_point_running, null), null, null, null);
        }
        refreshState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ACRefreshEvent event) {
        // Compares by reference, so only events carrying this fragment's own device instance
        // trigger a refresh.
        if (event.getFloorHeating() == floorHeating) refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(HumTemRefreshEvent event) {
        refreshTemHum();
    }

    private void refreshTemHum() {
        // Room temperature comes from the field last set by refresh(), not from the event, while
        // humidity is read live from SysState.
        tvRoomTem.setText(roomTem + "℃");
        tvRoomHum.setText(SysState.hum + "%");
    }
}
