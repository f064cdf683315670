/*
 * Shows one air-conditioner module and lets the user step its set temperature. initData reads
 * "position" and "type" from the launching intent and takes the module at that index from the
 * CreateHelper list that matches the type string. initViews closes the page when no module was
 * found; otherwise it fills the name label and status dot and wires the buttons. receiveEvent
 * takes DetectAirConditionerEvent on the main thread, ignores events for other modules, and copies
 * the reported state, mode, speed and temperature into fields and labels. onClick sends those
 * fields, with the temperature stepped by one, to the module's control method on a pool thread.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.control.event.DetectAirConditionerEvent;
import com.garlelin.control.event.DetectEvent;
import com.garlelin.control.handler.debug.CreateHelper;
import com.garlelin.db.entity.Module;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.base.BaseActivity;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.module.base.BaseAirConditioner;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AirConditionerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivPoint;
    private TextView tvAction;
    private TextView tvMode;
    private TextView tvSpeed;
    private TextView tvTem;
    private Button btnSetAddress;
    /**
     * Set only in initData; it stays null when position is -1 or the type string matches none of
     * the branches, and initViews then closes the page.
     */
    private BaseAirConditioner iAirConditioner;
    private int position;
    private String type;
    /**
     * These four fields start with defaults, so a click before any event sends them, e.g. pressing
     * plus first sends "open", "cold", "speed_l", 26.
     */
    private String state = "open";
    private String mode = "cold";
    private String speed = "speed_l";
    private int tem = 25;

    @Override
    public int getLayoutId() {
        return R.layout.activity_airconditioner;
    }

    @Override
    public void initData(Intent intent) {
        // -1 is the default when the intent has no "position" extra, and it skips the whole
        // lookup.
        position = intent.getIntExtra("position", -1);
        type = intent.getStringExtra("type");
        if (position != -1) {
            // Each branch compares the exact type string and reads a different CreateHelper list
            // at the same index, so the position is only meaningful within the list chosen by the
            // type.
            if ("拉菲空调面板".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerLaFeis().get(position);
            } else if ("AirConditionerLaFeiD8VRV".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerLaFeiD8VRVs().get(position);
            } else if ("拉斐VRV温控器".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerLaFeiVRVs().get(position);
            } else if ("AirConditionerLaFeiG1".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerLaFeiG1s().get(position);
            } else if ("尚惠485面板".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerSHs().get(position);
            } else if ("A6温控器".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerA6s().get(position);
            } else if ("爱尚温控器".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerAiShangs().get(position);
            } else if ("AirConditioner_B544".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerB544s().get(position);
            } else if ("半隐温控器".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerBanYins().get(position);
            } else if ("邦威空调面板".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerBWs().get(position);
            } else if ("ek224空调面板".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerEK224s().get(position);
            } else if ("AC_Gree_H2M".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerGreeH2Ms().get(position);
            } else if ("hailin空调面板".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerHaiLins().get(position);
            } else if ("绿华空调面板".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerLvHuas().get(position);
            } else if ("麦克维尔空调面板".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerMcws().get(position);
            } else if ("Midea_KJR".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerMideaKJRs().get(position);
            } else if ("AirConditioner_OCY".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerOCYs().get(position);
            } else if ("特灵空调面板".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerTeLings().get(position);
            } else if ("天加温控器".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerTianJias().get(position);
            } else if ("WT_8905".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerWeiTes().get(position);
            } else if ("WLANK温控器".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerWlanks().get(position);
            } else if ("亿林温控器".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerYiLins().get(position);
            } else if ("亿科成温控器".equals(type)) {
                iAirConditioner = (BaseAirConditioner) CreateHelper.getAirconditionerYKCs().get(position);
            }
        }
    }

    @Override
    public void initViews() {
        // Returning here keeps the lines below, starting with setStatus, from dereferencing a null
        // module.
        if (iAirConditioner == null) {
            finish();
            return;
        }
        ivPoint = findViewById(R.id.ivPoint);
        // setStatus only touches ivPoint, so ivPoint must be found before this call; the text
        // views below are not needed yet.
        setStatus();
        TextView tvName = findViewById(R.id.tvName);
        if (iAirConditioner != null) {
            Module module = iAirConditioner.getModule();
            String rs485Address = module.getRs485Address();
            // Label reads module name, a dash, then the RS485 address, e.g. "Panel-3".
            tvName.setText(module.getModuleName() + "-" + rs485Address);
        }
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnAddTem).setOnClickListener(this);
        findViewById(R.id.btnReduceTem).setOnClickListener(this);
        btnSetAddress = findViewById(R.id.btnSetAddress);
        btnSetAddress.setOnClickListener(this);
        // Only this one type keeps the address button, matching the fixed type that onClick passes
        // to SetAddressActivity.
        if (!"拉菲空调面板".equals(type)) {
            btnSetAddress.setVisibility(View.GONE);
        }
        tvAction = findViewById(R.id.tvAction);
        tvMode = findViewById(R.id.tvMode);
        tvSpeed = findViewById(R.id.tvSpeed);
        tvTem = findViewById(R.id.tvTem);
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(DetectAirConditionerEvent event) {
        DetectEvent anEvent = event.getDetectEvent();
        // Reference comparison: only events whose polled module is this exact instance are
        // handled.
        if (anEvent.getIPollModule() == iAirConditioner) {
            String type = anEvent.getType();
            // "AirCondition" events refresh the values and labels, "status" events refresh only
            // the dot, and any other type is ignored.
            if ("AirCondition".equals(type)) {
                state = anEvent.getState();
                mode = anEvent.getMode();
                speed = anEvent.getSpeed();
                // The fields are overwritten so the next click builds on the reported values, e.g.
                // a reported 22 followed by plus sends 23.
                tem = anEvent.getTem();
                tvAction.setText("open".equals(state) ? "开" : "关");
                tvTem.setText(String.valueOf(tem));
                // A mode or speed outside the three listed values leaves that label's previous
                // text unchanged.
                if ("hot".equals(mode)) {
                    tvMode.setText("制热");
                } else if ("cold".equals(mode)) {
                    tvMode.setText("制冷");
                } else if ("speed".equals(mode)) {
                    tvMode.setText("通风");
                }
                if ("speed_l".equals(speed)) {
                    tvSpeed.setText("低风");
                } else if ("speed_m".equals(speed)) {
                    tvSpeed.setText("中风");
                } else if ("speed_h".equals(speed)) {
                    tvSpeed.setText("高风");
                }
            } else if ("status".equals(type)) {
                setStatus();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnAddTem) {
            // The control call runs on the shared pool, off the main thread. tem changes here on
            // the main thread, and tvTem updates only when the next "AirCondition" event arrives.
            String finalState = state, finalMode = mode, finalSpeed = speed;
            // The prefix increment changes the field and captures the new value, e.g. tem 25
            // becomes 26 and 26 is sent; the lambda needs the effectively final copies.
            int finalTem = ++tem;
            GlobalThreadPool.getPool().execute(() -> iAirConditioner.control(finalState, finalMode, finalSpeed, finalTem, null));
        } else if (i == R.id.btnReduceTem) {
            String finalState = state, finalMode = mode, finalSpeed = speed;
            // Same as the plus button with a decrement, e.g. 25 becomes 24 and 24 is sent.
            int finalTem = --tem;
            GlobalThreadPool.getPool().execute(() -> iAirConditioner.control(finalState, finalMode, finalSpeed, finalTem, null));
        } else if (i == R.id.ivClose) {
            finish();
        } else if (i == R.id.btnSetAddress) {
            // Opens the address page for the same position, always with the one type for which the
            // button is visible.
            Intent intent = new Intent(AirConditionerActivity.this, SetAddressActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("type", "拉菲空调面板");
            startActivity(intent);
        }
    }

    /**
     * Maps the module status to the dot image: "offline" shows the error image, "unknown" the
     * standing image, and any other state the running image; a null status leaves the image as it
     * was.
     */
    private void setStatus() {
        BaseStatus moduleStatus = iAirConditioner.getModuleStatus();
        if (moduleStatus != null) {
            String state = moduleStatus.getState();
            if ("offline".equals(state)) {
                ivPoint.setImageResource(R.mipmap.ic_point_error);
            } else if ("unknown".equals(state)) {
                ivPoint.setImageResource(R.mipmap.ic_point_standing);
            } else {
                ivPoint.setImageResource(R.mipmap.ic_point_running);
            }
        }
    }
}
