/*
 * Drives an air conditioner over a frame whose last byte is the XOR of all preceding bytes. It
 * decodes switch, mode and fan speed from one packed status byte. pollCallBack stores the room
 * temperature from each new reply in roomTem. control must echo roomTem back, so it depends on a
 * prior poll. Replies identical to the previous one are ignored, which means the listener only
 * hears about changes.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseAirConditioner;
import com.garlelin.serialport.utils.ByteQueue;

import java.util.Arrays;

/**
 * 绿华 空调
 */
public class AirConditionerLvHua extends BaseAirConditioner {

    private final Logger logger = XLog.tag("").build();

    /**
     * Room temperature from the most recent changed reply. It is echoed in control frames and is 0
     * until a reply has been decoded.
     */
    private int roomTem;
    private AirCondition airCondition;
    /**
     * Last decoded reply; an identical reply is skipped. It starts as null, so the first reply is
     * always decoded.
     */
    private byte[] tempData;

    public AirConditionerLvHua(Module module) {
        super(module);
    }

    public AirConditionerLvHua(Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public byte[] createPollData() {
        if (address == 0) {
            return null;
        }
        // XOR check byte: the header bytes 0x02 ^ 0x06 give 0x04 and the zero bytes add nothing.
        // For example, address 0x01 gives 0x05.
        byte sample = (byte) (address ^ 4);

        ByteQueue queue = new ByteQueue();
        queue.push(0x02);
        queue.push(0x06);
        queue.push(address);
        queue.push(0x00);
        queue.push(0x00);
        queue.push(0x00);
        queue.push(0x00);
        queue.push(sample);
        return queue.peekAll();
    }

    @Override
    public void pollCallBack(byte[] backData) {
        if (backData != null) {
            // Any non-null reply counts as proof of life and marks the module online, even a
            // duplicate or one that is never decoded further.
            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null) {
                    statusChangeListener.onModuleStatusChange(this);
                }
            }
            if (Arrays.equals(tempData, backData)) {
                return;
            }
            ByteQueue queue = new ByteQueue(backData);
            // Five bytes are popped, and b keeps only the fifth, which is the packed status byte.
            // The next two bytes are the set temperature and the room temperature.
            byte b = queue.pop();
            b = queue.pop();
            b = queue.pop();
            b = queue.pop();
            b = queue.pop();
            byte setTem = queue.pop();
            roomTem = queue.pop();

            int switchH4 = getHeight4(b);
            int modelL4 = getLow4(b);

            int round = 0;
            int onOffInt = 0;
            String modelStr;
            String speedStr;
            String typeStr;
            // Tests bits 0, 1 and 3 of the high nibble. Bit 0 means cold (round 1) and bit 1 means
            // hot (round 2); if both are set, hot wins because it is checked later. Bit 3 is the
            // off flag, the same 0x80 that control adds for "close".
            for (int i = 0; i < 4; i++) {
                int param = switchH4 >> i;
                if (i < 2) {
                    if (param % 2 == 1) {
                        round = i + 1;
                    }
                } else if (i == 3) {
                    onOffInt = param % 2;
                }
            }
            typeStr = (onOffInt == 0) ? "open" : "close";
            modelStr = (round == 1) ? "cold" : ((round == 0) ? "speed" : "hot");
            // Low nibble 1 is low, 2 is medium and 0 is auto; any other value, including the 3
            // that control writes for high, is reported as high.
            speedStr = (modelL4 == 1) ? "speed_l" : ((modelL4 == 2) ? "speed_m" : ((modelL4 == 0) ? "auto" : "speed_h"));

            // Stored before the listener runs, so this reply is skipped on repeat even if the
            // listener fails.
            tempData = backData;
            if (listener != null) {
                listener.onAirCondition(this, airCondition, address, typeStr, modelStr, speedStr, setTem, roomTem, backData);
            }
        } else {
            if (isDebug) {
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
                return;
            }
            offlineCount++;
            if (offlineCount > 10) {
                offlineCount = 0;
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
            }
        }
    }

    /**
     * Returns bits 4 to 7 as 0 to 15; for 0x93 it gives 9. getLow4 returns bits 0 to 3, so 0x93
     * gives 3.
     */
    public int getHeight4(byte d) {
        return (d & 0xF0) >> 4;
    }

    public int getLow4(byte d) {
        return (d & 0x0F);
    }

    @Override
    public void addIDevice(IDevice iDevice) {
        if (iDevice instanceof AirCondition) {
            this.airCondition = (AirCondition) iDevice;
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }

    @Override
    public void control(String onOff, String mode, String speed, int temp, IControlCallBack callback) {
        if (module == null || address == 0) {
            logger.e("模块数据有误");
            if (callback != null) {
                callback.onControl(false, "模块数据有误");
            }
            return;
        }
        // Packs wind into bits 0 and 1, mode into bits 4 and 5, and off into bit 7. For example,
        // open, hot and speed_m give 0x20 + 0x02 = 0x22; an unknown mode or wind adds nothing.
        int result = 0;
        if ("speed_l".equals(speed)) {
            result = 0x01;
        } else if ("speed_m".equals(speed)) {
            result = 0x02;
        } else if ("speed_h".equals(speed)) {
            result = 0x03;
        }
        if ("cold".equals(mode)) {
            result += 0x10;
        } else if ("hot".equals(mode)) {
            result += 0x20;
        }
        if ("close".equals(onOff)) {
            result += 0x80;
        }
        // The same running XOR as the poll frame: 4 stands for 0x02 ^ 0x06 and 1 for the command
        // byte pushed below.
        byte sample = (byte) (address ^ 4 ^ 1 ^ result ^ temp^roomTem);

        ByteQueue queue = new ByteQueue();
        queue.push(0x02);
        queue.push(0x06);

        queue.push(address);
        queue.push(0x01);
        queue.push(result);
        // temp and roomTem are pushed as given, and roomTem comes from the last poll.
        queue.push(temp);
        queue.push(roomTem);
        queue.push(sample);

        byte[] cmd = queue.peekAll();
        byte[] back = SerialPortMaster.instance().write(this, cmd);
        if (callback != null) {
            callback.onControl((back != null), "");
        }
    }
}
