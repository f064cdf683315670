/*
 * Call screen for an active SIP call, in voice or video form depending on the isVideo extra.
 * initData registers with ActivityManager, pins screen brightness, looks up a contact for
 * phoneNum, builds the twelve-key pad and mutes the TV. initViews wires the volume slider, the
 * video surface, the keypad and the buttons, and it starts a one-second call clock. The call ends
 * through a hang-up button or a SpeechPhoneEvent, both of which hang up through SipManager, or
 * through a PhoneHangupEvent, which only finishes the screen. onDestroy reverses the brightness,
 * mute and registration steps.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlelin.aidl.sip.SipManager;
import com.garlelin.control.base.CommonActivity;
import com.garlelin.control.bean.RecyclerItem;
import com.garlelin.control.event.PhoneHangupEvent;
import com.garlelin.control.event.SipCloseDialEvent;
import com.garlelin.control.event.SpeechPhoneEvent;
import com.garlelin.control.handler.mqtt.TVHandler;
import com.garlelin.control.store.SipAddressStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.db.entity.SipAddress;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.DialNumAdapter;
import com.garlelin.sdk.utils.ActivityManager;
import com.garlelin.sdk.utils.DateUtil;
import com.garlelin.sdk.widget.VerticalSeekBar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SipActivity extends CommonActivity implements View.OnClickListener {

    private boolean isVideo;
    private SurfaceView svVideo;
    private String phoneNum;
    private TextView tvTime;
    private TextView tvVideoTime;
    private Timer countTimer;
    private TimerTask countTask;
    private AudioManager audioManager;
    private DialNumAdapter dialNumAdapter;
    private List<RecyclerItem> dialNumItems;
    private VerticalSeekBar sbVolume;
    private SipAddress sipAddress;
    private TextView tvDialNum;
    /**
     * Top of the voice-call stream's volume range, used to scale the 0 to 100 slider.
     */
    private int streamMaxVolume;
    /**
     * Elapsed call seconds. The count task increments it and shows it through DateUtil.getHhMmSs.
     */
    private long countTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sip;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void initData(Intent intent) {
        ActivityManager.addActivity(this);

        // Brightness is set to the stored value and ScreenBrightnessUtil is stopped. onDestroy
        // calls restart on it again.
        ScreenBrightnessUtil.setScreenBrightness(SysState.brightness);
        ScreenBrightnessUtil.stop();

        isVideo = intent.getBooleanExtra("isVideo", false);
        phoneNum = intent.getStringExtra("phoneNum");
        // The contact may be missing, and initViews then shows the raw number instead of a name.
        sipAddress = SipAddressStore.instance().getSipAddressByPhone(phoneNum);
        dialNumItems = new ArrayList<>();
        dialNumItems.add(new RecyclerItem(1, "1"));
        dialNumItems.add(new RecyclerItem(2, "2"));
        dialNumItems.add(new RecyclerItem(3, "3"));
        // "*" and "#" get ids 10 and 11. The click handler uses only the item's name, which is
        // what gets appended and sent.
        dialNumItems.add(new RecyclerItem(10, "*"));
        dialNumItems.add(new RecyclerItem(4, "4"));
        dialNumItems.add(new RecyclerItem(5, "5"));
        dialNumItems.add(new RecyclerItem(6, "6"));
        dialNumItems.add(new RecyclerItem(0, "0"));
        dialNumItems.add(new RecyclerItem(7, "7"));
        dialNumItems.add(new RecyclerItem(8, "8"));
        dialNumItems.add(new RecyclerItem(9, "9"));
        dialNumItems.add(new RecyclerItem(11, "#"));
        dialNumAdapter = new DialNumAdapter(R.layout.item_dial_num);
        if (audioManager == null)
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Read here because changeVoiceVolume scales every slider position by this maximum.
        streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

        // Paired with unMute in onDestroy.
        TVHandler.instance().mute();
    }

    @Override
    public void initViews() {
        sbVolume = findViewById(R.id.sbVolume);
        // The call starts at half volume. For example, a maximum of 7 gives 3.5, which is floored
        // to 3.
        changeVoiceVolume(50);
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changeVoiceVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tvTime = findViewById(R.id.tvTime);
        tvVideoTime = findViewById(R.id.tvVideoTime);
        TextView tvPhone = findViewById(R.id.tvPhone);
        if (sipAddress != null)
            tvPhone.setText(sipAddress.getName());
        else
            tvPhone.setText(phoneNum);

        if (isVideo) {
            svVideo = findViewById(R.id.svVideo);
            svVideo.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // surfaceChanged fires after creation and again on every size or format
                    // change, and each time the current surface is handed to SipManager.
                    SipManager.instance().video(svVideo.getHolder().getSurface());
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });
        }

        Group groupSip = findViewById(R.id.groupSip);
        Group groupSipVideo = findViewById(R.id.groupSipVideo);
        // Only the group for the current call kind is made visible.
        if (isVideo)
            groupSipVideo.setVisibility(View.VISIBLE);
        else
            groupSip.setVisibility(View.VISIBLE);

        RecyclerView dialNumRecycler = findViewById(R.id.dialNumRecycler);
        tvDialNum = findViewById(R.id.tvDialNum);
        // Each key appends its name to the shown digits and restarts the send delay with the whole
        // accumulated text.
        dialNumAdapter.setOnItemClickListener((adapter, view, position) -> {
            RecyclerItem item = dialNumAdapter.getItem(position);
            if (item == null)
                return;
            String name = item.getName();
            tvDialNum.setText(tvDialNum.getText().toString() + name);
            input(tvDialNum.getText().toString());
        });
        dialNumRecycler.setAdapter(dialNumAdapter);
        dialNumAdapter.setNewData(dialNumItems);

        findViewById(R.id.ivHangup).setOnClickListener(this);
        findViewById(R.id.ivVideoHangup).setOnClickListener(this);
        findViewById(R.id.tvOpenDoor).setOnClickListener(this);

        EventBus.getDefault().post(new SipCloseDialEvent());

        if (countTimer == null)
            countTimer = new Timer();
        if (countTask == null) {
            // The clock ticks on the Timer thread, and view updates are moved to the UI thread.
            // The first tick runs at 0 ms, so the display starts at one second.
            countTask = new TimerTask() {
                @Override
                public void run() {
                    countTime++;
                    runOnUiThread(() -> {
                        if (tvTime != null)
                            tvTime.setText(DateUtil.getHhMmSs(countTime));
                        if (tvVideoTime != null)
                            tvVideoTime.setText(DateUtil.getHhMmSs(countTime));
                    });
                }
            };
            countTimer.schedule(countTask, 0, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(PhoneHangupEvent event) {
        // The hang-up event is sticky, so it is removed here; otherwise a later subscriber would
        // receive the same hang-up on registration.
        EventBus.getDefault().removeStickyEvent(event);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(SpeechPhoneEvent event) {
        SipManager.instance().hangup(false);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHangup:
                SipManager.instance().hangup(false);
                finish();
                break;
            case R.id.tvOpenDoor:
                // The door button sends a single "*" DTMF tone.
                SipManager.instance().sendDTMF("*");
                break;
            case R.id.ivVideoHangup:
                SipManager.instance().hangup(false);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the call clock, then undoes the brightness, TV mute and ActivityManager steps from
        // initData.
        super.onDestroy();
        if (countTask != null) {
            countTask.cancel();
            countTask = null;
        }
        if (countTimer != null) {
            countTimer.cancel();
            countTask = null;
        }

        ScreenBrightnessUtil.restart();
        TVHandler.instance().unMute();
        ActivityManager.removeActivity(this);
    }

    /**
     * Counts one-second ticks since the last key press. It is shared with the input timer task.
     */
    int lastInputTime = 0;
    private Timer pendingInputTimer;

    // Sends the typed digits as DTMF once no further input has come for a while
    private void input(String input) {
        // Each key press cancels the pending timer and starts a new one from 0. The tick at 0 s
        // sets the counter to 1 and the tick at 1 s sets it to 2. So about one second after the
        // last key, the whole string, such as "123", goes out in one sendDTMF and the display is
        // cleared.
        lastInputTime = 0;
        if (pendingInputTimer != null)
            pendingInputTimer.cancel();
        Timer inputTimer = new Timer();
        pendingInputTimer = inputTimer;
        inputTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                lastInputTime++;
                if (lastInputTime >= 2) {
                    runOnUiThread(() -> tvDialNum.setText(""));
                    SipManager.instance().sendDTMF(input);
                    lastInputTime = 0;
                    cancel();
                    inputTimer.cancel();
                }
            }
        }, 0, 1000);
    }

    private void changeVoiceVolume(int progress) {
        // Moves the slider too, so code-driven changes such as the opening 50 stay in step with
        // the bar.
        sbVolume.setProgress(progress);
        // The value is floored to a whole step. For example, a maximum of 15 at progress 50 gives
        // 7.5, which becomes 7. FLAG_PLAY_SOUND plays Android's volume feedback tone.
        double value = streamMaxVolume * ((double) progress / 100d);
        BigDecimal bigDecimal = new BigDecimal(value);
        int roundingValue = bigDecimal.setScale(0, RoundingMode.FLOOR).intValue();
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, roundingValue, AudioManager.FLAG_PLAY_SOUND);
    }
}
