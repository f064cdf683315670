/*
 * Shows the incoming call screen. initData parses the "phone_name" extra into a number and an
 * optional name and looks up a SipAddress. initViews shows the stored contact or the parsed text
 * and starts the ringtone through MediaPlayService. The answer and hang-up buttons call SipManager
 * and close the screen, as do speech commands, while a mute event only stops the ringtone.
 * Brightness is set and its util stopped on entry, then restarted in onDestroy along with stopping
 * the ringtone and leaving ActivityManager.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garlelin.aidl.sip.SipManager;
import com.garlelin.control.base.CommonActivity;
import com.garlelin.control.contants.Const;
import com.garlelin.control.event.IncomingMuteEvent;
import com.garlelin.control.event.PhoneHangupEvent;
import com.garlelin.control.event.SpeechPhoneEvent;
import com.garlelin.control.service.MediaPlayService;
import com.garlelin.control.store.SipAddressStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.db.entity.SipAddress;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.utils.ActivityManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 来电
 */

public class IncomingActivity extends CommonActivity implements View.OnClickListener {

    private String phone;
    private String name;

    private SipAddress sipAddress;

    private Intent mediaPlayIntent;

    @Override
    public void initData(Intent intent) {
        ActivityManager.addActivity(this);
        ScreenBrightnessUtil.setScreenBrightness(SysState.brightness);
        ScreenBrightnessUtil.stop();
        // 格式为 "号码" 或 "号码-名称"
        String phoneSplit = intent.getStringExtra("phone_name");
        // With a "-", the text before the first "-" is the phone and the rest is the name.
        // A name that itself contains "-" is kept whole.
        String[] split = phoneSplit.split("-", 2);
        // With no "-", split returns the whole text as the phone and name stays null; initViews
        // then shows the phone in both fields.
        if (split.length == 1) {
            phone = split[0];
            sipAddress = SipAddressStore.instance().getSipAddressByPhone(phone);
        } else if (split.length == 2) {
            phone = split[0];
            name = split[1];
            sipAddress = SipAddressStore.instance().getSipAddressByPhone(phone);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_incoming;
    }

    @Override
    public void initViews() {
        findViewById(R.id.ivHangup).setOnClickListener(this);
        findViewById(R.id.ivAnswer).setOnClickListener(this);
        TextView tvName = findViewById(R.id.tvName);
        TextView tvPhone = findViewById(R.id.tvPhone);
        // A stored address takes priority over the parsed name, so the caller's text only matters
        // for unknown numbers.
        if (sipAddress != null) {
            tvPhone.setText(sipAddress.getPhone());
            tvName.setText(sipAddress.getName());
        } else {
            tvPhone.setText(phone);
            tvName.setText(TextUtils.isEmpty(name) ? phone : name);
        }

        File incoming = new File(Const.LAUNCHER_INCOMING_PATH);
        // A ringtone file at Const.LAUNCHER_INCOMING_PATH replaces the bundled R.raw.incoming when
        // present.
        if (incoming.exists()) {
            // The returned intent is kept so the service can be stopped on a mute event or in
            // onDestroy.
            mediaPlayIntent = MediaPlayService.start(this, "incoming", Const.LAUNCHER_INCOMING_PATH, true);
        } else {
            mediaPlayIntent = MediaPlayService.start(this, "incoming", R.raw.incoming, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHangup:
                SipManager.instance().hangup(false);
                finish();
                break;
            case R.id.ivAnswer:
                SipManager.instance().answer();
                finish();
                break;
        }
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(PhoneHangupEvent event) {
        // Clears the sticky copy, so a sticky subscriber that registers later does not see this
        // hang-up again.
        EventBus.getDefault().removeStickyEvent(event);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(IncomingMuteEvent event) {
        if (mediaPlayIntent != null) {
            stopService(mediaPlayIntent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(SpeechPhoneEvent event) {
        String type = event.getType();
        if ("answer".equals(type)) {
            SipManager.instance().answer();
        } else if ("hangup".equals(type)) {
            // A speech hang-up passes true, while the button passes false.
            SipManager.instance().hangup(true);
        }
        // Any other type does nothing to the call but still closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Also stops the ringtone for screens closed without a mute event.
        if (mediaPlayIntent != null) {
            stopService(mediaPlayIntent);
        }
        ScreenBrightnessUtil.restart();
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }
}
