/*
 * Sends a request frame and waits for the reply that ReadRunnable delivers through the shared
 * ResultLock, resending while no reply arrives. It starts no thread of its own: write runs on the
 * caller's thread and blocks for the padding and the timeout.
 */
package com.garlelin.serialport;

import com.garlelin.serialport.listener.ISerialPortDataListener;

import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WriteRunnable {
    private final SerialPortWrapperImpl serialPortWrapper;
    private final ResultLock readLock;
    /**
     * A fair lock that lets one send at a time use the port, including calls from
     * writeWithoutLock, so one caller cannot take another caller's reply.
     */
    private final Lock cmdLock = new ReentrantLock(true);
    private final ISerialPortDataListener serialPortDataListener;

    public WriteRunnable(SerialPortWrapperImpl serialPortWrapper, ResultLock lock, ISerialPortDataListener serialPortDataListener) {
        this.serialPortWrapper = serialPortWrapper;
        this.readLock = lock;
        this.serialPortDataListener = serialPortDataListener;
    }

    /**
     * @param data    要发送的数据
     * @param padding 发送前的空档时间
     * @param timeout 响应的超时时间,要根据开启响应连续性程度来设置
     * @return 返回值
     */
    private byte[] send(byte[] data, int padding, int timeout) throws InterruptedException {
        if (data == null) {
            return null;
        }
        // Slept before cmdLock is taken. An interrupt here throws InterruptedException out of
        // write without sending anything.
        Thread.sleep(padding);
        byte[] buff = null;
        if (serialPortDataListener != null) {
            serialPortDataListener.onSerialPortData(System.currentTimeMillis(), 0, data);
        }
        cmdLock.lock();
        try {
            synchronized (readLock) {
                // Clearing before the write discards chunks that arrived earlier. Because the
                // write happens while this monitor is held, the reader cannot store the reply
                // until wait releases the monitor, so the reply cannot be missed.
                readLock.setResult(null);
                serialPortWrapper.getOutputStream().write(data);
                serialPortWrapper.getOutputStream().flush();
                // Example: timeout 150 with 8 bytes waits 150 + 8*135/100 (integer, 10) + 10 = 170
                // ms. The first notifyAll ends the wait, so only the first chunk counts as the
                // reply. A timeout of 0 or less returns without waiting.
                if (timeout > 0 && readLock.getResult() == null) {
                    // 总超时时间 = 超时时间 + 数据长度 * 1.35毫秒 + 10毫秒
                    readLock.wait(timeout + (data.length * 135L / 100L + 10L));
                }
                buff = readLock.getResult();
                // Cleared again so that later chunks are not mistaken for the reply to the next
                // send.
                readLock.setResult(null);
            }
        } catch (IOException ignored) {
        } finally {
            cmdLock.unlock();
        }
        // An IOException while writing leaves buff null, so it is treated like no reply and
        // retried.
        return buff;
    }

    /**
     * @param data    要发送的数据
     * @param padding 发送前的空档时间
     * @param timeout 响应的超时时间,要根据开启响应连续性程度来设置
     * @param retry   重试次数
     * @return 返回值
     */
    public byte[] write(byte[] data, int padding, int timeout, int retry) throws InterruptedException {
        // 没有响应数据时重试,直到重试次数用完
        while (true) {
            byte[] buff = send(data, padding, timeout);
            if (buff == null) {
                // Post-decrement: retry 2 gives at most 3 sends, and 0 or any negative value gives
                // exactly one send.
                if (retry-- > 0) {
                    continue;
                }
                return null;
            }
            return buff;
        }
    }
}
