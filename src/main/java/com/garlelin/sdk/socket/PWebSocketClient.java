/*
 * Wraps a java-websocket client with a connected flag and an idle close timer. When the connection
 * opens, a close task is scheduled on a main-thread Handler for TIME_SEND ms. A message containing
 * the first marker text restarts that delay, one containing the second marker text closes at once,
 * and onClose or onError cancels the pending task. Each event is then passed to the optional
 * WebSocketListener, and send writes only while the flag is set.
 */
package com.garlelin.sdk.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;

import java.net.URI;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

public class PWebSocketClient extends WebSocketClient {
    private final Logger logger = XLog.tag("PWebSocketClient").build();
    private WebSocketListener listener;
    /**
     * Written from the library's callback thread and read by callers on other threads, hence
     * volatile.
     */
    private volatile boolean isConnected;
    /**
     * 180000 ms is three minutes of idle time before the client closes itself.
     */
    private final int TIME_SEND = 180000;
    private final Runnable runnable;
    private Handler handler;

    /**
     * All three constructors build the same close task and Handler. They differ only in passing
     * the URI, headers or protocol draft to the superclass.
     */
    public PWebSocketClient(URI uri) {
        super(uri);
        runnable = () -> PWebSocketClient.this.close();
        // Because the Handler uses the main Looper, the delayed close runs on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public PWebSocketClient(URI serverUri, Map<String, String> headers) {
        super(serverUri, headers);
        runnable = () -> PWebSocketClient.this.close();
        handler = new Handler(Looper.getMainLooper());
    }

    public PWebSocketClient(URI serverUri, Draft protocolDraft) {
        super(serverUri, protocolDraft);
        runnable = () -> PWebSocketClient.this.close();
        handler = new Handler(Looper.getMainLooper());
    }

    public void setWebSocketListener(WebSocketListener webSocketListener) {
        this.listener = webSocketListener;
    }

    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        logger.i("WebSocket Open:" + handshakedata.getHttpStatusMessage());
        isConnected = true;
        handler.postDelayed(runnable, TIME_SEND);
        if (listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public void onMessage(String message) {
        logger.i("WebSocket Message:" + message);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (message.contains("继续推送")) {
            // Removing the task before reposting it keeps at most one close pending, so each
            // marker message grants another full 180 s.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, TIME_SEND);
        }
        if (message.contains("访问对象全部关闭或未开启")) {
            // The listener still receives this message after close has been requested.
            close();
        }
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        logger.i("WebSocket Close:" + reason);
        isConnected = false;
        handler.removeCallbacks(runnable);
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onError(Exception ex) {
        logger.e("WebSocket Error:" + ex.getLocalizedMessage());
        isConnected = false;
        handler.removeCallbacks(runnable);
        if (listener != null) {
            listener.onError(ex.getLocalizedMessage());
        }
    }

    @Override
    public void send(String text) {
        // While the flag is false, text is dropped silently. If the library still reports
        // not-connected, the client closes itself instead of throwing to the caller.
        if (isConnected) {
            try {
                super.send(text);
            } catch (WebsocketNotConnectedException e) {
                this.close();
            }
        }
    }
}
