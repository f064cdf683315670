package com.garlelin.serialport.listener;

/**
 * Receives raw serial bytes with a time and a direction, before any decoding.
 */
public interface ISerialPortDataListener {
    /**
     *
     * @param time
     * @param direction 0 sent, 1 received
     * @param data
     */
    void onSerialPortData(long time, int direction,byte[] data);
}
