/*
 * Rewrites a serial-port device's address from oldAddress to newAddress, with the device chosen by
 * the "type" extra. initData reads the extras, stops the SerialPortMaster loop for most types and
 * takes the matching polled module from a CreateHelper list by position. initViews then shows a
 * tip image for that type and starts sending. Most types retry through DebugUtil on a Timer every
 * 10 seconds, while one escaped key-panel type first makes a single attempt on the global thread
 * pool. Both paths record a success through CreateHelper and report to mainHandler with 1 for
 * success or -1 for failure, which handleMsg turns into speech and button changes.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.handler.debug.CreateHelper;
import com.garlelin.control.handler.debug.DebugUtil;
import com.garlelin.db.entity.Module;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.base.BaseActivity;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.module.IPollModule;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

public class SetAddressActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivTip;

    private Button btnExit;

    private Button btnOldVersion;

    private Button btnDone;

    private Button btnRetry;

    /**
     * Every branch in initData, startTimer and setImgTipAndStartSendAddress compares this with
     * equals. A null or unknown type matches no branch there, so no module is picked and
     * setImgTipAndStartSendAddress starts nothing.
     */
    private String type;

    /**
     * Both addresses default to 0 when the intent lacks the extra.
     */
    private int newAddress;

    private int oldAddress;

    private TimerTask sendTask;

    private Timer sendTimer;

    /**
     * Attempts made by the current send task. startTimer resets it, and the task gives up once it
     * reaches 60.
     */
    private int count;

    /**
     * Static, so one handle is shared by every instance. It holds the single new-method key-panel
     * attempt, which Exit and the version toggle cancel with interruption.
     */
    private static Future<?> keypanelLaFeiNewFuture;

    /**
     * Module picked in initData by list position. It is handed to CreateHelper so the stored
     * record follows a successful address change.
     */
    private IPollModule iPollModule;

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:
                SpeechManager.instance().tts("\u5730\u5740\u4fee\u6539\u6210\u529f");
                ivTip.setImageResource(R.mipmap.img_addr_success_tip);
                btnExit.setVisibility(View.GONE);
                btnDone.setVisibility(View.VISIBLE);
                btnOldVersion.setVisibility(View.GONE);
                btnRetry.setVisibility(View.GONE);
                break;
            case -1:
                SpeechManager.instance().tts("\u5730\u5740\u4fee\u6539\u5931\u8d25");
                ivTip.setImageResource(R.mipmap.img_addr_error_tip);
                btnRetry.setVisibility(View.VISIBLE);
                break;
        }
        super.handleMsg(msg);
    }

    // Sends the new address every 10 seconds until it succeeds or 60 attempts have been made
    private void startTimer() {
        // Resetting here gives each restart, such as one from Retry, a full 60 attempts.
        count = 0;
        if (sendTimer == null)
            sendTimer = new Timer();

        // The task is built only when null, and stopTimer nulls both fields, so a restart after a
        // stop gets a fresh Timer and TimerTask. A java.util.TimerTask cannot be scheduled twice,
        // so callers stop the timer before starting it again.
        if (sendTask == null) {
            sendTask = new TimerTask() {
                @Override
                public void run() {
                    // The first run is at 0 ms and the period is 10 s. Attempts with count 0 to 59
                    // therefore run from 0 s to 590 s, and the run at 600 s sees count 60, stops
                    // and reports failure.
                    if (count >= 60) {
                        stopTimer();
                        if (mainHandler != null)
                            mainHandler.sendEmptyMessage(-1);
                    } else {
                        // If type matches none of these branches, isSuccess stays false on every
                        // run, and after 60 runs the task reports -1.
                        boolean isSuccess = false;
                        // Each type has its own DebugUtil setter. Most take both addresses, but
                        // this branch and the last one pass only newAddress. The matching
                        // CreateHelper call runs only after the device write succeeded.
                        if ("MotorAOK".equals(type)) {
                            isSuccess = DebugUtil.setAOKAddress(newAddress);
                            if (isSuccess)
                                CreateHelper.changMotorAokAddress(iPollModule, oldAddress, newAddress);
                        } else if ("MotorDooYa".equals(type)) {
                            isSuccess = DebugUtil.setDooYaAddress(oldAddress, newAddress);
                            if (isSuccess)
                                CreateHelper.changMotorDooYaAddress(iPollModule, oldAddress, newAddress);
                        } else if ("\u5f31\u7535\u6a21\u5757".equals(type)) {
                            isSuccess = DebugUtil.setGarlelinAddress(oldAddress, newAddress);
                            if (isSuccess)
                                CreateHelper.changSensorGwGarlelinAddress(iPollModule, oldAddress, newAddress);
                        } else if ("\u5f3a\u7535\u6a21\u5757".equals(type)) {
                            isSuccess = DebugUtil.setGarlelinAddress(oldAddress, newAddress);
                            if (isSuccess) {
                                // Unlike the other branches, this actuator update also passes the
                                // module's hardware version to CreateHelper.
                                Module module = iPollModule.getModule();
                                CreateHelper.changActuatorGarlelinAddress(iPollModule, module.getHardwareVersion(), oldAddress, newAddress);
                            }
                        } else if ("ACT_08R12P".equals(type)) {
                            isSuccess = DebugUtil.setGarlelinAddress(oldAddress, newAddress);
                            if (isSuccess)
                                CreateHelper.changActuatorPwmGarlelinAddress(iPollModule, oldAddress, newAddress);
                        } else if ("\u7ea2\u5916\u6a21\u5757".equals(type)) {
                            isSuccess = DebugUtil.setGarlelinAddress(oldAddress, newAddress);
                            if (isSuccess)
                                CreateHelper.changInfraredGarlelinAddress(iPollModule, oldAddress, newAddress);
                        } else if ("Sensor_Garlelin".equals(type)) {
                            isSuccess = DebugUtil.setGarlelinAddress(oldAddress, newAddress);
                            if (isSuccess)
                                CreateHelper.changSensorGarlelinAddress(iPollModule, oldAddress, newAddress);
                        } else if ("Sensor_ZeTai".equals(type)) {
                            isSuccess = DebugUtil.setSensorZeTaiAddress(oldAddress, newAddress);
                            if (isSuccess)
                                CreateHelper.changSensorZeTaiAddress(iPollModule, oldAddress, newAddress);
                        } else if ("\u62c9\u83f2\u5f00\u5173".equals(type)) {
                            isSuccess = DebugUtil.setKeyPanelLaFeiAddressOld(newAddress);
                            if (isSuccess)
                                CreateHelper.changKeyPanelAddress(iPollModule, oldAddress, newAddress);
                        }
                        // On success the task reports 1 and cancels itself so no further writes go
                        // out.
                        if (isSuccess) {
                            if (mainHandler != null)
                                mainHandler.sendEmptyMessage(1);

                            stopTimer();
                        }
                        count++;
                    }
                }
            };
        }
        // The task runs at once and then every 10 s on the Timer's own thread, so the blocking
        // DebugUtil calls stay off the UI thread.
        sendTimer.schedule(sendTask, 0, 10000);
    }

    /**
     * Cancels and clears both fields so that startTimer can build new ones. It is also called from
     * inside the running task, and it does nothing when no timer exists.
     */
    private void stopTimer() {
        if (sendTask != null) {
            sendTask.cancel();
            sendTask = null;
        }
        if (sendTimer != null) {
            sendTimer.cancel();
            sendTimer = null;
        }
    }

    @Override
    public void initData(Intent intent) {
        // Without a position extra the method returns early, type stays null, and the screen shows
        // no tip and sends nothing.
        int position = intent.getIntExtra("position", -1);
        if (position == -1)
            return;
        newAddress = intent.getIntExtra("newAddress", 0);
        oldAddress = intent.getIntExtra("oldAddress", 0);
        type = intent.getStringExtra("type");

        // Only the air-conditioner-panel type compared here keeps the polling loop running. That
        // type also never starts a send, as setImgTipAndStartSendAddress only sets its tip.
        if (!"\u62c9\u83f2\u7a7a\u8c03\u9762\u677f".equals(type))
            SerialPortMaster.instance().stopLoop();

        if ("MotorDooYa".equals(type)) {
            iPollModule = CreateHelper.getMotorDooYas().get(position);
        } else if ("MotorAOK".equals(type)) {
            iPollModule = CreateHelper.getMotorAoks().get(position);
        } else if ("\u5f3a\u7535\u6a21\u5757".equals(type)) {
            // The two actuator type strings index into the same CreateHelper list.
            iPollModule = CreateHelper.getActuatorPovodos().get(position);
        } else if ("ACT_08R12P".equals(type)) {
            iPollModule = CreateHelper.getActuatorPovodos().get(position);
        } else if ("Sensor_ZeTai".equals(type)) {
            iPollModule = CreateHelper.getSensorZeTais().get(position);
        } else if ("\u5f31\u7535\u6a21\u5757".equals(type)) {
            iPollModule = CreateHelper.getSensorGwPovodos().get(position);
        } else if ("\u62c9\u83f2\u5f00\u5173".equals(type)) {
            iPollModule = CreateHelper.getKeyPanelLaFeis().get(position);
        } else if ("\u7ea2\u5916\u6a21\u5757".equals(type)) {
            iPollModule = CreateHelper.getInfraredPovodos().get(position);
        } else if ("Sensor_Garlelin".equals(type)) {
            iPollModule = CreateHelper.getSensorPovodos().get(position);
        }
    }

    @Override
    public void initViews() {
        ivTip = findViewById(R.id.ivTip);
        btnExit = findViewById(R.id.btnExit);
        btnOldVersion = findViewById(R.id.btnOldVersion);
        btnDone = findViewById(R.id.btnDone);
        btnRetry = findViewById(R.id.btnRetry);

        btnExit.setVisibility(View.VISIBLE);
        btnExit.setOnClickListener(this);
        btnOldVersion.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnRetry.setOnClickListener(this);

        // This call reads type and the addresses filled in by initData, and it writes to views, so
        // it must follow the findViewById calls above.
        setImgTipAndStartSendAddress();
    }

    /**
     * Picks the tip image for the current type and starts its send path. Retry calls it again to
     * start over.
     */
    private void setImgTipAndStartSendAddress() {
        if ("MotorDooYa".equals(type)) {
            ivTip.setImageResource(R.mipmap.img_dooya_addr_tip);
            startTimer();
        } else if ("MotorAOK".equals(type)) {
            ivTip.setImageResource(R.mipmap.img_aok_addre_tip);
            startTimer();
        } else if ("Sensor_Garlelin".equals(type)) {
            ivTip.setImageResource(R.mipmap.img_sensor_garlelin_addr_tip);
            startTimer();
        } else if ("\u5f3a\u7535\u6a21\u5757".equals(type) || "ACT_08R12P".equals(type)) {
            ivTip.setImageResource(R.mipmap.img_act_garlelin_addr_tip);
            startTimer();
        } else if ("\u7ea2\u5916\u6a21\u5757".equals(type)) {
            ivTip.setImageResource(R.mipmap.img_infrared_garlelin_addr_tip);
            startTimer();
        } else if ("Sensor_ZeTai".equals(type)) {
            ivTip.setImageResource(R.mipmap.img_sensor_zetai_addr_tip);
            startTimer();
        } else if ("\u5f31\u7535\u6a21\u5757".equals(type)) {
            ivTip.setImageResource(R.mipmap.img_sensorgw_garlelin_addr_tip);
            startTimer();
        } else if ("\u62c9\u83f2\u7a7a\u8c03\u9762\u677f".equals(type)) {
            ivTip.setImageResource(R.mipmap.img_airconditioner_lafei_addr_tip);
        } else if ("\u62c9\u83f2\u5f00\u5173".equals(type)) {
            // The key-panel type shows the version toggle and first tries the new method once.
            // Result 1 records the change and reports success, and result 0 reports failure. Any
            // other result posts nothing and leaves the screen as it is.
            ivTip.setImageResource(R.mipmap.img_keypanel_lafei_addr_tip);
            btnOldVersion.setVisibility(View.VISIBLE);
            keypanelLaFeiNewFuture = GlobalThreadPool.getPool().submit(() -> {
                int result = DebugUtil.setKeyPanelLaFeiAddressNew(newAddress);
                if (result == 1) {
                    CreateHelper.changKeyPanelAddress(iPollModule, oldAddress, newAddress);
                    if (mainHandler != null)
                        mainHandler.sendEmptyMessage(1);
                } else if (result == 0) {
                    if (mainHandler != null)
                        mainHandler.sendEmptyMessage(-1);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Stops both send paths before leaving with result code 0.
            case R.id.btnExit:
                stopTimer();
                if (keypanelLaFeiNewFuture != null)
                    keypanelLaFeiNewFuture.cancel(true);
                setResult(0);
                finish();
                break;
            case R.id.btnOldVersion:
                // The mode is read from the toggle's own label. When the label is the first
                // escaped string, a press cancels the new-method attempt and starts the 10-second
                // timer with the old setter. Otherwise it stops the timer and submits one
                // new-method attempt again.
                if ("\u65e7\u7248\u672c".equals(btnOldVersion.getText().toString())) {
                    btnOldVersion.setText("\u65b0\u7248\u672c");
                    ivTip.setImageResource(R.mipmap.img_keypanel_lafei_addr_tip2);
                    if (keypanelLaFeiNewFuture != null)
                        keypanelLaFeiNewFuture.cancel(true);

                    startTimer();
                } else {
                    btnOldVersion.setText("\u65e7\u7248\u672c");
                    ivTip.setImageResource(R.mipmap.img_keypanel_lafei_addr_tip);
                    stopTimer();

                    keypanelLaFeiNewFuture = GlobalThreadPool.getPool().submit(() -> {
                        int result = DebugUtil.setKeyPanelLaFeiAddressNew(newAddress);
                        if (result == 1) {
                            CreateHelper.changKeyPanelAddress(iPollModule, oldAddress, newAddress);
                            if (mainHandler != null)
                                mainHandler.sendEmptyMessage(1);
                        } else if (result == 0) {
                            if (mainHandler != null)
                                mainHandler.sendEmptyMessage(-1);
                        }
                    });
                }
                break;
            case R.id.btnDone:
                // Result code 1 tells the caller that the address changed.
                setResult(1);
                stopTimer();
                finish();
                break;
            case R.id.btnRetry:
                // Restores the first label, hides Retry and stops any timer before restarting the
                // per-type flow. For the key panel this means starting again with a new-method
                // attempt.
                btnOldVersion.setText("\u65e7\u7248\u672c");
                btnRetry.setVisibility(View.GONE);
                stopTimer();
                setImgTipAndStartSendAddress();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping here keeps the task from writing to the device or posting to mainHandler after
        // the screen is gone.
        stopTimer();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_address;
    }
}
