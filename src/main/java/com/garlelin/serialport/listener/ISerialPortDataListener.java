package com.garlelin.serialport.listener;

/**
 * Receives raw serial bytes with a time and an interval, before any decoding.
 */
public interface ISerialPortDataListener {
    /**
     *
     * @param time
     * @param interval
     * @param datas
     */
    void onSerialPortData(long time, int interval,byte[] datas);
}
