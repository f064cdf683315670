package com.garlelin.serialport.utils;

import java.util.Arrays;

/**
 * 先进先出的字节队列
 * - 组帧: push 追加, pushCrc/pushBCC 追加校验
 * - 解析答复: 用答复数据构造, pop 依次取出; 取空时得 0
 */
public class ByteQueue {
    private byte[] buffer;
    private int head;
    private int tail;

    public ByteQueue() {
        buffer = new byte[32];
    }

    public ByteQueue(byte[] data) {
        buffer = Arrays.copyOf(data, Math.max(data.length, 32));
        tail = data.length;
    }

    /**
     * 只保留低8位
     */
    public void push(int value) {
        if (tail == buffer.length) {
            buffer = Arrays.copyOf(buffer, buffer.length * 2);
        }
        buffer[tail++] = (byte) value;
    }

    public void push(byte[] data) {
        for (byte b : data) {
            push(b);
        }
    }

    public void push(ByteQueue queue) {
        push(queue.peekAll());
    }

    /**
     * 追加 queue 中全部字节的 CRC16, 低字节在前
     */
    public void pushCrc(ByteQueue queue) {
        int crc = CRCUtil.calculateCRC(queue.peekAll());
        push(crc >> 8);
        push(crc);
    }

    /**
     * 追加 queue 中全部字节的异或校验(BCC)
     */
    public void pushBCC(ByteQueue queue) {
        push(ByteUtil.getXor(queue.peekAll()));
    }

    /**
     * 伯夫协议的校验值: 前面全部字节的 CRC16
     */
    public static int calculateBoFuCRC(byte[] data) {
        int crc = CRCUtil.calculateCRC(data);
        return ((crc & 0xff) << 8) | (crc >> 8);
    }

    /**
     * 以两字节追加, 高字节在前
     */
    public static void pushBoFuShort(ByteQueue queue, int value) {
        queue.push(value >> 8);
        queue.push(value);
    }

    public byte pop() {
        if (head == tail) {
            return 0;
        }
        return buffer[head++];
    }

    public byte[] pop(int n) {
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = pop();
        }
        return out;
    }

    /**
     * @return 无符号的一个字节
     */
    public int popU1B() {
        return pop() & 0xff;
    }

    /**
     * @return 队列中剩余的全部字节(不取出)
     */
    public byte[] peekAll() {
        return Arrays.copyOfRange(buffer, head, tail);
    }

    public void clear() {
        head = 0;
        tail = 0;
    }

    /**
     * 丢弃未解析的数据, 队列回到空的初始状态
     */
    public void reset() {
        buffer = new byte[32];
        clear();
    }
}
