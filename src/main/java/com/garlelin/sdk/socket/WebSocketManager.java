/*
 * Process-wide holder of a single PWebSocketClient. Callers call init with the server URI first,
 * then start. start replaces any existing client with one that sends roomCode and chipId as
 * handshake headers, and blocks up to five seconds for the connection. send, isConnected and close
 * then act on that current client, and connection failures at start reach the listener's onError
 * rather than being thrown.
 */
package com.garlelin.sdk.socket;

import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WebSocketManager {
    private final Logger logger = XLog.tag("WebSocketManager").build();
    /**
     * volatile makes double-checked locking publish a fully built instance to other threads.
     */
    private static volatile WebSocketManager INSTANCE;
    private PWebSocketClient socketClient;
    private WebSocketListener listener;
    private String data;
    private String socketUri;


    private WebSocketManager() {
    }

    public static WebSocketManager instance() {
        if (INSTANCE == null) {
            synchronized (WebSocketManager.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new WebSocketManager();
                }
            }
        }
        return INSTANCE;
    }

    public void init(String socketUri) {
        this.socketUri = socketUri;
    }

    public void start(String roomCode, String chipId, WebSocketListener listener) {
        // If the URI is null or empty, the listener gets an error, no client is created, and any
        // previous client is left as it was.
        if (TextUtils.isEmpty(this.socketUri)) {
            if (listener != null) {
                listener.onError("before create,please init first");
            }
            return;
        }
        this.listener = listener;
        URI uri = URI.create(this.socketUri);
        Map<String, String> heads = new HashMap<>();
        // The handshake headers map "token" to roomCode and "deviceId" to chipId.
        heads.put("token", roomCode);
        heads.put("deviceId", chipId);
        // The old client closes without telling the listener, whose onClose would stop the new one.
        if (socketClient != null) {
            socketClient.setWebSocketListener(null);
        }
        close();
        socketClient = new PWebSocketClient(uri, heads);
        // This is the library's lost-connection check interval, in seconds.
        socketClient.setConnectionLostTimeout(5);
        socketClient.setWebSocketListener(listener);
        connect();
    }

    private void connect() {
        if (socketClient != null) {
            try {
                // This blocks the calling thread for up to 5 seconds. A false result means the
                // connection did not open in time, but the client stays in socketClient either
                // way.
                boolean isSuccess = socketClient.connectBlocking(5, TimeUnit.SECONDS);
                if (!isSuccess) {
                    if (listener != null) {
                        listener.onError("connect timeout");
                    }
                }
            } catch (InterruptedException e) {
                if (listener != null) {
                    listener.onError("connect interrupted");
                }
                logger.e(e);
            }
        }
    }

    /**
     * send and close are both synchronized, so a send never runs halfway through close. When there
     * is no open client, the data is dropped.
     */
    public synchronized void send(String data) {
        if (socketClient != null && socketClient.isConnected()) {
            socketClient.send(data);
        }
    }

    public boolean isConnected() {
        if (socketClient != null) {
            return socketClient.isConnected();
        }
        return false;
    }

    private void startSendThread() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                while (socketClient.isConnected()) {
                    if (TextUtils.isEmpty(data)) {
                        socketClient.send(data);
                    }
                }
            }
        };
        thread.start();
    }

    public synchronized void close() {
        if (socketClient != null) {
            socketClient.close();
            // Clearing the reference makes a later send or isConnected see no client until start
            // runs again.
            socketClient = null;
        }
    }
}
