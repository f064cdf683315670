/*
 * Shows the outgoing call screen. initData resolves a SipAddress from the "sipAddress" extra, or
 * from the "phoneNum" extra through SipAddressStore, and initViews shows the contact name and
 * number or closes the screen. Hanging up goes through SipManager, and hang-up, close-dial and
 * speech-phone events each close the screen. The activity is registered with ActivityManager from
 * initData until onDestroy.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.widget.TextView;

import com.garlelin.aidl.sip.SipManager;
import com.garlelin.control.base.CommonActivity;
import com.garlelin.control.event.PhoneHangupEvent;
import com.garlelin.control.event.SipCloseDialEvent;
import com.garlelin.control.event.SpeechPhoneEvent;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SipAddressStore;
import com.garlelin.db.entity.SipAddress;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.utils.ActivityManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拨号
 */

public class DialActivity extends CommonActivity {

    private String phoneNum;

    private SipAddress sipAddress;

    @Override
    public void initData(Intent intent) {
        ActivityManager.addActivity(this);
        sipAddress = intent.getParcelableExtra("sipAddress");
        // Without a parcelable address, the number extra is used and the address is looked up by
        // it; that lookup can still leave sipAddress null, which initViews handles.
        if (sipAddress == null) {
            phoneNum = intent.getStringExtra("phoneNum");
            sipAddress = SipAddressStore.instance().getSipAddressByPhone(phoneNum);
        } else {
            phoneNum = sipAddress.getPhone();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dial;
    }

    @Override
    public void initViews() {
        TextView tvDialing = findViewById(R.id.tvDialing);
        TextView tvPhone = findViewById(R.id.tvPhone);
        if (sipAddress != null) {
            tvDialing.setText(String.format(getResources().getString(R.string.dialing), sipAddress.getName()));
            tvPhone.setText(sipAddress.getPhone());
            phoneNum = sipAddress.getPhone();
        } else {
            // With no known address and the keyboard flag set, the screen closes at once unless
            // the number is one of the two listed codes.
            if (ParamStore.dialKeyboardIsInvisible && !"*12".equals(phoneNum) && !"*11".equals(phoneNum)) {
                finish();
                return;
            }
            // Unknown contacts get an empty name in the dialing text.
            tvDialing.setText(String.format(getResources().getString(R.string.dialing), ""));
            tvPhone.setText(phoneNum);
        }
        findViewById(R.id.ivHangup).setOnClickListener(v -> {
            SipManager.instance().hangup(false);
            finish();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(PhoneHangupEvent event) {
        // Clears the cached sticky copy, so a sticky subscriber that registers later does not
        // receive this hang-up again.
        EventBus.getDefault().removeStickyEvent(event);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(SipCloseDialEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(SpeechPhoneEvent event) {
        // A speech phone event of any type hangs up and closes this outgoing screen.
        SipManager.instance().hangup(false);
        finish();
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void onDestroy() {
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }
}
