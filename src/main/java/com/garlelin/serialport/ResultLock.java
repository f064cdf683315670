/*
 * Holds the most recent received chunk, and is also the monitor that the reader and writer
 * synchronize and wait on.
 */
package com.garlelin.serialport;

public class ResultLock {
    private volatile byte[] result;

    public void setResult(byte[] result) {
        this.result = result;
    }

    public byte[] getResult() {
        return result;
    }
}
