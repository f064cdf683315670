package com.garlelin.aidl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.garlelin.aidl.iot.IotManager;
import com.garlelin.aidl.sip.SipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AidlManagersTest {

    @Test
    public void sipRegisterSendsDomainByTransport() {
        Application app = RuntimeEnvironment.getApplication();
        List<Message> got = new ArrayList<>();
        Handler sip = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        Intent bind = new Intent("com.garlelin.sip.SIP").setPackage("com.garlelin.pjsip");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.garlelin.pjsip", "SipService"), new Messenger(sip).getBinder());
        SipManager.instance().start(app, null);
        shadowOf(Looper.getMainLooper()).idle();
        SipManager.instance().register("pbx", "101", "pw", 5060, "udp");
        SipManager.instance().register("pbx", "101", "pw", 5060, "tcp");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, got.size());
        assertEquals(301, got.get(0).what);
        assertEquals(303, got.get(1).what);
        assertEquals("register", got.get(1).getData().getString("type"));
        assertEquals("pbx:5060", got.get(1).getData().getString("domain"));
        assertEquals("pbx:5060;transport=tcp", got.get(2).getData().getString("domain"));
    }

    @Test
    public void iotBroadcastsOnlyAfterInit() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        IotManager.instance().init(null);
        IotManager.instance().sendMessage(bundle);
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());

        IotManager.instance().init(app);
        IotManager.instance().sendMessage(bundle);
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.garlelin.action.LauncherToIot", sent.getAction());
        assertEquals("com.garlelin.housekeeper.iot", sent.getPackage());
        assertEquals("v", sent.getBundleExtra("bundle").getString("k"));
    }
}
