/*
 * Full-screen alarm page for a custom alarm (intent type 1) or a front alarm (type 2), both read
 * from AlarmStore. initData picks the alarm and schedules a five-minute timeout. initViews shows
 * the time, starts sound through MediaPlayService and removes the alarm from the store. A tap, a
 * RemoveAlarmEvent, the timeout or any pause closes the page, and onDestroy cancels the timeout,
 * stops the sound and restores brightness handling. For front alarms, PCHandler is sent result "2"
 * when the page opens, "3" on a tap and "4" on timeout.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlelin.control.base.CommonActivity;
import com.garlelin.control.contants.Const;
import com.garlelin.control.event.RemoveAlarmEvent;
import com.garlelin.control.handler.mqtt.PCHandler;
import com.garlelin.control.service.MediaPlayService;
import com.garlelin.control.store.AlarmStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.db.entity.Alarm;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.utils.ActivityManager;
import com.garlelin.sdk.utils.DateUtil;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmRemindActivity extends CommonActivity implements View.OnClickListener {

    private TextView tvKnow;
    private Alarm alarm;
    private Intent mediaPlayerIntent;
    private int type;
    // closes the page automatically after five minutes
    private final Runnable runnable = () -> {
        if (type == 2) {
            PCHandler.instance().publishFrontAlarmResult(alarm.getMorningId(), "4");
        }
        logger.i("闹铃时间已过5分钟，页面关闭");
        finish();
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_remind;
    }

    @Override
    public void initData(Intent intent) {
        // Registered here and removed again in onDestroy.
        ActivityManager.addActivity(this);
        type = intent.getIntExtra("type", 0);
        // 0 is the default when the intent has no "type" extra, so a missing type closes the page.
        if (type == 0) {
            logger.e("闹钟Type为0，页面打开失败");
            finish();
            return;
        } else {
            if (mainHandler != null) {
                // 300000 ms is five minutes; onDestroy removes the callback, so it cannot fire
                // after the page has closed another way.
                mainHandler.postDelayed(runnable, 300000L);
            }
        }
        if (type == 1) {
            alarm = AlarmStore.instance().getCustomAlarm();
        } else if (type == 2) {
            alarm = AlarmStore.instance().getFrontAlarm();
            if (alarm != null) {
                PCHandler.instance().publishFrontAlarmResult(alarm.getMorningId(), "2");
            }
        }
    }

    @Override
    public void initViews() {
        if (alarm == null) {
            logger.e("闹钟为空，页面打开失败");
            finish();
            return;
        }
        logger.i("闹钟数据--" + JSON.toJSONString(alarm));
        // Brightness is set to SysState.brightness and ScreenBrightnessUtil is stopped while the
        // alarm shows; onDestroy calls restart.
        ScreenBrightnessUtil.setScreenBrightness(SysState.brightness);
        ScreenBrightnessUtil.stop();
        TextView tvContent = findViewById(R.id.tvContent);
        TextView tvTime = findViewById(R.id.tvTime);
        tvKnow = findViewById(R.id.tvKnow);
        tvKnow.setOnClickListener(this);
        ConstraintLayout layoutAlarmRemind = findViewById(R.id.layoutAlarmRemind);
        layoutAlarmRemind.setOnClickListener(this);
        tvTime.setText(DateUtil.format(alarm.getTime(), "HH:mm"));
        // The alarm's own type picks text and sound; a sound file at the Const path is used when
        // it exists, otherwise the bundled raw resource.
        if (1 == alarm.getType()) {
            tvContent.setText(getString(R.string.hello_guest_alarm));
            File file = new File(Const.LAUNCHER_ALARM_PATH);
            if (file.exists()) {
                mediaPlayerIntent = MediaPlayService.start(this, "alarm", Const.LAUNCHER_ALARM_PATH, true);
            } else {
                mediaPlayerIntent = MediaPlayService.start(this, "alarm", R.raw.alarm, true);
            }
            // The alarm leaves the store once it is displayed, so it is not shown again.
            AlarmStore.instance().removeCustomAlarm();
        } else if (2 == alarm.getType()) {
            tvContent.setText(getString(R.string.hello_guest_alarm_wakeup));
            File file = new File(Const.LAUNCHER_WAKEUP_PATH);
            if (file.exists()) {
                mediaPlayerIntent = MediaPlayService.start(this, "alarm", Const.LAUNCHER_WAKEUP_PATH, true);
            } else {
                mediaPlayerIntent = MediaPlayService.start(this, "alarm", R.raw.wakeup, true);
            }
            AlarmStore.instance().removeFrontAlarm();
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tvKnow || i == R.id.layoutAlarmRemind) {
            // The store removal repeats the one in initViews, and a front alarm also reports
            // result "3" before the sound stops and the page closes.
            if (alarm.getType() == 1) {
                AlarmStore.instance().removeCustomAlarm();
            }
            if (alarm.getType() == 2) {
                PCHandler.instance().publishFrontAlarmResult(alarm.getMorningId(), "3");
                AlarmStore.instance().removeFrontAlarm();
            }
            stopService(mediaPlayerIntent);
            logger.i("人为点击操作，页面关闭");
            finish();
        }
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(RemoveAlarmEvent event) {
        // Reuses the tap path so an external removal reports and cleans up exactly like a user
        // dismissal.
        tvKnow.performClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        logger.i("闹铃页面onPause，页面关闭");
        // Any loss of foreground closes the alarm page, so it never stays hidden behind another
        // screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
        if (mediaPlayerIntent != null) {
            stopService(mediaPlayerIntent);
        }
        ScreenBrightnessUtil.restart();
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }
}
