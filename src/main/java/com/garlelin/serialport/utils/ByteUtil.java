/*
 * Static byte helpers: big-endian conversions between bytes and ints, a least-significant-first
 * bit array that binaryArrayToInt reverses, and XOR and sum checksums.
 */
package com.garlelin.serialport.utils;

public class ByteUtil {

    public static int byteArrayToInt(byte[] byteArray) {
        // Big-endian: {0x01, 0x02} gives 258, and bytes beyond the fourth shift the leading ones
        // out.
        int value = 0;
        for (int i : byteArray) {
            // 向左移8位
            value = (value << 8) + (i & 0xFF);
        }
        return value;
    }

    public static int binaryArrayToInt(byte[] binaryArray) {
        int value = 0;
        // Index 0 becomes bit 0, so {1, 0, 1} gives 5.
        for (int i = binaryArray.length - 1; i >= 0; i--) {
            value = value << 1 | binaryArray[i];
        }
        return value;
    }

    public static byte getXor(byte[] dataArr) {
        // Index 0 is read first, so an empty array throws here.
        byte temp=dataArr[0];
        for (int i = 1; i < dataArr.length; i++) {
            temp ^= dataArr[i];
        }
        return temp;
    }

    public static int calculateSum(byte[] dataArr) {
        int count = 0;
        for (byte aDataArr : dataArr) {
            // Bytes add as signed values, so {0x01, 0xFF} sums to 0.
            count += aDataArr;
        }
        return count;
    }

    /**
     * 将一个byte转换为对应的二进制数组
     * @param b 需要转的byte
     * @return 低位在前的byte数组
     */
    public static byte[] byteToBinaryArray(byte b) {
        return new byte[]{
                (byte) (b & 0x01),
                (byte) ((b >> 1) & 0x01),
                (byte) ((b >> 2) & 0x01),
                (byte) ((b >> 3) & 0x01),
                (byte) ((b >> 4) & 0x01),
                (byte) ((b >> 5) & 0x01),
                (byte) ((b >> 6) & 0x01),
                (byte) ((b >> 7) & 0x01)
        };
    }

    public static byte[] intTo2Bytes(int value) {
        // Only the low 16 bits are kept, high byte first: 0x1234 gives {0x12, 0x34}.
        return new byte[] {
                (byte)(value >> 8),
                (byte)value,
        };
    }


}
