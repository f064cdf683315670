/*
 * Adapts SerialPort to the SerialPortWrapper interface. Open, close and stream access go to a
 * single SerialPort built from the device path with flags 0. The baud rate is also kept here for
 * getBaudRate. Construction alone may already run the su permission step inside SerialPort.
 */
package com.garlelin.serialport;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 串口包装的实现类
 */
public class SerialPortWrapperImpl implements SerialPortWrapper {

    private final int baudRate;
    private final SerialPort serialPort;

    public SerialPortWrapperImpl(String devPath, int baudRate) {
        this.baudRate = baudRate;
        serialPort = new SerialPort(new File(devPath), baudRate, 0);
    }

    @Override
    public void open() {
        serialPort.open();
    }

    @Override
    public void close() {
        serialPort.close();
    }

    @Override
    public InputStream getInputStream() {
        return serialPort.getFileInputStream();
    }

    @Override
    public OutputStream getOutputStream() {
        return serialPort.getFileOutputStream();
    }

    @Override
    public int getBaudRate() {
        return baudRate;
    }

}
