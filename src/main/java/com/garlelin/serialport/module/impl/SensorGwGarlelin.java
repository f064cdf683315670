/*
 * Polls a multi-channel sensor gateway over the serial port and turns each reply into doorbell, K,
 * detector, door-contact, SOS, card and extension-sensor events for listener. It also sends code,
 * RGB and backlight commands. createPollData reads the config byte, caches the poll frame and sets
 * two flags that tell pollCallBack which optional bytes follow the status byte, so it must run
 * before replies are parsed. addIDevice fills maps keyed "<prefix><address>-<channel>", which
 * pollCallBack reads to attach devices to events.
 */
package com.garlelin.serialport.module.impl;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.DoorMagnetic;
import com.garlelin.serialport.dev.impl.DoorPlate;
import com.garlelin.serialport.dev.impl.K;
import com.garlelin.serialport.dev.impl.RFID;
import com.garlelin.serialport.dev.impl.SOS;
import com.garlelin.serialport.dev.impl.Sensor;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.ISensorGateway;
import com.garlelin.serialport.module.base.BaseGarlelinModule;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.CRCUtil;
import com.garlelin.serialport.utils.HexUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多路传感网关
 *
 */
public class SensorGwGarlelin extends BaseGarlelinModule implements ISensorGateway {
    private final Logger logger = XLog.tag("SensorGwGarlelin").build();

    /**
     * True when element 0 of the config byte's bit array is 0. A set card bit then means four
     * reader bytes follow the status byte, and the parser skips them.
     */
    private boolean isReturnRFID;
    /**
     * True when element 1 of the config byte's bit array is 1. Two extension bytes, high then low,
     * then follow the status byte and any reader bytes.
     */
    private boolean enableExtendSensor;
    /**
     * These are filled by addIDevice, for example "contact5-2" for door contact channel 2 on
     * address 5. A later device with the same key replaces the earlier one.
     */
    private final HashMap<String, DoorPlate> doorPlatesMap = new HashMap<>();
    private final HashMap<String, DoorMagnetic> doorMagneticsMap = new HashMap<>();
    private final HashMap<String, SOS> sosesMap = new HashMap<>();
    private final HashMap<String, RFID> RFIDsMap = new HashMap<>();
    private final HashMap<String, Sensor> sensorsMap = new HashMap<>();
    private final HashMap<String, K> ksMap = new HashMap<>();

