/*
 * Forwards serial-port frames to the websocket. start registers this object as the
 * SerialPortMaster listener. While SysState.is485Upload is set, each frame is queued as a Data485
 * with its timestamp and type. startUpload runs a thread that drains the queue, hex-encodes each
 * frame into its data field and sends it as JSON.
 */
package com.garlelin.control.handler.data;

import com.alibaba.fastjson.JSONObject;
import com.garlelin.control.store.SysState;
import com.garlelin.sdk.socket.Data485;
import com.garlelin.sdk.socket.WebSocketManager;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.listener.ISerialPortDataListener;
import com.garlelin.serialport.utils.HexUtil;

import java.util.concurrent.LinkedBlockingQueue;

public class SerialPortApi implements ISerialPortDataListener {
    private static SerialPortApi serialPortApi;
    /**
     * Shared between the serial callback, which adds frames, and the upload thread, which removes
     * them.
     */
    private final LinkedBlockingQueue<Data485> data485Queue = new LinkedBlockingQueue<>();

    private SerialPortApi() {
    }

    /**
     * Lazily created on first call; later calls return the same object.
     */
    public static SerialPortApi instance() {
        if (serialPortApi == null) {
            serialPortApi = new SerialPortApi();
        }
        return serialPortApi;
    }

    public void start() {
        SerialPortMaster.instance().start(this);
    }

    public void startUpload() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The loop ends once the flag is cleared, and frames still queued then stay in the
                // queue.
                while (SysState.is485Upload) {
                    // Emptiness is checked first because remove throws on an empty queue.
                    if (data485Queue.isEmpty()) {
                        continue;
                    }
                    Data485 data485 = data485Queue.remove();
                    data485.setData(HexUtil.encodeHexStr(data485.getDataBytes()));
                    WebSocketManager.instance().send(JSONObject.toJSONString(data485));
                }
            }
        }.start();
    }

    @Override
    public void onSerialPortData(long timeStamp, int type, byte[] data) {
        if (SysState.is485Upload) {
            Data485 data485 = new Data485();
            data485.setType(type);
            data485.setTime(timeStamp);
            data485.setDataBytes(data);
            data485Queue.add(data485);
        }
    }
}
