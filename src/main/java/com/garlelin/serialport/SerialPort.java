/*
 * Opens a serial device through a native library and exposes a FileInputStream and a
 * FileOutputStream over the returned descriptor. The constructor does not open anything. It only
 * tries to make the device file readable and writable by running su with chmod 666. The streams
 * stay null until open() has run; close is native.
 */
package com.garlelin.serialport;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 底层串口
 * - 该类主要负责文件的打开，然后生成FileInputStream和FileOutputStream
 * - 然后底层生成后的FileInputStream和FileOutputStream获取方法
 */
public class SerialPort {
    static {
        // Runs once, when the class initializes, and supplies the native open and close methods
        // declared at the bottom.
        System.loadLibrary("serial_port");
    }
    private final Logger logger = XLog.tag("SerialPort").build();
    private final int baudRate;
    private final File devFile;
    /**
     * Passed unchanged to the native open as its flags argument; SerialPortWrapperImpl always
     * passes 0.
     */
    private final int flag;
    private FileInputStream fileInputStream;
    private FileOutputStream fileOutputStream;
    public SerialPort(File devFile, int baudRate, int flag) {
        this.baudRate = baudRate;
        this.devFile = devFile;
        this.flag = flag;
        // The su step runs only when this process lacks read or write permission on the device.
        if (!devFile.canRead() || !devFile.canWrite()) {
            try {
                Process su;

                su = Runtime.getRuntime().exec("/system/bin/su");
                String cmd = "chmod 666 " + devFile.getAbsolutePath() + "\n" + "exit\n";
                su.getOutputStream().write(cmd.getBytes());
                su.getOutputStream().close();
                // A nonzero exit status, or permissions still missing afterwards, raises a
                // SecurityException. The catch just below only logs it, so construction still
                // completes.
                if ((su.waitFor() != 0) || !devFile.canRead() || !devFile.canWrite()) {
                    throw new SecurityException();
                }
            } catch (SecurityException | IOException | InterruptedException e) {
                logger.i("串口打开失败:" + e.getLocalizedMessage());

            }
        }
    }

    /**
     * @return 获取串口的InputStream对象
     */
    public InputStream getFileInputStream() {
        // Null until open() has run.
        return fileInputStream;
    }

    /**
     * @return 获取串口的OutputStream对象
     */
    public OutputStream getFileOutputStream() {
        return fileOutputStream;
    }

    /**
     * 打开串口
     */
    public void open() {
        // Open the serial port.
        FileDescriptor fd = open(devFile.getAbsolutePath(), baudRate, flag);
        // Both streams wrap the same descriptor, so reads and writes go to one open device.
        fileInputStream = new FileInputStream(fd);
        fileOutputStream = new FileOutputStream(fd);
    }

    /**
     * description : close the serial port.
     */
    public native void close();

    /**
     * description : open the serial port
     */
    private static native FileDescriptor open(String path, int baudRate, int flags);
}
