/*
 * Runs the sleep screen for one visible model: it shows the clock and date, doorbell and phone
 * do-not-disturb toggles, an optional night lamp and one custom wake-up alarm, and offers
 * continue-sleep, get-up and close actions. initViews relies on the model, night lamp and Timer
 * that initData sets up. If sleep mode was not already on and screen closing is enabled, a Timer
 * counts down and then sets the brightness to 0; any tap pauses it, and a Handler restarts it five
 * seconds later, coordinated through timerTag. EventBus events keep the toggles, alarm and clock
 * current, and close() stops every timer and finishes the activity.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelin.control.base.CommonActivity;
import com.garlelin.control.event.AlarmRefreshEvent;
import com.garlelin.control.event.CloseSleepEvent;
import com.garlelin.control.event.ControlRefreshEvent;
import com.garlelin.control.event.ModelsRefreshEvent;
import com.garlelin.control.event.NightUpOpenEvent;
import com.garlelin.control.event.SipDNDEvent;
import com.garlelin.control.event.TimeRefreshEvent;
import com.garlelin.control.handler.control.DPControl;
import com.garlelin.control.handler.control.LampControl;
import com.garlelin.control.handler.control.ModelControl;
import com.garlelin.control.handler.control.ReverseControl;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.handler.data.callback.ISipDNDStateCallback;
import com.garlelin.control.store.AlarmStore;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Alarm;
import com.garlelin.db.entity.Model;
import com.garlelin.db.entity.ModelButton;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.widget.TimeSelector;
import com.garlelin.sdk.utils.ActivityManager;
import com.garlelin.sdk.utils.DateUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.bean.status.LightStatus;
import com.garlelin.serialport.dev.impl.Light;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnyLayer;

public class SleepActivity extends CommonActivity implements View.OnClickListener, ISipDNDStateCallback {

    private Model model;
    /**
     * Index into ModelStore's visible models taken from the launching intent; it is also sent back
     * in ModelsRefreshEvent so that the same list entry can be refreshed.
     */
    private int position;
    private Timer timer;
    private TimerTask timeTask, counterTask;
    /**
     * Seconds left before the screen is dimmed; counterTask lowers it once per second, and
     * tvTimeout shows it.
     */
    private int timeout = 15;
    /**
     * Countdown state: 0 while counterTask is running, 2 while it is paused and waiting for
     * timerRunnable, 1 when there is no countdown at all (sleep mode already on, screen closing
     * off, or a NightUpOpenEvent arrived).
     */
    private int timerTag;
    private Alarm sleepAlarm;
    /**
     * Light bound to the model's "light_tg" button; when it is null, refreshNightLamp hides the
     * night-lamp control.
     */
    private Light nightLamp;

    private TextView tvTime, tvDate, tvHour, tvMinute, tvDND, tvPhoneDND, tvNightLamp, tvTimeout;
    private ImageView ivDND, ivPhoneDND, ivNightLamp, ivDeleteAlarm;
    private LinearLayout layoutPhoneDND, layoutDND, layoutSetAlarm, layoutNightLamp;
    private ConstraintLayout layoutAlarm;
    /**
     * Original colours saved in initViews so that the refresh methods can restore them after SOS
     * mode greys the controls out.
     */
    private ColorStateList dndTextColors, phoneDndTextColors;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sleep;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void initData(Intent intent) {
        ActivityManager.addActivity(this);
        position = intent.getIntExtra("position", -1);
        if (position == -1) {
            finish();
        }
        try {
            // An index that is out of range throws here, and the catch leaves model null, so the
            // null check below ends the activity.
            model = ModelStore.instance().getVisibleModels().get(position);
        } catch (Exception e) {
            logger.e(e);
        }
        if (model == null) {
            finish();
            return;
        }
        // Created only after a model is found; startTimeCountDown skips scheduling while this is
        // null.
        timer = new Timer();
        List<ModelButton> modelButtons = model.getModelButtons();
        // If more than one button has the identifier, the light from the last one wins.
        for (ModelButton modelButton : modelButtons) {
            if ("light_tg".equals(modelButton.getIdentifier())) {
                String deviceId = modelButton.getDeviceId();
                nightLamp = DeviceStore.instance().getLightById(deviceId);
            }
        }
    }

    @Override
    public void initViews() {
        tvTime = findViewById(R.id.tvTime);
        Typeface font = Typeface.createFromAsset(getAssets(), "font_din_bold.ttf");
        tvTime.setTypeface(font);
        tvDate = findViewById(R.id.tvDate);
        tvMinute = findViewById(R.id.tvMinute);
        tvHour = findViewById(R.id.tvHour);
        ivDeleteAlarm = findViewById(R.id.ivDeleteAlarm);
        ivDeleteAlarm.setOnClickListener(this);
        layoutDND = findViewById(R.id.layoutDND);
        layoutDND.setOnClickListener(this);
        layoutPhoneDND = findViewById(R.id.layoutPhoneDND);
        layoutPhoneDND.setOnClickListener(this);
        layoutNightLamp = findViewById(R.id.layoutNightLamp);
        layoutNightLamp.setOnClickListener(this);
        layoutSetAlarm = findViewById(R.id.layoutSetAlarm);
        layoutSetAlarm.setOnClickListener(this);
        layoutAlarm = findViewById(R.id.layoutAlarm);
        ConstraintLayout layoutSleep = findViewById(R.id.layoutSleep);
        layoutSleep.setOnClickListener(this);
        tvDND = findViewById(R.id.tvDND);
        tvPhoneDND = findViewById(R.id.tvPhoneDND);
        tvNightLamp = findViewById(R.id.tvNightLamp);
        ivDND = findViewById(R.id.ivDND);
        ivPhoneDND = findViewById(R.id.ivPhoneDND);
        ivNightLamp = findViewById(R.id.ivNightLamp);
        ImageView ivDeleteAlarm = findViewById(R.id.ivDeleteAlarm);
        ivDeleteAlarm.setOnClickListener(this);
        tvDND = findViewById(R.id.tvDND);
        tvPhoneDND = findViewById(R.id.tvPhoneDND);
        tvNightLamp = findViewById(R.id.tvNightLamp);
        dndTextColors = tvDND.getTextColors();
        phoneDndTextColors = tvPhoneDND.getTextColors();

        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.layoutContinueSleep).setOnClickListener(this);
        findViewById(R.id.layoutGetUp).setOnClickListener(this);

        tvTimeout = findViewById(R.id.tvTimeout);

        // This check must come before SysState.isInSleepMode(true) below, so that reopening the
        // screen while already in sleep mode does not start a second countdown.
        if (SysState.isInSleepMode()) {
            tvTimeout.setVisibility(View.GONE);
            timerTag = 1;
        } else {
            if (ParamStore.sleepCloseScreen) {
                tvTimeout.setVisibility(View.VISIBLE);
                tvTimeout.setText(String.format(getString(R.string.screen_close_counting), timeout));
                startTimeCountDown();
                timerTag = 0;
            } else {
                timerTag = 1;
            }
        }
        // Each refresh reads global state (SysState, AlarmStore, the lamp's status), so the screen
        // starts out matching what other screens have already set.
        refreshDND();
        refreshPhoneDND();
        refreshNightLamp();
        refreshAlarm();
        SysState.isInSleepMode(true);
        // The callback may arrive off the main thread, so the text views are updated through
        // runOnUiThread.
        Util.getWeekTime(App.instance(), (ymd, hm, week) -> runOnUiThread(() -> {
            tvTime.setText(hm);
            tvDate.setText(ymd + " " + week);
        }));
        // The result comes back through onSipDNDState, which may overwrite the phone DND flag
        // toggled locally.
        HttpApi.getSipDNDState(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the existing instance is brought forward again, the screen is dimmed at once
        // instead of recreating the activity.
        ScreenBrightnessUtil.setScreenBrightness(0);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Runs before the view is checked, so any tap on a registered view pauses the dim
        // countdown.
        resetTimerRunnable();
        if (viewId == R.id.layoutDND) {
            // While SOS is active the DND toggles ignore taps; refreshDND and refreshPhoneDND grey
            // them out to match.
            if (SysState.isSOS) {
                return;
            }
            // The view is not refreshed here; refreshDND runs when a ControlRefreshEvent arrives.
            DPControl.dnd(!SysState.isDnd);
        } else if (viewId == R.id.layoutPhoneDND) {
            if (SysState.isSOS) {
                return;
            }
            SysState.setIsPhoneDnd(!SysState.isPhoneDnd);
            refreshPhoneDND();
        } else if (viewId == R.id.layoutNightLamp) {
            // The control is hidden when nightLamp is null, so this branch only acts on a bound
            // lamp.
            if (nightLamp != null) {
                if (nightLamp.getDevice() != null) {
                    if (Util.isTgLight(nightLamp)) {
                        // Selected means refreshNightLamp last saw the lamp as "open", so a tap
                        // sends the opposite command. The command runs on the pool thread and the
                        // result goes back to the UI thread.
                        if (layoutNightLamp.isSelected()) {
                            // A tg lamp is switched with a value of 0 when it is on and 30 when it
                            // is off. Only a failed call shows the toast.
                            GlobalThreadPool.getPool().execute(() -> LampControl.tgLamp(nightLamp, null, 0, (b, o) -> runOnUiThread(() -> {
                                if (b) {
                                    refreshNightLamp();
                                } else {
                                    showToast(App.instance(), getString(R.string.night_lamp_control_failed));
                                }
                            })));
                        } else {
                            GlobalThreadPool.getPool().execute(() -> LampControl.tgLamp(nightLamp, null, 30, (b, o) -> runOnUiThread(() -> {
                                if (b) {
                                    refreshNightLamp();
                                    // ReverseControl.reverse() follows every successful lamp
                                    // command except switching a tg lamp off.
                                    ReverseControl.reverse();
                                } else {
                                    showToast(App.instance(), getString(R.string.night_lamp_control_failed));
                                }
                            })));
                        }
                    } else {
                        if (layoutNightLamp.isSelected()) {
                            GlobalThreadPool.getPool().execute(() -> LampControl.lamp(nightLamp, null, "close", (b, o) -> runOnUiThread(() -> {
                                if (b) {
                                    refreshNightLamp();
                                    ReverseControl.reverse();
                                } else {
                                    showToast(App.instance(), getString(R.string.night_lamp_control_failed));
                                }
                            })));
                        } else {
                            GlobalThreadPool.getPool().execute(() -> LampControl.lamp(nightLamp, null, "open", (b, o) -> runOnUiThread(() -> {
                                if (b) {
                                    refreshNightLamp();
                                    ReverseControl.reverse();
                                } else {
                                    showToast(App.instance(), getString(R.string.night_lamp_control_failed));
                                }
                            })));
                        }
                    }
                } else {
                    showToast(App.instance(), getString(R.string.night_lamp_control_failed));
                }
            }
        } else if (viewId == R.id.layoutContinueSleep) {
            // Dims the screen and runs the current model again.
            ScreenBrightnessUtil.setScreenBrightness(0);
            ModelControl.executeModel(model);
        } else if (viewId == R.id.layoutGetUp) {
            // Clears the model's selection and posts this position so that listeners refresh that
            // entry, then leaves sleep mode before running the other model found by name.
            model.setSelected(false);
            List<Integer> positions = new ArrayList<>();
            positions.add(position);
            ModelsRefreshEvent modelsRefreshEvent = new ModelsRefreshEvent();
            modelsRefreshEvent.setPositions(positions);
            EventBus.getDefault().post(modelsRefreshEvent);
            SysState.isInSleepMode(false);
            ModelControl.executeModel(ModelStore.instance().findOtherModelByName("叫醒"));
        } else if (viewId == R.id.layoutSetAlarm) {
            // The picker opens at the current hour and minute.
            TimeSelector.instance().show(DateUtil.getHour(System.currentTimeMillis()), DateUtil.getMinute(System.currentTimeMillis())).setTimeSelectorListener(new TimeSelector.TimeSelectorListener() {
                @Override
                public void onSure(long timeStamp) {
                    // Only one custom alarm is kept: an existing one is updated in place,
                    // otherwise a new one is added, with type 1 and enabled in both cases.
                    Alarm customAlarm = AlarmStore.instance().getCustomAlarm();
                    if (customAlarm != null) {
                        customAlarm.setEnable(true);
                        customAlarm.setTime(timeStamp);
                        customAlarm.setType(1);
                        customAlarm.setContent("起床");
                        AlarmStore.instance().updateCustomAlarm(customAlarm);
                    } else {
                        customAlarm = new Alarm();
                        customAlarm.setEnable(true);
                        customAlarm.setTime(timeStamp);
                        customAlarm.setType(1);
                        customAlarm.setContent("起床");
                        AlarmStore.instance().addCustomAlarm(customAlarm);
                    }
                    // refreshAlarm reloads sleepAlarm from AlarmStore anyway, so what the store
                    // holds decides what the screen shows.
                    sleepAlarm = customAlarm;
                    refreshAlarm();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(String msg) {
                    showToast(App.instance(), msg);
                }
            });
        } else if (viewId == R.id.ivClose) {
            close();
        } else if (viewId == R.id.ivDeleteAlarm) {
            // Deleting needs confirmation in a dialog that can be dismissed by touching outside or
            // pressing back; only btnSubmit removes the alarm.
            AnyLayer.dialog(this)
                    .contentView(R.layout.dialog_confirm)
                    .cancelableOnTouchOutside(true)
                    .cancelableOnClickKeyBack(true)
                    .backgroundColorRes(R.color.bg_dialog)
                    .bindData(layer -> {
                        TextView tvTitle = layer.getView(R.id.tvTitle);
                        tvTitle.setText(getString(R.string.tips));
                        TextView tvTip = layer.getView(R.id.tvTip);
                        tvTip.setText(getResources().getString(R.string.confirm_to_delete_alarm));
                    })
                    .onClick((layer, v) -> {
                        if (v.getId() == R.id.btnCancel) {
                            layer.dismiss();
                        } else if (v.getId() == R.id.btnSubmit) {
                            AlarmStore.instance().removeCustomAlarm();
                            sleepAlarm = null;
                            refreshAlarm();
                            layer.dismiss();
                        }
                    }, R.id.btnCancel, R.id.btnSubmit)
                    .show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ControlRefreshEvent event) {
        refreshDND();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(CloseSleepEvent event) {
        close();
    }

    /**
     * Cancels any countdown for good: timerTag 1 makes resetTimerRunnable and timerRunnable do
     * nothing from now on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(NightUpOpenEvent event) {
        timerTag = 1;
        stopCounterTask();
        tvTimeout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(AlarmRefreshEvent event) {
        refreshAlarm();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(SipDNDEvent event) {
        refreshPhoneDND();
    }

    /**
     * Delivered on a background thread, so the view updates go through runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void receiveEvent(TimeRefreshEvent event) {
        Util.getWeekTime(App.instance(), (ymd, hm, week) -> runOnUiThread(() -> {
            tvTime.setText(hm);
            tvDate.setText(ymd + " " + week);
        }));
    }

    /**
     * The task first runs after 1000 ms and then every 1000 ms. With timeout at 15, the 15th tick
     * brings it to 0, dims the screen, hides the label and cancels itself. That tick still posts
     * the text for 0.
     */
    private void startTimeCountDown() {
        counterTask = new TimerTask() {
            @Override
            public void run() {
                timeout--;
                if (timeout <= 0) {
                    ScreenBrightnessUtil.setScreenBrightness(0);
                    runOnUiThread(() -> tvTimeout.setVisibility(View.GONE));
                    cancel();
                }
                runOnUiThread(() -> tvTimeout.setText(String.format(SleepActivity.this.getString(R.string.screen_close_counting), timeout)));
            }
        };
        // After close() has cancelled and nulled the Timer, nothing is scheduled, which avoids
        // scheduling on a cancelled Timer.
        if (timer != null) {
            timer.schedule(counterTask, 1000, 1000);
        }
    }

    private void stopCounterTask() {
        // Nulling the task makes repeated calls from close, onClick and event handlers harmless.
        if (counterTask != null) {
            counterTask.cancel();
            counterTask = null;
        }
    }

    /**
     * Removes the pending restart first so that timerRunnable cannot start a countdown after the
     * Timer is gone, then cancels the tasks and the Timer before finishing.
     */
    private void close() {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(timerRunnable);
        }
        stopCounterTask();
        if (timeTask != null) {
            timeTask.cancel();
            timeTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        finish();
    }

    private void refreshPhoneDND() {
        // The SOS colouring below is applied while SOS is active and cleared otherwise.
        if (SysState.isPhoneDnd) {
            layoutPhoneDND.setSelected(true);
            tvPhoneDND.setText("电话勿扰开");
            ivPhoneDND.setImageResource(R.mipmap.ic_sleep_phone_dnd_checked);
        } else {
            layoutPhoneDND.setSelected(false);
            tvPhoneDND.setText("电话勿扰");
            ivPhoneDND.setImageResource(R.mipmap.ic_sleep_phone_dnd);
        }
        if (SysState.isSOS) {
            tvPhoneDND.setTextColor(getColor(R.color.white_transparent));
            ivPhoneDND.setColorFilter(getColor(R.color.white_transparent), PorterDuff.Mode.SRC_IN);
        } else {
            tvPhoneDND.setTextColor(phoneDndTextColors);
            ivPhoneDND.clearColorFilter();
        }
    }

    private void refreshDND() {
        if (SysState.isDnd) {
            layoutDND.setSelected(true);
            tvDND.setText("门铃勿扰开");
            ivDND.setImageResource(R.mipmap.ic_sleep_dnd_checked);
        } else {
            layoutDND.setSelected(false);
            tvDND.setText("门铃勿扰");
            ivDND.setImageResource(R.mipmap.ic_sleep_dnd);
        }
        if (SysState.isSOS) {
            tvDND.setTextColor(getColor(R.color.white_transparent));
            ivDND.setColorFilter(getColor(R.color.white_transparent), PorterDuff.Mode.SRC_IN);
        } else {
            tvDND.setTextColor(dndTextColors);
            ivDND.clearColorFilter();
        }
    }

    private void refreshNightLamp() {
        // If the lamp has no status yet, the control stays visible but keeps whatever state it
        // last showed.
        if (nightLamp != null) {
            layoutNightLamp.setVisibility(View.VISIBLE);
            LightStatus state = nightLamp.getState();
            if (state != null) {
                if ("open".equals(state.getState())) {
                    layoutNightLamp.setEnabled(true);
                    layoutNightLamp.setSelected(true);
                    ivNightLamp.setImageResource(R.mipmap.ic_sleep_night_lamp_checked);
                    tvNightLamp.setText("关闭夜灯");
                } else {
                    layoutNightLamp.setEnabled(true);
                    layoutNightLamp.setSelected(false);
                    ivNightLamp.setImageResource(R.mipmap.ic_sleep_night_lamp);
                    tvNightLamp.setText("打开夜灯");
                }
            }
        } else {
            layoutNightLamp.setVisibility(View.GONE);
        }
    }

    private void refreshAlarm() {
        // Reloaded from AlarmStore on every call, so an alarm changed elsewhere and announced by
        // AlarmRefreshEvent replaces the cached one.
        sleepAlarm = AlarmStore.instance().getCustomAlarm();
        if (sleepAlarm == null) {
            layoutSetAlarm.setVisibility(View.VISIBLE);
            layoutAlarm.setVisibility(View.GONE);
            ivDeleteAlarm.setVisibility(View.GONE);
        } else {
            layoutSetAlarm.setVisibility(View.GONE);
            layoutAlarm.setVisibility(View.VISIBLE);
            ivDeleteAlarm.setVisibility(View.VISIBLE);
            // Time until the alarm fires, measured from now; shown as hours and minutes below.
            long remainMillis = sleepAlarm.getTime() - System.currentTimeMillis();
            // A partial minute is rounded up before the hour and minute parts are taken.
            long shownMillis = remainMillis + DateUtil.MINUTE_MILLISECONDS - 1;
            tvHour.setText(String.valueOf(DateUtil.getRemainHour(shownMillis)));
            tvMinute.setText(String.valueOf(DateUtil.getRemainMinute(shownMillis)));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen in any way stops the timers and finishes the activity, so the sleep
        // screen never stays paused in the background.
        close();
    }

    @Override
    protected void onDestroy() {
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onSipDNDState(boolean dndState) {
        // The flag is written here, but the views are updated through mainHandler on the thread it
        // is bound to.
        SysState.isPhoneDnd = dndState;
        if (mainHandler != null) {
            mainHandler.post(this::refreshPhoneDND);
        }
    }

    /**
     * Restarts the countdown only if it is still paused (timerTag 2); a NightUpOpenEvent during
     * the wait sets timerTag to 1, and this run then does nothing.
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (timerTag == 2) {
                timerTag = 0;
                startTimeCountDown();
            }
        }
    };

    /**
     * Example: with a countdown running (0), a tap sets 2, stops the task and posts the restart
     * for 5000 ms later. A second tap two seconds later sees 2 and does nothing, so the countdown
     * resumes five seconds after the first tap.
     */
    private void resetTimerRunnable() {
        if (timerTag == 0) {
            timerTag = 2;
            stopCounterTask();
            if (mainHandler != null) {
                mainHandler.removeCallbacks(timerRunnable);
                mainHandler.postDelayed(timerRunnable, 5000);
            }
        }
    }

}
