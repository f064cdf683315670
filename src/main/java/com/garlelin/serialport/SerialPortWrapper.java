package com.garlelin.serialport;

import java.io.InputStream;
import java.io.OutputStream;

//串口包装接口
public interface SerialPortWrapper {
    /**
     * In SerialPortWrapperImpl the streams stay null until this has run.
     */
    void open();

    void close();

    /**
     * @return 串口的输入流
     */
    InputStream getInputStream();

    /**
     * @return 串口的输出流
     */
    OutputStream getOutputStream();

    /**
     * @return 串口的波特率
     */
    int getBaudRate();
}
