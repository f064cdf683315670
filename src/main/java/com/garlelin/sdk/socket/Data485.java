/*
 * Holds one uploaded RS485 frame. Nothing here keeps data and dataBytes in step, so a caller that
 * uses both must set both; type and time are stored without checks.
 */
package com.garlelin.sdk.socket;

/**
 * 上传的一帧485数据: type 0 发送, 1 接收; time 时间戳; data 十六进制串
 * - dataBytes 为原始字节, 不参与序列化
 */
public class Data485 {
    private int type;
    private long time;
    private String data;
    private transient byte[] dataBytes;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns the same array that was set, not a copy.
     */
    public byte[] getDataBytes() {
        return dataBytes;
    }

    public void setDataBytes(byte[] dataBytes) {
        this.dataBytes = dataBytes;
    }
}
