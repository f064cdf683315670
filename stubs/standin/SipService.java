/*
 * Stand-in for the SIP service of the panel's SIP app (package com.garlelin.pjsip, action com.garlelin.sip.SIP),
 * which is another program and isn't here. Not the real service: a plain Service with a Messenger that takes what
 * 301 (the launcher's replyTo) and what 303 commands (register, call, answer, hangup, sendDTMF) and answers with
 * what 302 bundles under the keys SipHandler reads (register: code, reason; callState: callState, role,
 * stateText, callId, uri, contact, isVideo). There is no PBX: an account is registered when
 * its password is the one the run gives in ACCOUNTS; the far end of a call is played by the run through
 * incoming(), remoteAnswer() and remoteHangup(). DTMF digits sent on confirmed calls are kept in dtmf.
 * Call states are pjsip's: 1 calling, 2 incoming, 4 connecting, 5 confirmed, 6 disconnected.
 */
package standin;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SipService extends Service {

    /** user -> password of the accounts the PBX knows. */
    public static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();

    public final StringBuilder dtmf = new StringBuilder();

    private Messenger replyTo;
    private boolean registered;
    private int callState = 6;
    private int role;
    private String remoteUri;
    private int callId;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 301) {
                replyTo = msg.replyTo;
            } else if (msg.what == 303) {
                command(msg.getData());
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private void command(Bundle data) {
        String type = data.getString("type");
        if ("register".equals(type)) {
            String user = data.getString("user");
            String pass = data.getString("pass");
            registered = pass != null && pass.equals(ACCOUNTS.get(user));
            Bundle reply = new Bundle();
            reply.putString("type", "register");
            reply.putInt("code", registered ? 200 : 403);
            reply.putString("reason", registered ? "OK" : "Forbidden");
            send(reply);
        } else if ("call".equals(type)) {
            if (!registered || callState != 6) {
                return;
            }
            role = 0;
            remoteUri = data.getString("uri");
            callId++;
            callState(1, "CALLING");
        } else if ("answer".equals(type)) {
            if (callState == 2) {
                callState(4, "CONNECTING");
                callState(5, "CONFIRMED");
            }
        } else if ("hangup".equals(type)) {
            if (callState != 6) {
                callState(6, "DISCONNCTD");
            }
        } else if ("sendDTMF".equals(type)) {
            if (callState == 5) {
                dtmf.append(data.getString("number"));
            }
        }
    }

    /** A call from remote (e.g. "\"Bob\" <sip:101@pbx>", whose uri is sip:101@pbx) reaches the registered account. */
    public void incoming(String remote) {
        if (!registered || callState != 6) {
            return;
        }
        role = 1;
        remoteUri = remote.substring(remote.indexOf('<') + 1, remote.indexOf('>'));
        callId++;
        // The SIP app announces a call once, by its state.
        callState(2, "INCOMING");
    }

    /** The far end picks up the call this side made. */
    public void remoteAnswer() {
        if (callState == 1) {
            callState(5, "CONFIRMED");
        }
    }

    public void remoteHangup() {
        if (callState != 6) {
            callState(6, "DISCONNCTD");
        }
    }

    private void callState(int state, String text) {
        callState = state;
        Bundle reply = new Bundle();
        reply.putString("type", "callState");
        reply.putInt("callState", state);
        reply.putInt("role", role);
        reply.putString("stateText", text);
        reply.putString("callId", String.valueOf(callId));
        reply.putString("uri", remoteUri);
        reply.putString("contact", "<" + remoteUri + ">");
        reply.putBoolean("isVideo", false);
        send(reply);
    }

    private void send(Bundle data) {
        if (replyTo == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 302;
        msg.setData(data);
        try {
            replyTo.send(msg);
        } catch (RemoteException ignored) {
        }
    }
}
