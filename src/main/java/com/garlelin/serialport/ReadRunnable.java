/*
 * Keeps reading the serial port on a daemon thread and passes each received chunk to a waiting
 * writer through a shared ResultLock. SerialPortMaster gives this reader and WriteRunnable the
 * same ResultLock. WriteRunnable clears the result, writes a frame, then waits on the lock. This
 * loop stores a copy of each chunk, calls notifyAll, and also reports the chunk to an optional
 * listener. Call start to launch the thread; stop only clears the flag, so the thread exits once
 * its current blocking read returns.
 */
package com.garlelin.serialport;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.serialport.listener.ISerialPortDataListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * 串口持续读取的类
 * --引用SerialPortWrapper
 * --引用WriteRunnable的ReadLock
 * --启动的时候引用WriteRunnable的ReadLock.
 */
public class ReadRunnable implements Runnable {
    //读取缓冲区的大小
    private static final int READ_BUFFER_SIZE = 1024;
    private final Logger logger = XLog.tag("ReadRunnable").build();
    /**
     * Taken once, at construction, so the wrapper must already be opened. SerialPort hands out its
     * streams only after open().
     */
    private final InputStream inputStream;
    private final byte[] data;
    private final ResultLock lock;
    //用于控制线程的运行
    private volatile boolean running;
    private final ISerialPortDataListener serialPortDataListener;

    public ReadRunnable(SerialPortWrapperImpl serialPortWrapper, ResultLock lock, ISerialPortDataListener serialPortDataListener) {
        inputStream = serialPortWrapper.getInputStream();
        this.lock = lock;
        this.serialPortDataListener = serialPortDataListener;
        data = new byte[READ_BUFFER_SIZE];
    }

    @Override
    public void run() {
        // The flag is checked only between reads, so a stop takes effect after a read returns.
        while (running) {
            // Stays 0 when read throws, so the n > 0 check delivers nothing for that pass.
            int n = 0;
            try {
                n = inputStream.read(data);
            } catch (IOException e) {
                logger.e(e);
                // A failing port is read again after a pause, not at once.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    // An interrupt during the pause ends the loop, because the flag is now false.
                    running = false;
                }
            }
            // Skips -1 (end of stream) and the 0 left by a failed read.
            if (n > 0) {
                // Copied so the next read into data cannot change bytes already handed to a writer
                // or to the listener.
                byte[] buff = new byte[n];
                System.arraycopy(data, 0, buff, 0, n);
                // Set under the monitor so that a send() blocked in readLock.wait is woken by
                // notifyAll. If no sender is waiting, the chunk stays as the result until the next
                // send clears it.
                synchronized (lock) {
                    lock.setResult(buff);
                    lock.notifyAll();
                }
                if (serialPortDataListener != null) {
                    // Received chunks are reported with 1, while WriteRunnable reports sent frames
                    // with 0.
                    serialPortDataListener.onSerialPortData(System.currentTimeMillis(), 1, buff);
                }
            }
        }
    }

    /**
     * Each call starts another thread on the same runnable. As a daemon, the thread does not keep
     * the process alive.
     */
    public void start() {
        running = true;
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        running = false;
    }
}
