package com.garlelin.aidl.sip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.garlelin.aidl.IAidlConnectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.SipService;

/** Calls through SipManager to the SIP app (the stand-in service), whose replies reach the ISipListener through SipHandler. */
@RunWith(RobolectricTestRunner.class)
public class SipManagerTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callsAndTheirStatesGoBothWays() {
        Application app = RuntimeEnvironment.getApplication();
        SipService pbx = Robolectric.setupService(SipService.class);
        Intent bind = new Intent("com.garlelin.sip.SIP").setPackage("com.garlelin.pjsip");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.garlelin.pjsip", "standin.SipService"), pbx.onBind(bind));
        SipService.ACCOUNTS.put("101", "pw");
        List<String> got = new ArrayList<>();
        ISipListener listener = new ISipListener() {
            @Override
            public void onRegister(int status, String reason) {
                got.add("register " + status);
            }

            @Override
            public void onCallState(int callState, String state, String remoteNum, boolean hasVideo) {
                got.add(callState + " " + remoteNum);
            }

            @Override
            public void onVoiceMsg(int newCount, int totalCount) {
            }

            @Override
            public void onIncoming(String phoneNum) {
                got.add("incoming " + phoneNum);
            }
        };
        // As PhoneFragment does: the listener is set once the service is connected.
        SipManager.instance().start(app, new IAidlConnectListener() {
            @Override
            public void onSuccess() {
                SipManager.instance().setSipListener(listener);
            }

            @Override
            public void onFailure(String reason) {
            }

            @Override
            public void onDisconnect() {
            }
        });
        idle();
        SipManager.instance().register("pbx", "101", "bad", 5060, "udp");
        SipManager.instance().register("pbx", "101", "pw", 5060, "udp");
        SipManager.instance().call("pbx", "8001");
        idle();
        pbx.remoteAnswer();
        SipManager.instance().sendDTMF("1");
        SipManager.instance().sendDTMF("#");
        SipManager.instance().hangup(false);
        idle();
        pbx.incoming("\"Bob\" <sip:102@pbx>");
        idle();
        SipManager.instance().answer();
        SipManager.instance().hangup(false);
        idle();

        assertEquals(Arrays.asList("register 403", "register 200",
                "1 sip:8001@pbx", "5 sip:8001@pbx", "6 sip:8001@pbx",
                "2 sip:102@pbx", "4 sip:102@pbx", "5 sip:102@pbx", "6 sip:102@pbx"), got);
        assertEquals("1#", pbx.dtmf.toString());
    }
}