    public SensorGwGarlelin(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public SensorGwGarlelin(com.garlelin.db.entity.Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public byte[] createPollData() {
        // With no module or with address 0 there is no poll frame, and the caller gets null.
        if (module == null || address == 0) {
            return null;
        }
        // The frame is built once and reused, so the flags are read from params only on the first
        // successful build.
        if (pollData != null) {
            return pollData;
        }
        ByteQueue queue = new ByteQueue();
        queue.push(0x66);
        queue.push(address);
        // The fourth byte, 0x08, is the whole frame length with a two-byte CRC: five fixed bytes,
        // one config byte and two CRC bytes.
        queue.push(new byte[]{0x03, 0x08, 0x01});
        JSONObject params = JSONObject.parseObject(module.getParams());

        // Without a config entry, pollData stays null and params are parsed again on every call.
        if (params.containsKey("config")) {
            // The hex string is truncated to a byte before it is split into bits, and the same
            // value is then sent as the frame's data byte.
            int configData = HexUtil.hexStrToInt(params.getString("config"));
            byte[] configByteList = HexUtil.byteToBitArray1((byte) configData);
            this.isReturnRFID = configByteList[0] == 0;
            this.enableExtendSensor = configByteList[1] == 1;

            queue.push(configData);
            queue.pushCrc(queue);
            pollData = queue.peekAll();
            return pollData;
        }
        return null;
    }

    /**
     * Reads the header, the address, three skipped bytes, the status byte, optional reader and
     * extension bytes, and then a two-byte CRC. A reply that is short, fails the CRC or carries
     * another address counts as a failure. A matching reply marks the module online before any
     * events are dispatched.
     */
    @Override
    public void pollCallBack(byte[] bytes) {
        // Eight bytes is the shortest frame the parser reads: header, address, three skipped
        // bytes, the status byte and the CRC.
        if (bytes == null || bytes.length < 8) {
            // In debug mode one failure marks the module offline at once. Otherwise offlineCount
            // must pass 10, so the 11th consecutive failure logs the reply, resets the count to 0
            // and marks the module offline. The listener is notified only when the state actually
            // changes.
            if (isDebug) {
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
            } else {
                offlineCount += 1;
                if (offlineCount > 10) {
                    logger.e("传感网关答复数据格式错误:" + HexUtil.encodeHexStr(bytes));
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null) {
                            statusChangeListener.onModuleStatusChange(this);
                        }
                    }
                }
            }
            return;
        }

        // The last two bytes are the received CRC, which is compared with a CRC recomputed over
        // all the bytes before them.
        int receivedCrc = CRCUtil.bytesToInt(new byte[]{
                bytes[bytes.length - 2], bytes[bytes.length - 1]});
        byte[] payload = new byte[bytes.length - 2];
        System.arraycopy(bytes, 0, payload, 0, payload.length);
        int computedCrc = CRCUtil.calculateCRC(payload);
        if (receivedCrc == computedCrc) {
            ByteQueue queue = new ByteQueue(bytes);
            // The header byte is discarded, and the next byte is the sender's address.
            queue.pop();
            byte moduleAddress = queue.pop();
            if (address != moduleAddress) {
                if (isDebug) {
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null) {
                            statusChangeListener.onModuleStatusChange(this);
                        }
                    }
                } else {
                    offlineCount += 1;
                    if (offlineCount > 10) {
                        logger.e("传感网关答复数据格式错误:" + HexUtil.encodeHexStr(bytes));
                        offlineCount = 0;
                        if (!"offline".equals(status.getState())) {
                            status.setState("offline");
                            if (statusChangeListener != null) {
                                statusChangeListener.onModuleStatusChange(this);
                            }
                        }
                    }
                }
                return;
            } else {
                // A matching reply clears the failure streak, so going offline needs more than 10
                // failures in a row.
                offlineCount = 0;
                if (!"online".equals(status.getState())) {
                    status.setState("online");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
            }

            queue.pop(3);
            byte moduleStatusValue = queue.pop();
            byte[] moduleStatusList = HexUtil.byteToBitArray1(moduleStatusValue);
            // Element 0 of the status bits is the card bit, handled below as data index 7. The
            // reader bytes must be consumed before the extension bytes are read.
            if (isReturnRFID && (moduleStatusList[0] == 1)) {
                queue.pop(4);//读卡器不做处理
            }
            byte[] extSensorValueList = null;
            // Bits of the low byte fill slots 0-7 and bits of the high byte fill slots 8-15. Slot
            // i is reported as sensor channel i + 3, so the slots cover channels 3 to 18.
            if (enableExtendSensor) {
                byte extSensorDataH = queue.pop();
                byte extSensorDataL = queue.pop();
                //1-16传感数据
                extSensorValueList = new byte[16];
                byte[] extSensorDataLList = HexUtil.byteToBitArray2(extSensorDataL);
                System.arraycopy(extSensorDataLList, 0, extSensorValueList, 0, extSensorDataLList.length);
                byte[] extSensorDataHList = HexUtil.byteToBitArray2(extSensorDataH);
                System.arraycopy(extSensorDataHList, 0, extSensorValueList, 8, extSensorDataHList.length);
            }
            // Status element i is handled as data index 7 - i. For example, i = 0 gives 7 (card)
            // and i = 7 gives 0 (doorbell channel 1).
            for (int i = 0; i < moduleStatusList.length; i++) {
                int dataIndex = 7 - i;
                byte dataValue = moduleStatusList[i];
                switch (dataIndex) {
                    case 0:
                    case 1:
                        //门铃信号
                        int channel = dataIndex + 1;
                        DoorPlate doorPlate = doorPlatesMap.get("doorbell" + moduleAddress + "-" + channel);
                        K k = ksMap.get("k" + moduleAddress + "-" + (channel));
                        if (dataValue == 1) {
                            if (doorPlate != null && listener != null) {
                                listener.onDoorBell(this, doorPlate, true, bytes);
                            }
                            if (k != null && listener != null) {
                                listener.onK(this, k, moduleAddress, channel, true, bytes);
                            }
                        } else if (dataValue == 0) {
                            if (doorPlate != null && listener != null) {
                                listener.onDoorBell(this, doorPlate, false, bytes);
                            }
                        }
                        break;
                    case 2:
                    case 3:
                        //第一组,第二组判断
                        int group = dataIndex - 1;
                        Sensor sensor = sensorsMap.get("sensor" + moduleAddress + "-" + group);
                        if (listener != null) {
                            listener.onSensor(this, sensor, false, moduleAddress, group, dataValue, 0, 0, "探测器" + group + (dataValue == 1 ? "开" : "关"), bytes);
                        }
                        break;
                    case 4:
                    case 5:
                        //门磁信号
                        DoorMagnetic doorMagnetic = doorMagneticsMap.get("contact" + moduleAddress + "-"
                                + (dataIndex - 3));
                        if (dataValue == 1) {
                            if (listener != null) {
                                listener.onDoorMagnetic(this, doorMagnetic, moduleAddress, dataIndex - 3, true, bytes);
                            }
                        } else if (dataValue == 0) {
                            if (listener != null) {
                                listener.onDoorMagnetic(this, doorMagnetic, moduleAddress, dataIndex - 3, false, bytes);
                            }
                        }
                        break;
                    case 6:
                        // Index 6 is SOS channel 1, reported whether or not a device is
                        // registered.
                        SOS sos = sosesMap.get("SOS" + moduleAddress + "-1");
                        if (dataValue == 1) {
                            if (listener != null) {
                                listener.onSOS(this, sos, moduleAddress, 1, true, bytes);
                            }
                        } else if (dataValue == 0) {
                            if (listener != null) {
                                listener.onSOS(this, sos, moduleAddress, 1, false, bytes);
                            }
                        }
                        break;
                    case 7:
                        RFID rfid = RFIDsMap.get("RFID" + moduleAddress + "-1");
                        // Card events at index 7 are sent only for a registered reader.
                        if (rfid != null) {
                            if (dataValue == 1) {
                                if (listener != null) {
                                    listener.onCard(this, rfid, moduleAddress, 1, true, bytes);
                                }
                            } else if (dataValue == 0) {
                                if (listener != null) {
                                    listener.onCard(this, rfid, moduleAddress, 1, false, bytes);
                                }
                            }
                        }

                        break;
                }
            }
            if (extSensorValueList != null) {
                for (int i = 0; i < extSensorValueList.length; i++) {
                    // Unlike the two built-in detector groups, an extension slot is reported only
                    // when a sensor is registered for its channel.
                    Sensor extSensor = sensorsMap.get("sensor" + moduleAddress + "-" + (i + 3));
                    if (extSensor != null) {
                        byte value = extSensorValueList[i];
                        if (listener != null) {
                            listener.onSensor(this, extSensor, false, moduleAddress, i + 3, value, 0, 0,
                                    "扩展口传感" + (i + 3) + (value == 1 ? "开" : "关"), bytes);
                        }
                    }
                }
            }

        } else {
            // A CRC mismatch follows the same failure path as a short reply.
            if (isDebug) {
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
            } else {
                offlineCount += 1;
                if (offlineCount > 10) {
                    logger.e("传感网关答复数据格式错误:" + HexUtil.encodeHexStr(bytes));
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
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }

    /**
     * Sends one code and its state in a single data byte. The code is parsed as an integer (0 if
     * it is not numeric), and 0x80 is added when value > 0, so code "5" gives 0x85 with value 1
     * and 0x05 with value 0. The length byte 0x08 counts five fixed bytes, the code byte and a
     * two-byte CRC. Success needs a non-null reply that passes CRCUtil.checkCRC.
     */
    @Override
    public void codeValue(String code, int value, IControlCallBack callBack) {
        ByteQueue queue = new ByteQueue();
        queue.push(0x66);
        queue.push(address);
        queue.push(0x03);
        queue.push(0x08);
        queue.push(0x02);
        int codeValue = 0;
        try {
            codeValue = Integer.parseInt(code);
        } catch (Exception ignored) {
        }
        queue.push((byte) (codeValue | (value > 0 ? 0x80 : 0x00)));
        queue.pushCrc(queue);
        byte[] result = SerialPortMaster.instance().write(this, queue.peekAll());
        if (callBack != null) {
            callBack.onControl(result != null && CRCUtil.checkCRC(result), null);
        }
    }

    //多个编号设置
    @Override
    public void codeValue(HashMap<String, Integer> codes, IControlCallBack callBack) {
        // Sends several codes in one frame, with one byte per entry built as in the single-code
        // form. The length byte is 0x07 + n, so three codes give 10 bytes. HashMap iteration order
        // decides the order of the code bytes, so that order is not fixed.
        ByteQueue queue = new ByteQueue();
        queue.push(0x66);
        queue.push(address);
        queue.push(0x03);
        queue.push(0x07 + codes.size());
        queue.push(0x02);
        for (Map.Entry<String, Integer> entry : codes.entrySet()) {
            String key = entry.getKey();
            Integer value = entry.getValue();
            int codeValue = 0;
            try {
                codeValue = Integer.parseInt(key);
            } catch (Exception ignored) {
            }
            queue.push((byte) (codeValue | (value > 0 ? 0x80 : 0x00)));
        }
        queue.pushCrc(queue);
        byte[] result = SerialPortMaster.instance().write(this, queue.peekAll());
        if (callBack != null) {
            callBack.onControl(result != null && CRCUtil.checkCRC(result), null);
        }
    }

    /**
     * Sends command 0x20 with the three colour bytes. The length 0x08 + 2 = 10 counts five fixed
     * bytes, three colour bytes and two CRC bytes, and success needs a reply that passes the CRC
     * check.
     */
    @Override
    public void rgb(int r, int g, int b, IControlCallBack callBack) {
        ByteQueue queue = new ByteQueue();
        queue.push(0x66);
        queue.push(address);
        queue.push(0x03);
        queue.push(0x08 + 2);
        queue.push(0x20);
        queue.push(r);
        queue.push(g);
        queue.push(b);
        queue.pushCrc(queue);
        byte[] result = SerialPortMaster.instance().write(this, queue.peekAll());
        if (callBack != null) {
            callBack.onControl(result != null && CRCUtil.checkCRC(result), null);
        }
    }

    /**
     * Registers a device so that pollCallBack can attach it to events. A device with no Device
     * record or no control devices is ignored.
     */
    @Override
    public void addIDevice(IDevice iDevice) {
        Device device = iDevice.getDevice();
        if (device == null) {
            return;
        }
        List<ControlDevice> controlDeviceList = device.getControlDevices();
        if (controlDeviceList.isEmpty()) {
            return;
        }
        if (iDevice instanceof DoorPlate) {
            // The plate is stored once per control device whose operation code is "doorbell",
            // keyed by this module's address and that device's code. One plate can therefore cover
            // both doorbell channels.
            for (ControlDevice controlDevice : controlDeviceList) {
                if ("doorbell".equals(controlDevice.getOperationCode())) {
                    doorPlatesMap.put("doorbell" + address + "-" + controlDevice.getCode(), (DoorPlate) iDevice);
                }
            }
        } else if (iDevice instanceof DoorMagnetic) {
            // Door contacts, SOS, readers and sensors use only the first control device and key by
            // its address485 string. A lookup then matches only if that string equals the decimal
            // text of the reply's address byte.
            ControlDevice controlDevice = controlDeviceList.get(0);
            if (controlDevice != null) {
                String controlDeviceModuleAddress = controlDevice.getAddress485();//控制设备对应的模块地址
                String controlCardCode = controlDevice.getCode();
                doorMagneticsMap.put("contact" + controlDeviceModuleAddress + "-" + controlCardCode, (DoorMagnetic) iDevice);

            }
        } else if (iDevice instanceof SOS) {
            ControlDevice controlDevice = controlDeviceList.get(0);
            if (controlDevice != null) {
                String controlDeviceModuleAddress = controlDevice.getAddress485();//控制设备对应的模块地址
                String controlCardCode = controlDevice.getCode();
                sosesMap.put("SOS" + controlDeviceModuleAddress + "-" + controlCardCode, (SOS) iDevice);

            }
        } else if (iDevice instanceof RFID) {
            ControlDevice controlDevice = controlDeviceList.get(0);
            if (controlDevice != null) {
                String controlDeviceModuleAddress = controlDevice.getAddress485();//控制设备对应的模块地址
                String controlCardCode = controlDevice.getCode();
                RFIDsMap.put("RFID" + controlDeviceModuleAddress + "-" + controlCardCode, (RFID) iDevice);
            }
        } else if (iDevice instanceof Sensor) {
            ControlDevice controlDevice = controlDeviceList.get(0);
            if (controlDevice != null) {
                String controlDeviceModuleAddress = controlDevice.getAddress485();//控制设备对应的模块地址
                String controlCardCode = controlDevice.getCode();
                sensorsMap.put("sensor" + controlDeviceModuleAddress + "-" + controlCardCode, (Sensor) iDevice);
            }
        } else if (iDevice instanceof K) {
            // K devices are keyed by the first non-null control device whose interface code is
            // "k".
            for (ControlDevice controlDevice : controlDeviceList) {
                if (controlDevice != null) {
                    if ("k".equals(controlDevice.getInterfaceCode())) {
                        String controlDeviceModuleAddress = controlDevice.getAddress485();//控制设备对应的模块地址
                        String controlCardCode = controlDevice.getCode();
                        ksMap.put("k" + controlDeviceModuleAddress + "-" + controlCardCode, (K) iDevice);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets the backlight colour with mode byte 0x05 when a card is inserted and 0x06 otherwise,
     * using a 10-byte frame as in rgb. It does nothing without a module or with address 0. A reply
     * shorter than 8 bytes or failing the CRC makes it write the same frame once more, without
     * checking the second reply. No reply means no resend.
     */
    public void setBgLightRGB(boolean isCardInserted, int r, int g, int b) {
        if (module == null || address == 0) {
            return;
        }
        ByteQueue queue = new ByteQueue();
        queue.push(0x66);
        queue.push(address);
        queue.push(new byte[]{0x03, 0x0A});
        queue.push(isCardInserted ? 0x05 : 0x06);
        queue.push(r);
        queue.push(g);
        queue.push(b);
        queue.pushCrc(queue);
        byte[] receiveData = SerialPortMaster.instance().write(this, queue.peekAll());
        if (receiveData != null) {
            if (receiveData.length < 8) {
                SerialPortMaster.instance().write(this, queue.peekAll());
            } else if (!CRCUtil.checkCRC(receiveData)) {
                SerialPortMaster.instance().write(this, queue.peekAll());
            }
        }
    }

}
