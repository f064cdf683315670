/*
 * Reads a module's versions and runs its firmware update through SerialPortMaster. Most requests
 * start with 0x66 and the numeric RS485 address, and every request ends with a CRC over the queued
 * bytes. A reply counts only when its length is as expected and CRCUtil.checkCRC passes. Failures
 * come back as an empty string, null, 0 or false instead of an exception.
 */
package com.garlelin.serialport.module.base;

import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.module.IGarlelinModule;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.CRCUtil;
import com.garlelin.serialport.utils.HexUtil;

public class BaseGarlelinModule extends BaseModule implements IGarlelinModule {
    public BaseGarlelinModule(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public BaseGarlelinModule(com.garlelin.db.entity.Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public String getHardwareVersion() {
        // Address 0 means the constructor could not parse an RS485 address, which also covers a
        // null module, so no request is sent.
        if (address == 0 || module == null) {
            return "";
        }
        ByteQueue queue = new ByteQueue();
        // The request is 0x66, the address, 0x01 and 0x08, then sub-command 0xfa and 0x02;
        // getSoftwareVersion differs only by sending 0xfc.
        queue.push(new byte[]{0x66, (byte) address, 0x01, 0x08});
        queue.push(0xfa);
        queue.push(0x02);
        queue.pushCrc(queue);
        byte[] write = SerialPortMaster.instance().write(this, queue.peekAll());
        if (write == null) {
            return "";
        }
        // A valid reply is nine bytes long, and the version is its two bytes at offsets 5 and 6,
        // hex-encoded by HexUtil.
        if (write.length == 9 && CRCUtil.checkCRC(write)) {
            byte[] version = new byte[2];
            System.arraycopy(write, 5, version, 0, 2);
            return HexUtil.encodeHexStr(version);
        }
        return "";
    }

    @Override
    public String getSoftwareVersion() {
        if (address == 0 || module == null) {
            return "";
        }
        ByteQueue queue = new ByteQueue();
        queue.push(new byte[]{0x66, (byte) address, 0x01, 0x08});
        queue.push(0xfc);
        queue.push(0x02);
        queue.pushCrc(queue);
        byte[] write = SerialPortMaster.instance().write(this, queue.peekAll());
        if (write == null) {
            return "";
        }
        if (write.length == 9 && CRCUtil.checkCRC(write)) {
            byte[] version = new byte[2];
            System.arraycopy(write, 5, version, 0, 2);
            return HexUtil.encodeHexStr(version);
        }
        return "";
    }

    @Override
    public int otaStart(int size) {
        // Sizes above 65535 do not fit the two size bytes and return -1. A missing, non-8-byte or
        // bad-CRC reply returns 0.
        if (size > 65535) {
            return -1;
        }
        ByteQueue queue = new ByteQueue();
        queue.push(new byte[]{});
        // The size is sent low byte first, so 1000 (0x03E8) goes out as 0xE8 then 0x03.
        queue.push((byte) (size & 0xff));
        queue.push((byte) ((size >>> 8) & 0xff));
        queue.push(HexUtil.HexStringToBytes(getHardwareVersion()));
        queue.pushCrc(queue);
        byte[] bytes = SerialPortMaster.instance().write(this, queue.peekAll());
        if (bytes == null || bytes.length != 8 || !CRCUtil.checkCRC(bytes)) {
            return 0;
        }
        // Byte 5 is returned as a signed byte, so reply values of 0x80 and above come back
        // negative.
        return bytes[5];
    }

    @Override
    public int[] otaTransfer(int index, byte[] data) {
        ByteQueue queue = new ByteQueue();
        queue.push(new byte[]{0x66, (byte) this.address, 0x04});

        // The length field counts the data plus nine more bytes, so a 64-byte chunk sends 73.
        queue.push(data.length + 9);
        queue.push(0x02);
        queue.push((byte) (index & 0xff));
        queue.push((byte) ((index >>> 8) & 0xff));
        queue.push(data);
        queue.pushCrc(queue);
        try {
            byte[] bytes = SerialPortMaster.instance().write(queue.peekAll(), 3000, module.getRetry());
            if (bytes == null || bytes.length != 10) {
                return null;
            }
            if (!CRCUtil.checkCRC(bytes)) {
                // 校验错误
                return null;
            }
            // Returns the signed status byte at offset 5 and a 16-bit value from bytes 6 and 7,
            // low byte first; 0x10 then 0x02 gives 528. A reply that is not 10 bytes, fails its
            // CRC or is interrupted gives null.
            return new int[]{bytes[5], (bytes[6] & 0x00ff) | (bytes[7] & 0xff) << 8};
        } catch (InterruptedException e) {
            return null;
        }
    }

    @Override
    public int otaMd5Check(String md5) {
        ByteQueue queue = new ByteQueue();
        queue.push(new byte[]{0x66, (byte) this.address, 0x04});
        byte[] bytes = HexUtil.HexStringToBytes(md5);
        if (bytes == null) {
            return 0;
        }
        // The length is the digest size plus seven, so a 16-byte MD5 gives 23.
        queue.push(bytes.length + 7);
        queue.push(0x03);
        queue.push(bytes);
        queue.pushCrc(queue);
        try {
            // The wait value here is 1000, against 3000 for chunks. A null, non-8-byte or bad-CRC
            // reply, or an interruption, returns 0.
            byte[] bytes2 = SerialPortMaster.instance().write(queue.peekAll(), 1000, module.getRetry());
            if (bytes2 == null) {
                return 0;
            }
            if (bytes2.length != 8) {
                return 0;
            }
            if (!CRCUtil.checkCRC(bytes2)) {
                return 0;
            }
            return bytes2[5];
        } catch (InterruptedException e) {
            return 0;
        }
    }

    @Override
    public boolean otaExecute() {
        ByteQueue queue = new ByteQueue();
        queue.push(new byte[]{});
        queue.pushCrc(queue);
        byte[] bytes = SerialPortMaster.instance().write(this, queue.peekAll());
        // Returns true only for a seven-byte reply with a valid CRC; the reply's content is not
        // inspected.
        return bytes != null && bytes.length == 7 && CRCUtil.checkCRC(bytes);
    }
}
