/*
 * Drives one RS-485 actuator module that has 48 switch channels and six brightness channels, and
 * it also relays the module's 48 input states to door plates, door contacts and SOS devices.
 * createPollData builds and caches the poll frame, and it is also the only place in this class
 * that assigns the address. The control methods check that address for zero, so they fail until a
 * poll frame has been built. pollCallBack validates each reply, keeps the online state and reports
 * reboots. It then looks up the devices that addIDevice registered in the three maps and passes
 * each channel state to the listener. Every control method rewrites the shared switch and
 * brightness caches and then sends the whole cached state, not just the channel it changed.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.DoorMagnetic;
import com.garlelin.serialport.dev.impl.DoorPlate;
import com.garlelin.serialport.dev.impl.SOS;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IActuator;
import com.garlelin.serialport.module.ISensorGateway;
import com.garlelin.serialport.module.base.BaseModule;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.ByteUtil;
import com.garlelin.serialport.utils.CRCUtil;
import com.garlelin.serialport.utils.HexUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DAG_A7_20 extends BaseModule implements IActuator, ISensorGateway {
    private final Logger logger = XLog.tag("").build();
    /**
     * Starts true, so the first reply received after construction is treated as a reboot and is
     * not parsed; any reply clears it.
     */
    private boolean isReset;
    /**
     * Keyed "contact" + the control device's RS-485 address string + "-" + its code, which is the
     * same key pollCallBack builds from the reply's address byte and the channel number (for
     * example "contact3-7").
     */
    private final HashMap<String, DoorMagnetic> doorMagneticsMap;
    /**
     * Keyed "doorbell" + module address + "-" + code; one door plate may be stored under several
     * keys, one for each of its doorbell control devices.
     */
    private final HashMap<String, DoorPlate> doorPlatesMap;
    /**
     * Keyed with no prefix, as address + "-" + code (for example "3-7"), so the stored address
     * string must read exactly like the decimal address byte: "03" would never match.
     */
    private final HashMap<String, SOS> sosesMap;

    public DAG_A7_20(com.garlelin.db.entity.Module module) {
        super(module);
        logger.i("");
        isReset = true;
        doorMagneticsMap = new HashMap<>();
        doorPlatesMap = new HashMap<>();
        sosesMap = new HashMap<>();
    }

    /**
     * 轮询消息
     */
    @Override
    public byte[] createPollData() {
        // The frame is built once and reused for the life of the object, so a later change to the
        // module's RS-485 address has no effect here.
        if (null != pollData) return pollData;
        if (null == module) return null;

        try {
            // A non-numeric address returns null and leaves the address unset, so every control
            // method keeps failing with "module null".
            address = Integer.parseInt(module.getRs485Address());
        } catch (Exception e) {
            return null;
        }

        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(new byte[]{});
        byteQueue.pushCrc(byteQueue);
        pollData = byteQueue.peekAll();

        return pollData;

    }

    /**
     * 轮询数据返回，模块复位后返回的数据长度为20个字节
     *
     * @param bytes 回复数据
     */
    @Override
    public void pollCallBack(byte[] bytes) {
        if (null != bytes) {
            // A 20-byte reply means a reboot at any time, not only on the first poll, and it is
            // reported without any address or CRC check.
            if (bytes.length == 20) {//重启后的数据长度为20个字节
                isReset = false;
                if (null != listener) {
                    logger.e("大景执行模块重启：" + HexUtil.encodeHexStr(bytes));
                    listener.isModuleReboot(this);
                }
            } else {
                // The first reply after construction is assumed to follow a reboot, so it triggers
                // the same listener call and the rest of the reply is discarded.
                if (isReset) {
                    isReset = false;
                    if (null != listener) {
                        logger.e("大景执行模块重启：" + HexUtil.encodeHexStr(bytes));
                        listener.isModuleReboot(this);
                    }
                    return;
                }

                // Every invalid reply (wrong length, wrong address or bad CRC) adds to one shared
                // counter. On the 11th in a row, the state becomes offline and the count starts
                // again at zero.
                if (bytes.length != 16) {
                    offlineCount++;
                    if (offlineCount > 10) {
                        logger.e("执行器答复数据长度错误10次:" + HexUtil.encodeHexStr(bytes));
                        status.setState("offline");
                        offlineCount = 0;
                    }
                    return;
                }

                byte add = bytes[0];
                // Compares the signed reply byte with the int address, so the reply must echo the
                // address set in createPollData.
                if (add != address) {
                    offlineCount++;
                    if (offlineCount > 10) {
                        logger.e("执行器答复数据长度错误10次:" + HexUtil.encodeHexStr(bytes));
                        status.setState("offline");
                        offlineCount = 0;
                    }
                    return;
                }

                //crc校验
                int length = bytes.length;
                // The CRC is carried low byte first in the last two bytes. It is checked against
                // CRCUtil.calculateCRC over every byte before it; with 16 bytes, that is bytes 0
                // to 13.
                byte high = bytes[length - 1];
                byte low = bytes[length - 2];
                int crc = CRCUtil.bytesToInt(new byte[]{low, high});
                byte[] crcByte = new byte[length - 2];
                System.arraycopy(bytes, 0, crcByte, 0, length - 2);
                if (crc != CRCUtil.calculateCRC(crcByte)) {
                    offlineCount++;
                    if (offlineCount > 10) {
                        logger.e("执行器答复数据长度错误10次:" + HexUtil.encodeHexStr(bytes));
                        status.setState("offline");
                        offlineCount = 0;
                    }
                    return;
                }

                // Only a fully valid reply clears the failure counter, so failures that are split
                // up by good replies never reach the offline limit.
                offlineCount = 0;
                status.setState("online");
                //封装开关状态
                byte[] tempByte = new byte[6];//第6--第11个字节
                System.arraycopy(bytes, 6, tempByte, 0, 6);
                byte[] stateByte = new byte[48];//取6个字节中所有值,存入48个字节的数组,6个字节，即8*6=48个1和0
                for (int i = 0; i < 6; i++) {//因为第一个字节在High位置,所以循环的时候采用进8，递减8的方式
                    byte[] temp = ByteUtil.byteToBinaryArray((byte) (tempByte[i] & 0xff));
                    // The six state bytes are stored in reverse order: reply byte 11 fills
                    // stateByte 0 to 7 (channels 1 to 8), and reply byte 6 fills stateByte 40 to
                    // 47 (channels 41 to 48).
                    System.arraycopy(temp, 0, stateByte, (5 - i) * 8, 8);
                }
                DoorPlate doorPlate;
                DoorMagnetic doorMagnetic;
                SOS sos;
                // Channel n is taken from stateByte[n-1]. All three maps are queried for every
                // channel, so a channel can drive a door plate, a door contact and an SOS device
                // at once, and each receives the raw reply.
                for (int i = 0; i < 48; i++) {//一个字节对应8个状态
                    // The key uses the reply's address byte as a decimal string. For address 3 and
                    // i = 6, the keys are "doorbell3-7", "contact3-7" and "3-7".
                    doorPlate = doorPlatesMap.get("doorbell" + add + "-" + (i + 1));
                    doorMagnetic = doorMagneticsMap.get("contact" + add + "-" + (i + 1));
                    sos = sosesMap.get(add + "-" + (i + 1));
                    if (null != doorPlate && null != listener) {
                        listener.onDoorBell(this, doorPlate, stateByte[i] == 1, bytes);
                    }
                    if (null != doorMagnetic && null != listener) {
                        listener.onDoorMagnetic(this, doorMagnetic, add, (i + 1), stateByte[i] == 1, bytes);
                    }
                    if (null != sos && null != listener) {
                        listener.onSOS(this, sos, add, (i + 1), stateByte[i] == 1, bytes);
                    }
                }
            }
        }

    }

    /**
     * Holds one on/off flag per channel, with channel n at index n-1. It is shared by all control
     * methods, starts all off, and is never filled from poll replies, so it holds only what was
     * last commanded from this object.
     */
    private final byte[] CACHE_CODE_VALUE = new byte[48];//通道开关状态为1和0
    /**
     * Holds brightness for channels 1, 2, 45, 46, 47 and 48, in slots 0 to 5 in that order. A
     * value is a percentage times 2.5, from 0 up to 250 at full brightness.
     */
    private final int[] CACHE_BRIGHTNESS = new int[6];//通道亮度值

    /**
     * 控制开关
     */
    @Override
    public void power(String operationCode, String onOff, IControlCallBack callBack) {
        // The address is zero until createPollData has parsed it, so every control method needs a
        // poll frame built first.
        if (null == module || address == 0) {
            if (null != callBack) {
                callBack.onControl(false, "module null");
            }
            return;
        }

        int code = 0;
        try {
            code = Integer.parseInt(operationCode);
        } catch (Exception ignored) {
        }

        // A non-numeric or non-positive code returns without calling the callback. Codes must be 1
        // to 48 to index the switch cache.
        if (code <= 0) {
            return;
        }

        if ("open".equals(onOff)) {
            CACHE_CODE_VALUE[code - 1] = 1;
            // Opening a dimmable channel also sets it to full brightness: 100 × 2.5 = 250. Closing
            // it sets it to 0, so that switch and brightness stay in step.
            if (code == 1) CACHE_BRIGHTNESS[0] = ((int) (100 * 2.5));
            if (code == 2) CACHE_BRIGHTNESS[1] = ((int) (100 * 2.5));
            if (code == 45) CACHE_BRIGHTNESS[2] = ((int) (100 * 2.5));
            if (code == 46) CACHE_BRIGHTNESS[3] = ((int) (100 * 2.5));
            if (code == 47) CACHE_BRIGHTNESS[4] = ((int) (100 * 2.5));
            if (code == 48) CACHE_BRIGHTNESS[5] = ((int) (100 * 2.5));
        } else {
            CACHE_CODE_VALUE[code - 1] = 0;
            if (code == 1) CACHE_BRIGHTNESS[0] = 0;
            if (code == 2) CACHE_BRIGHTNESS[1] = 0;
            if (code == 45) CACHE_BRIGHTNESS[2] = 0;
            if (code == 46) CACHE_BRIGHTNESS[3] = 0;
            if (code == 47) CACHE_BRIGHTNESS[4] = 0;
            if (code == 48) CACHE_BRIGHTNESS[5] = 0;
        }

        //封装数据
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(new byte[]{});
        // Pushes the channel groups from highest to lowest, channels 41 to 48 first and channels 1
        // to 8 last. This matches the reversed order pollCallBack reads them in. The six
        // brightness bytes follow, then the CRC.
        int byteV = 40;//48个1或者0 分成6份，从低位byte开始计算，每次byteV-8
        while (byteV >= 0) {
            byte[] byteT = new byte[8];
            System.arraycopy(CACHE_CODE_VALUE, byteV, byteT, 0, 8);
            byteQueue.push(ByteUtil.binaryArrayToInt(byteT));
            byteV -= 8;
        }
        for (int i : CACHE_BRIGHTNESS) {
            byteQueue.push(i);
        }
        byteQueue.pushCrc(byteQueue);
        SerialPortMaster.instance().write(this, byteQueue.peekAll());
        // Reports success once write returns, without looking at what it returned.
        if (null != callBack) callBack.onControl(true, "");

    }


    @Override
    public void power(HashMap<String, String> ovs, IControlCallBack callBack) {
        if (null == module || address == 0) {
            if (null != callBack) {
                callBack.onControl(false, "module null");
            }
            return;
        }

        // All valid entries are applied to the caches first, and then one frame carries them all.
        // Invalid keys are skipped, and an empty map still resends the current cached state.
        for (Map.Entry<String, String> entry : ovs.entrySet()) {

            String operationCode = entry.getKey();
            String onOff = entry.getValue();
            int code = 0;
            try {
                code = Integer.parseInt(operationCode);
            } catch (Exception ignored) {
            }

            if (code <= 0) {
                continue;
            }

            if ("open".equals(onOff)) {
                CACHE_CODE_VALUE[code - 1] = 1;
                if (code == 1) CACHE_BRIGHTNESS[0] = ((int) (100 * 2.5));
                if (code == 2) CACHE_BRIGHTNESS[1] = ((int) (100 * 2.5));
                if (code == 45) CACHE_BRIGHTNESS[2] = ((int) (100 * 2.5));
                if (code == 46) CACHE_BRIGHTNESS[3] = ((int) (100 * 2.5));
                if (code == 47) CACHE_BRIGHTNESS[4] = ((int) (100 * 2.5));
                if (code == 48) CACHE_BRIGHTNESS[5] = ((int) (100 * 2.5));
            } else {
                CACHE_CODE_VALUE[code - 1] = 0;
                if (code == 1) CACHE_BRIGHTNESS[0] = 0;
                if (code == 2) CACHE_BRIGHTNESS[1] = 0;
                if (code == 45) CACHE_BRIGHTNESS[2] = 0;
                if (code == 46) CACHE_BRIGHTNESS[3] = 0;
                if (code == 47) CACHE_BRIGHTNESS[4] = 0;
                if (code == 48) CACHE_BRIGHTNESS[5] = 0;
            }
        }

        //封装数据
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(new byte[]{});
        int byteV = 40;//48个1或者0 分成6份，从低位byte开始计算，每次byteV-8
        while (byteV >= 0) {
            byte[] byteT = new byte[8];
            System.arraycopy(CACHE_CODE_VALUE, byteV, byteT, 0, 8);
            byteQueue.push(ByteUtil.binaryArrayToInt(byteT));
            byteV -= 8;
        }
        for (int i : CACHE_BRIGHTNESS) {
            byteQueue.push(i);
        }
        byteQueue.pushCrc(byteQueue);
        SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (null != callBack) callBack.onControl(true, "");

    }

    /**
     * 百分比
     */
    @Override
    public void percent(String operationValue, String operationCode, int percent, IControlCallBack callBack) {
        if (null == module || address == 0) {
            if (null != callBack) {
                callBack.onControl(false, "module null");
            }
            return;
        }

        int code = 0;
        try {
            code = Integer.parseInt(operationCode);
        } catch (Exception ignored) {
        }

        if (code <= 0) {
            return;
        }

        // Changes only brightness and leaves the on/off flag alone. For example, 40% gives 40 ×
        // 2.5 = 100, and 33% gives 82 because 82.5 is truncated. Codes outside the six dimmable
        // channels change nothing, but the frame is still sent.
        if (code == 1) CACHE_BRIGHTNESS[0] = (int) (percent * 2.5);
        if (code == 2) CACHE_BRIGHTNESS[1] = (int) (percent * 2.5);
        if (code == 45) CACHE_BRIGHTNESS[2] = (int) (percent * 2.5);
        if (code == 46) CACHE_BRIGHTNESS[3] = (int) (percent * 2.5);
        if (code == 47) CACHE_BRIGHTNESS[4] = (int) (percent * 2.5);
        if (code == 48) CACHE_BRIGHTNESS[5] = (int) (percent * 2.5);

        //封装数据
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(new byte[]{});
        int byteV = 40;//48个1或者0 分成6份，从低位byte开始计算，每次byteV-8
        while (byteV >= 0) {
            byte[] byteT = new byte[8];
            System.arraycopy(CACHE_CODE_VALUE, byteV, byteT, 0, 8);
            byteQueue.push(ByteUtil.binaryArrayToInt(byteT));
            byteV -= 8;
        }
        for (int i : CACHE_BRIGHTNESS) {
            byteQueue.push(i);
        }
        byteQueue.pushCrc(byteQueue);
        SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (null != callBack) callBack.onControl(true, "");

    }

    @Override
    public void percent(String operationValue, HashMap<String, Integer> ovs, IControlCallBack callBack) {
        if (null == module || address == 0) {
            if (null != callBack) {
                callBack.onControl(false, "module null");
            }
            return;
        }
        // Each entry updates its brightness slot, and the last value for a slot wins. A single
        // frame is sent after the loop.
        for (Map.Entry<String, Integer> entry : ovs.entrySet()) {
            String operationCode = entry.getKey();
            int percent = entry.getValue();
            int code = 0;
            try {
                code = Integer.parseInt(operationCode);
            } catch (Exception ignored) {
            }

            if (code <= 0) {
                continue;
            }

            if (code == 1) CACHE_BRIGHTNESS[0] = (int) (percent * 2.5);
            if (code == 2) CACHE_BRIGHTNESS[1] = (int) (percent * 2.5);
            if (code == 45) CACHE_BRIGHTNESS[2] = (int) (percent * 2.5);
            if (code == 46) CACHE_BRIGHTNESS[3] = (int) (percent * 2.5);
            if (code == 47) CACHE_BRIGHTNESS[4] = (int) (percent * 2.5);
            if (code == 48) CACHE_BRIGHTNESS[5] = (int) (percent * 2.5);
        }

        //封装数据
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(new byte[]{});
        int byteV = 40;//48个1或者0 分成6份，从低位byte开始计算，每次byteV-8
        while (byteV >= 0) {
            byte[] byteT = new byte[8];
            System.arraycopy(CACHE_CODE_VALUE, byteV, byteT, 0, 8);
            byteQueue.push(ByteUtil.binaryArrayToInt(byteT));
            byteV -= 8;
        }
        for (int i : CACHE_BRIGHTNESS) {
            byteQueue.push(i);
        }
        byteQueue.pushCrc(byteQueue);
        SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if (null != callBack) callBack.onControl(true, "");
    }

    /**
     * 调色
     */
    @Override
    public void rgb(int red, int green, int blue, IControlCallBack callBack) {

    }

    /**
     * 是否需要等待轮询返回控制指令
     */
    @Override
    public boolean isPollResponse() {
        // Always true for this module.
        return true;
    }

    /**
     * 初始化设备
     */
    @Override
    public void addIDevice(IDevice iDevice) {
        Device device = iDevice.getDevice();
        if (null == device) return;
        List<ControlDevice> controlDeviceList = device.getControlDevices();
        // A device with no control devices is not registered, so its channel states are never
        // passed on from pollCallBack.
        if (controlDeviceList.isEmpty()) return;
        if (iDevice instanceof DoorPlate) {
            for (ControlDevice controlDevice : controlDeviceList) {//门铃可能有多片面板，hashMap的key为设备类型+模块地址+控制Code
                if ("doorbell".equals(controlDevice.getOperationCode())) {
                    // Uses the module address field, so door plates added before createPollData
                    // has run are stored under address 0 and never match a reply.
                    doorPlatesMap.put("doorbell" + address + "-" + controlDevice.getCode(), (DoorPlate) iDevice);
                }
            }
        } else if (iDevice instanceof DoorMagnetic) {
            // Only the first control device is used for door contacts and SOS devices. Its own
            // RS-485 address string forms the key, not the module address.
            ControlDevice controlDevice = controlDeviceList.get(0);
            if (null != controlDevice) {
                String rs485Address = controlDevice.getAddress485();
                String code = controlDevice.getCode();
                doorMagneticsMap.put("contact" + rs485Address + "-" + code, (DoorMagnetic) iDevice);
            }
        } else if (iDevice instanceof SOS) {
            ControlDevice controlDevice = controlDeviceList.get(0);
            if (null != controlDevice) {
                String rs485Address = controlDevice.getAddress485();
                String code = controlDevice.getCode();
                sosesMap.put(rs485Address + "-" + code, (SOS) iDevice);
            }
        }
    }

    /**
     * 单控
     */
    @Override
    public void codeValue(String code, int value, IControlCallBack callBack) {
        if (null == module || address == 0) {
            if (null != callBack) {
                callBack.onControl(false, "module null");
            }
            return;
        }
        int code2 = 0;
        try {
            code2 = Integer.parseInt(code);
        } catch (Exception ignored) {
        }

        if (code2 <= 0) {
            return;
        }
        // Any positive value switches the channel on, and zero or a negative value switches it
        // off. Brightness is not touched, unlike power.
        if (value > 0) {
            CACHE_CODE_VALUE[code2 - 1] = 1;
        } else {
            CACHE_CODE_VALUE[code2 - 1] = 0;
        }
        //封装数据
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(new byte[]{});
        int byteV = 40;//48个1或者0 分成6份，从低位byte开始计算，每次byteV-8
        while (byteV >= 0) {
            byte[] byteT = new byte[8];
            System.arraycopy(CACHE_CODE_VALUE, byteV, byteT, 0, 8);
            byteQueue.push(ByteUtil.binaryArrayToInt(byteT));
            byteV -= 8;
        }
        for (int i : CACHE_BRIGHTNESS) {
            byteQueue.push(i);
        }
        byteQueue.pushCrc(byteQueue);

        logger.i("" + HexUtil.encodeHexStr(byteQueue.peekAll()));

        // The return value of write is used here only for logging.
        byte[] responseBytes = SerialPortMaster.instance().write(this, byteQueue.peekAll());

        logger.i("" + HexUtil.encodeHexStr(responseBytes));

        if (null != callBack) callBack.onControl(true, "");
    }

    /**
     * 单控
     */
    @Override
    public void codeValue(HashMap<String, Integer> map, IControlCallBack callBack) {
        if (null == module || address == 0) {
            if (null != callBack) {
                callBack.onControl(false, "module null");
            }
            return;
        }

        // Applies every valid entry to the switch cache and then sends a single frame. Entries
        // whose keys are not positive numbers are skipped.
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            String code = entry.getKey();
            int value = entry.getValue();
            int code2 = 0;
            try {
                code2 = Integer.parseInt(code);
            } catch (Exception ignored) {
            }

            if (code2 <= 0) {
                continue;
            }
            if (value > 0) {
                CACHE_CODE_VALUE[code2 - 1] = 1;
            } else {
                CACHE_CODE_VALUE[code2 - 1] = 0;
            }
        }

        //封装数据
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(address);
        byteQueue.push(new byte[]{});
        int byteV = 40;//48个1或者0 分成6份，从低位byte开始计算，每次byteV-8
        while (byteV >= 0) {
            byte[] byteT = new byte[8];
            System.arraycopy(CACHE_CODE_VALUE, byteV, byteT, 0, 8);
            byteQueue.push(ByteUtil.binaryArrayToInt(byteT));
            byteV -= 8;
        }
        for (int i : CACHE_BRIGHTNESS) {
            byteQueue.push(i);
        }
        byteQueue.pushCrc(byteQueue);
        logger.i("" + HexUtil.encodeHexStr(byteQueue.peekAll()));
        byte[] responseBytes = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        logger.i("" + HexUtil.encodeHexStr(responseBytes));
        if (null != callBack) callBack.onControl(true, "");

    }
}
