/*
 * Binds to the SIP service and talks to it through Messengers. start binds; once
 * onServiceConnected wraps the binder, a handshake of what WHAT_SIP_CLIENT_REPLY carries a replyTo
 * over a fresh SipHandler, and whether that send worked goes to the IAidlConnectListener. Each
 * command method then builds a Bundle whose type entry names the command and sends it as
 * WHAT_LAUNCHER_TO_SIP through the shared messenger field.
 */
package com.garlelin.aidl.sip;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.Surface;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.aidl.IAidlConnectListener;

public class SipManager {

    private static SipManager instance;

    private final Logger logger = XLog.tag("SipManager").build();

    protected Messenger messenger;
    protected IAidlConnectListener listener;
    private SipHandler sipHandler;

    //是否注册
    private boolean isServiceRegistered;

    private SipManager() {

    }

    /**
     * Does nothing while sipHandler is null, which holds until the first onServiceConnected; since
     * each connection builds a new handler, the listener has to be set again after every
     * onSuccess.
     */
    public void setSipListener(ISipListener listener) {
        if (sipHandler != null) {
            sipHandler.setSipListener(listener);
        }
    }

    public static SipManager instance() {
        synchronized (SipManager.class) {
            if (instance == null) {
                instance = new SipManager();
            }
        }
        return instance;
    }

    private boolean sendReply() {
        sipHandler = new SipHandler();
        //与服务端交互
        Message message = Message.obtain();
        message.what = SipMsgWhat.WHAT_SIP_CLIENT_REPLY;
        // replyTo hands the service a Messenger over sipHandler, so anything it sends back is
        // delivered to SipHandler.handleMessage.
        message.replyTo = new Messenger(sipHandler);
        try {
            messenger.send(message);
            return true;
        } catch (RemoteException e) {
            logger.e(e);
        }
        return false;
    }

    private void sendMessage(Bundle bundle) {
        Message msg = Message.obtain();
        msg.what = SipMsgWhat.WHAT_LAUNCHER_TO_SIP;
        if (bundle != null) {
            msg.setData(bundle);
        }
        // Before any connection, messenger is null and the resulting exception is caught here and
        // logged, so commands sent before onSuccess are dropped with only a log entry.
        try {
            messenger.send(msg);
        } catch (Exception e) {
            logger.e(e);
        }
    }

    protected final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The flag is set only here, so a stopSip that runs before the binding completes skips
            // unbindService.
            isServiceRegistered = true;
            messenger = new Messenger(service);
            if (!sendReply()) {
                if (listener != null) {
                    listener.onFailure("send reply fail");
                }
            } else {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (listener != null) {
                listener.onDisconnect();
            }
        }
    };

    public void start(Application application, IAidlConnectListener requestListener) {
        // Each call replaces the stored listener and issues a new bindService with the same
        // connection object; BIND_AUTO_CREATE creates the service if it is not running.
        listener = requestListener;
        Intent intent = new Intent();
        intent.setPackage("com.garlelin.pjsip");
        intent.setAction("com.garlelin.sip.SIP");
        application.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void stopSip(Application application) {
        if (isServiceRegistered) {
            application.unbindService(connection);
            isServiceRegistered = false;
        }
    }

    public void register(String host, String user, String pass, int port, String transport) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "register");
        bundle.putString("user", user);
        bundle.putString("pass", pass);
        // Example: host "h", port 5060 and transport "UDP" give domain "h:5060"; any other
        // transport, null included, gives "h:5060;transport=tcp".
        bundle.putString("domain", host + ":" + port + ("udp".equalsIgnoreCase(transport) ? "" : ";transport=tcp"));
        sendMessage(bundle);
    }

    public void answer() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "answer");
        sendMessage(bundle);
    }

    public void hangup(boolean isActive) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "hangup");
        // The flag travels under key isAnswer.
        bundle.putBoolean("isAnswer", isActive);
        sendMessage(bundle);
    }

    public void call(String host, String num) {
        // Example: host "h" and num "8001" give "sip:8001@h"; neither part is escaped.
        String uri = "sip:" + num + "@" + host;
        Bundle bundle = new Bundle();
        bundle.putString("type", "call");
        bundle.putString("uri", uri);
        sendMessage(bundle);
    }

    public void video(Surface surface) {
        Bundle bundle = new Bundle();
        bundle.putString("type","video");
        bundle.putParcelable("surface",surface);
        sendMessage(bundle);
    }

    /**
     * 发送DTMF按键
     */
    public void sendDTMF(String number) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "sendDTMF");
        bundle.putString("number", number);
        sendMessage(bundle);
    }
}
