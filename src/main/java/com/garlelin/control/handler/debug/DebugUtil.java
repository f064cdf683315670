/*
 * Builds one command frame per call for serial bus devices of several kinds to set an address or a
 * direction, sends it through SerialPortMaster's instance and judges the reply. Each method fills
 * a fresh ByteQueue with fixed header bytes, the target address and parameters, and for most kinds
 * ends it with pushCrc or an XOR byte. Where a reply is read, it is checked for length and echoed
 * bytes, and in most methods it is also passed to CRCUtil.checkCRC. An InterruptedException from a
 * write becomes a failure result rather than being rethrown. setAOKAddress relies on
 * testAOKAddress to confirm the new address.
 */
package com.garlelin.control.handler.debug;

import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.CRCUtil;

/**
 * All methods are static and keep no state between calls; each builds its own queue.
 */
public class DebugUtil {

    /**
     * Returns true only for a 7-byte reply whose first byte is 0x66, whose fifth byte equals the
     * requested address and which CRCUtil.checkCRC accepts. A null reply, any other length or an
     * interruption yields false.
     */
    public static boolean setGarlelinAddress(int currentAddress, int address) {
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x66);
        byteQueue.push(0xff);
        byteQueue.push(new byte[]{});
        byteQueue.push(address);
        // pushCrc receives the queue itself, so it has to come after the last payload byte;
        // anything pushed later would not be part of what it was given.
        byteQueue.pushCrc(byteQueue);
        try {
            byte[] bytes = SerialPortMaster.instance().write(byteQueue.peekAll(), 100, 0);
            if (bytes == null || bytes.length != 7 || bytes[0] != 0x66 || bytes[4] != address) {
                return false;
            }
            return CRCUtil.checkCRC(bytes);
        } catch (InterruptedException e) {
            return false;
        }
    }

    //设置ZeTai传感器地址
    public static boolean setSensorZeTaiAddress(int currentAddress, int address) {
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(180);
        byteQueue.push(196);
        byteQueue.push(new byte[]{});
        byteQueue.push(address);
        byteQueue.push(0);
        byteQueue.push(address);
        byteQueue.push(85);
        try {
            byte[] bytes = SerialPortMaster.instance().write(byteQueue.peekAll(), 100, 0);
            if (bytes == null || bytes.length != 7 || bytes[0] != address || bytes[1] != 3) {
                return false;
            }
            return CRCUtil.checkCRC(bytes);
        } catch (InterruptedException e) {
            return false;
        }
    }

    //设置LaFei键盘地址(旧)
    public static boolean setKeyPanelLaFeiAddressOld(int address) {
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0xFE);
        byteQueue.push(0x06);
        byteQueue.push(0x10);
        byteQueue.push(0);
        byteQueue.push(0);
        byteQueue.push(address);
        byteQueue.pushCrc(byteQueue);
        try {
            byte[] bytes = SerialPortMaster.instance().write(byteQueue.peekAll(), 250, 0);
            if (bytes == null || bytes.length != 8 || bytes[0] != address || bytes[1] != 6) {
                return false;
            }
            return CRCUtil.checkCRC(bytes);
        } catch (InterruptedException e) {
            return false;
        }
    }

    /**
     * Probe used by setAOKAddress. It returns true when the first reply byte is 0xd8. The last
     * frame byte is the XOR of every byte after the first, because the two 0xff bytes cancel and
     * 0x00 adds nothing; for address 5 it is 0xcc ^ 5 = 0xc9.
     */
    private static boolean testAOKAddress(int address){
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x9a);
        byteQueue.push(address);
        byteQueue.push(0xff);
        byteQueue.push(0xff);
        byteQueue.push(0xcc);
        byteQueue.push(0x00);
        byteQueue.push(0xcc^address);

        try {
            byte[] bytes = SerialPortMaster.instance().write(byteQueue.peekAll(), 150, 1);
            if (null != bytes) {
                // The & 0xff mask is needed because Java bytes are signed: unmasked, a reply byte
                // of 0xd8 reads as -40 and would never equal 0xd8.
                if ((bytes[0] & 0xff) == 0xd8) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (InterruptedException e) {
            return false;
        }
    }

    //设置AOK设备朝向
    public static boolean setAOKDirection(int address, int direction){
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x9a);
        byteQueue.push(address);
        byteQueue.push(0xff);
        byteQueue.push(0xff);
        byteQueue.push(0xd5);
        byteQueue.push(direction);
        byteQueue.push(address^0xd5^direction);

        try {
            SerialPortMaster.instance().write(byteQueue.peekAll(), 150, 0);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    //设置DooYa设备朝向
    public static boolean setDooYaDirection(int address, int direction){
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x55);
        byteQueue.push(address);
        byteQueue.push(0xfe);
        byteQueue.push(0x02);
        byteQueue.push(0x03);
        byteQueue.push(0x01);
        byteQueue.push(direction);
        byteQueue.pushCrc(byteQueue);
        try {
            byte[] bytes = SerialPortMaster.instance().write(byteQueue.peekAll(), 100, 0);
            // Casting address to byte lets addresses from 128 to 255 match the signed reply byte;
            // for example 200 becomes -56 on both sides.
            if (bytes == null || bytes.length != 8 || bytes[0] != 0x55 || bytes[1] != (byte)address) {
                return false;
            }
            return CRCUtil.checkCRC(bytes);
        } catch (InterruptedException e) {
            return false;
        }
    }

    //设置DooYa设备地址
    public static boolean setDooYaAddress(int oldAddress, int address) {
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x55);
        byteQueue.push(oldAddress);
        byteQueue.push(0xfe);
        byteQueue.push(0x02);
        byteQueue.push(0x00);
        byteQueue.push(0x02);
        byteQueue.push(address);
        byteQueue.push(0xfe);
        byteQueue.pushCrc(byteQueue);
        try {
            byte[] bytes = SerialPortMaster.instance().write(byteQueue.peekAll(), 100, 0);
            if (bytes == null || bytes.length != 8 || bytes[0] != 0x55 || bytes[1] != (byte)address || bytes[3] != 0x02 || bytes[4] != 0x00 || bytes[5] != 0x02){
                return false;
            }
            return CRCUtil.checkCRC(bytes);
        } catch (InterruptedException e) {
            return false;
        }
    }

    //设置AOK设备地址
    public static boolean setAOKAddress(int address) {
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x9a);
        byteQueue.push(address);
        byteQueue.push(0xff);
        byteQueue.push(0xff);
        byteQueue.push(0x0a);
        byteQueue.push(0xaa);
        byteQueue.push(0xa^address^0xaa);

        try {
            SerialPortMaster.instance().write(byteQueue.peekAll(), 150, 0);
        } catch (InterruptedException e) {
            return false;
        }

        return testAOKAddress(address);
    }

    //设置LaFei键盘地址
    public static int setKeyPanelLaFeiAddressNew(int address) {
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0xFF);
        byteQueue.push(new byte[]{});
        byteQueue.push(address);
        byteQueue.pushCrc(byteQueue);
        try {
            SerialPortMaster.instance().write(byteQueue.peekAll(), 150, 0);
            // The pause separates the address frame from the follow-up frame; an interruption here
            // also ends the method with -1.
            Thread.sleep(150);
        } catch (InterruptedException e) {
            return -1;
        }
        byteQueue = new ByteQueue();
        byteQueue.push(0xFF);
        byteQueue.push(new byte[]{(byte) 0x06, (byte) 0x21});
        byteQueue.push(0x99);
        byteQueue.push(new byte[]{(byte) 0x10, 0x50});
        byteQueue.pushCrc(byteQueue);
        try {
            // This write gets 60 * 1000 as its second argument, far more than the 150 of the first
            // write. Only the first four reply bytes are compared, and they must be 0xFF 0x06 0x10
            // 0x50.
            byte[] bytes = SerialPortMaster.instance().write(byteQueue.peekAll(), 60 * 1000, 0);
            if (bytes == null || bytes.length < 8 || bytes[0] != (byte) 0xFF || bytes[1] != (byte) 0x06 || bytes[2] != (byte) 0x10 || bytes[3] != (byte) 0x50) {
                return 0;
            }
            return 1;
        } catch (InterruptedException e) {
            // interrupted while waiting for the reply
        }
        return -1;
    }

}
