package com.garlelin.serialport.utils;

/**
 * Modbus RTU 的 CRC16 (多项式 0xA001, 初值 0xFFFF) 及两字节数值的换算
 * - 帧里 CRC 低字节在前, 高字节在后
 * - calculateCRC 按帧里的顺序返回: 第一个校验字节在高8位, 所以可直接与 bytesToInt(最后两字节) 比较
 */
public class CRCUtil {

    /**
     * @return 最后两字节是否等于其前面所有字节的 CRC
     */
    public static boolean checkCRC(byte[] data) {
        if (data.length < 3) {
            return false;
        }
        byte[] c = new byte[data.length - 2];
        System.arraycopy(data, 0, c, 0, c.length);
        return calculateCRC(c) == bytesToInt(new byte[]{data[data.length - 2], data[data.length - 1]});
    }

    /**
     * @return CRC16, 按发送顺序(低字节, 高字节)组成的数值
     */
    public static int calculateCRC(byte[] data) {
        int crc = 0xffff;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xa001 : crc >> 1;
            }
        }
        return ((crc & 0xff) << 8) | (crc >> 8);
    }

    /**
     * 高字节在前
     */
    public static int bytesToInt(byte[] bytes) {
        return ByteUtil.byteArrayToInt(bytes);
    }

    /**
     * @return 两字节, 高字节在前
     */
    public static byte[] intToBytes(int value) {
        return ByteUtil.intTo2Bytes(value);
    }

    public static int getIntHigh(int value) {
        return (value >> 8) & 0xff;
    }

    public static int getIntLow(int value) {
        return value & 0xff;
    }
}
