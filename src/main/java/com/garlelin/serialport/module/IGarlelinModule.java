/*
 * Reads a module's hardware and software versions and drives its over-the-air firmware update
 * steps.
 */
package com.garlelin.serialport.module;

public interface IGarlelinModule {
    String getHardwareVersion();
    String getSoftwareVersion();
    int otaStart(int size);
    int[] otaTransfer(int index, byte[] data);
    int otaMd5Check(String md5);
    boolean otaExecute();
}
