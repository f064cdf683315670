/*
 * Controls curtains. Visible curtain devices are listed as tabs, and for the selected one the
 * control groups shown are chosen by its device code. Buttons and seek bars are turned into status
 * strings such as "open" or "percent" and sent through CurtainControl on GlobalThreadPool. A
 * failed command posts message 1, which handleMsg turns into a failure toast. The curtain field is
 * set by refreshLayout and read by every command, so each command targets the device of the tab
 * selected at that moment.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.control.handler.control.CurtainControl;
import com.garlelin.control.handler.control.NoCardHandler;
import com.garlelin.control.handler.control.PowerControl;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.entity.Device;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.TabRecyclerAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.ToastUtil;
import com.garlelin.serialport.dev.impl.Curtain;

import java.util.List;

/**
 * 窗帘
 */
public class PublicCurtainsFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * These four view groups are shown or hidden by refreshLayout according to the selected
     * curtain's device code.
     */
    private Group groupPercent;
    private Group groupAngle;
    private Group groupDegree;
    private Group groupOpenClose;
    private TabRecyclerAdapter curtainAdapter;
    private List<Device> curtainDevices;
    /**
     * Defaults to 0, so the first curtain is selected when the views are built.
     */
    private int selectedPos;

    /**
     * Stays null until refreshLayout runs with at least one curtain. It is also null when the id
     * lookup fails, and every command is sent to whatever it holds.
     */
    private Curtain curtain;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_public_curtains;
    }

    @Override
    public void bundleData(Bundle bundle) {
        setRoot(true);
        curtainAdapter = new TabRecyclerAdapter();
        curtainAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initViews() {
        RecyclerView rvPercent = findViewById(R.id.recyclerCurtain);
        groupPercent = findViewById(R.id.groupPercent);
        groupAngle = findViewById(R.id.groupAngle);
        groupDegree = findViewById(R.id.groupDegree);
        groupOpenClose = findViewById(R.id.groupOpenClose);

        Button btnOpen = findViewById(R.id.btnOpen);
        btnOpen.setOnClickListener(this);

        Button btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        Button btnPause = findViewById(R.id.btnPause);
        btnPause.setOnClickListener(this);

        Button btnLeft = findViewById(R.id.btnLeft);
        btnLeft.setOnClickListener(this);

        Button btnPauseAngle = findViewById(R.id.btnPauseAngle);
        btnPauseAngle.setOnClickListener(this);

        Button btnRight = findViewById(R.id.btnRight);
        btnRight.setOnClickListener(this);

        SeekBar sbPercent = findViewById(R.id.sbPercent);
        sbPercent.setOnSeekBarChangeListener(this);

        SeekBar sbDegree = findViewById(R.id.sbDegree);
        sbDegree.setOnSeekBarChangeListener(this);

        rvPercent.setAdapter(curtainAdapter);

        // Read on each initViews call, so the tab list reflects the store when the views are
        // built.
        curtainDevices = DeviceStore.instance().getVisibleCurtainDevices();
        // Guards get(0) against an empty list.
        if (!curtainDevices.isEmpty()) {
            curtainDevices.get(selectedPos).setSelected(true);
        }
        curtainAdapter.setNewData(curtainDevices);

        refreshLayout();
    }

    private void refreshLayout() {
        // With no curtains the method returns before touching any group, so the groups keep their
        // layout visibility.
        if (curtainDevices.isEmpty()) return;
        // A failed lookup leaves curtain null, because the assignment happens before the null
        // check.
        curtain = DeviceStore.instance().getCurtainById(curtainDevices.get(selectedPos).getId());
        if (curtain == null) return;
        if (curtain.getDevice() == null) return;

        String code = curtain.getDevice().getDeviceCode();
        groupOpenClose.setVisibility(View.VISIBLE);
        // A null code is mapped to "" because switching on a null String throws
        // NullPointerException. Codes that are not listed, "" included, leave the percent, angle
        // and degree groups as they were.
        switch (code == null ? "" : code) {
            // This auto rail shows the percent and degree controls but not the angle controls.
            case "curtain_mh_autorail":
                groupPercent.setVisibility(View.VISIBLE);
                groupAngle.setVisibility(View.GONE);
                groupDegree.setVisibility(View.VISIBLE);
                break;
            // Each code listed here shows only the percent control, beside open/close.
            case "curtain_duya":
            case "curtain_A9":
            case "curtain_bingsheng":
            case "curtain_nova":
            case "curtain_hunter_douglas":
            case "curtain_makseal":
            case "curtain_wistar":
            case "curtain_aok":
            case "curtain_chuangming":
            case "curtain_zl8205_bofu":
                groupPercent.setVisibility(View.VISIBLE);
                groupAngle.setVisibility(View.GONE);
                groupDegree.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Message 1 is the one sent by the command callbacks in onClick and onProgressChanged when
        // a command fails.
        if (msg.what == 1) {
            showToast(App.instance(), getString(R.string.dev_control_failed));
        }
    }

    @Override
    public void onClick(View v) {
        // The authorization check comes first. When it fails, the toast is shown and no card check
        // or command follows.
        if (!SysState.isAuthorization) {
            ToastUtil.showToast(requireContext(), getString(R.string.auth_expires), Toast.LENGTH_LONG);
            return;
        }
        if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "窗帘", true)) return;
        String status;
        // Maps the button id to a command status. An unrecognised id falls back to "close".
        int id = v.getId();
        if (id == R.id.btnOpen) {
            status = "open";
        } else if (id == R.id.btnPause) {
            status = "pause";
        } else if (id == R.id.btnClose) {
            status = "close";
        } else if (id == R.id.btnLeft) {
            status = "left";
        } else if (id == R.id.btnRight) {
            status = "right";
        } else if (id == R.id.btnPauseAngle) {
            status = "pause_angle";
        } else {
            status = "close";
        }
        // The command runs on a pool thread. Failure is reported by sending message 1 to the
        // handler rather than toasting here, and nothing is reported if the handler is null.
        GlobalThreadPool.getPool().execute(() -> CurtainControl.curtain(curtain, null, status, (success, msg) -> {
            if (!success && handler != null) {
                handler.sendEmptyMessage(1);
            }
        }));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Dragging sbPercent to 40 sends status "percent" with value 40, and sbDegree sends
        // "degree" with its progress. Any other seek bar sends "percent" with 0.
        int value;
        String status;
        int id = seekBar.getId();
        if (id == R.id.sbPercent) {
            status = "percent";
            value = progress;
        } else if (id == R.id.sbDegree) {
            status = "degree";
            value = progress;
        } else {
            status = "percent";
            value = 0;
        }
        int finalValue = value;
        String finalStatus = status;
        // Sends one command per progress callback, each on a pool thread, with failure reported
        // the same way as in onClick.
        GlobalThreadPool.getPool().execute(() -> CurtainControl.curtain(curtain, null, finalStatus, finalValue, (success, msg) -> {
            if (!success && handler != null) {
                handler.sendEmptyMessage(1);
            }
        }));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Runs the same authorization toast and card check as onClick when a drag starts.
        if (!SysState.isAuthorization) {
            ToastUtil.showToast(requireContext(), getString(R.string.auth_expires), Toast.LENGTH_LONG);
            return;
        }
        PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "窗帘", true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The old row is cleared and refreshed while selectedPos still points to it. After the new
        // row is marked, refreshLayout points curtain at the new device and resets the groups.
        curtainDevices.get(selectedPos).setSelected(false);
        curtainAdapter.notifyItemChanged(selectedPos);
        selectedPos = position;
        curtainDevices.get(selectedPos).setSelected(true);
        curtainAdapter.notifyItemChanged(selectedPos);
        refreshLayout();
    }
}
