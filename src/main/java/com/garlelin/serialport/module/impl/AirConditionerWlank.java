/*
 * Drives an air conditioner with its own frame layout instead of Modbus. Each poll sends start
 * byte 0x0A, the address, command 0 and the module's current power, fan, mode, set temperature and
 * room temperature. The device answers with a 14-byte frame whose fields overwrite those values.
 * control sends the same layout with new settings and adopts them on a reply, so later polls keep
 * sending them.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseAirConditioner;
import com.garlelin.serialport.utils.ByteQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AirConditionerWlank extends BaseAirConditioner {
    private static final Logger log = LoggerFactory.getLogger(AirConditionerWlank.class);
    private final com.elvishew.xlog.Logger logger = XLog.tag("AirConditionerWlank").build();

    /**
     * These fields are sent in every poll frame. Until a reply arrives the defaults go out: power
     * 0, fan 0, mode 1, and 25 for both temperatures.
     */
    private int action;// 动作
    private int speed;//设置风速
    private int mode = 1;//设置模式
    private int tem = 25;//期望温度
    private int roomTem = 25;//室内温度

    private AirCondition airCondition;

    public AirConditionerWlank(Module module) {
        super(module);
    }

    public AirConditionerWlank(Module module, boolean isDebug) {
        super(module, isDebug);
    }

    @Override
    public byte[] createPollData() {
        // An address of 0 produces no poll frame.
        if (address == 0) {
            return null;
        }

        // Rebuilt on every call rather than cached in pollData, so each poll carries the latest
        // field values.
        ByteQueue q = new ByteQueue();
        q.push(0x0A); // 起始字节
        q.push(address); // 地址
        q.push(0x00); // 命令
        q.push(action); // 动作
        q.push(speed); // 设置风速
        q.push(mode); // 设置模式
        q.push(tem);//期望温度
        q.push(roomTem);// 室内温度
        q.pushCrc(q);

        ByteQueue temp = new ByteQueue();
        temp.push(new byte[0]);
        temp.push(q);

        return temp.peekAll();
    }

    @Override
    public void pollCallBack(byte[] data) {
        if (data == null) {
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
        } else {
            // Only a reply of exactly 14 bytes is accepted; any other length counts as a miss,
            // with offline on the 11th consecutive miss.
            if (data.length != 14) {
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
                return;
            }

            // The address is read from offset 4 and must match, or the reply counts as a miss.
            if (data[4] != address) {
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
                return;
            }

            offlineCount = 0;
            if (!"online".equals(status.getState())) {
                status.setState("online");
                if (statusChangeListener != null) {
                    statusChangeListener.onModuleStatusChange(this);
                }
            }

            // Fields come from fixed offsets: 6 power, 7 fan, 8 mode, 9 set temperature and 10
            // room temperature. They are Java bytes, so values above 127 come back negative.
            this.action = data[6];
            this.speed = data[7];

            String f = "";
            // Fan 1 is low, 2 medium and 3 high; anything else reports auto.
            if (this.speed == 1) {
                f = "speed_l";
            } else if (this.speed == 2) {
                f = "speed_m";
            } else if (this.speed == 3) {
                f = "speed_h";
            } else {
                f = "auto";
            }

            this.mode = data[8];

            String m = "";
            // Mode 0 is speed, 1 cold and 2 hot; any other value leaves the mode string empty.
            if (this.mode == 0) {
                m = "speed";
            } else if (this.mode == 1) {
                m = "cold";
            } else if (this.mode == 2) {
                m = "hot";
            }

            this.tem = data[9];
            this.roomTem = data[10];

            if (listener != null) {
                // Power is reported as open only when the stored action is 1.
                listener.onAirCondition(this, airCondition, address, this.action == 1 ? "open" : "close", m, f, this.tem, this.roomTem, data);
            }
        }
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
    public void control(String action, String mode, String wind, int tem, IControlCallBack callback) {
        if (module == null || address == 0) {
            logger.e("模块数据有误");
            if (callback != null) {
                callback.onControl(false, "模块数据有误");
            }
            return;
        }

        // These mirror the bytes pushed below so the fields can be updated only after a reply.
        int action1 = 0;
        int speed1 = 1;
        int mode1 = 1;

        ByteQueue q = new ByteQueue();
        q.push(10);
        q.push(address);
        q.push(0);
        // action may be null, since it is only passed to equals; anything but open sends 0.
        if ("open".equals(action)) {
            action1 = 1;
            q.push(1);
        } else {
            action1 = 0;
            q.push(0);
        }

        // A null wind or mode makes its switch throw NullPointerException. default is listed
        // first, but the named cases are still matched, so only unmatched values such as speed_l
        // send 1.
        switch (wind) {
            default:
                speed1 = 1;
                q.push(1);
                break;
            case "speed_m":
                speed1 = 2;
                q.push(2);
                break;
            case "speed_h":
                speed1 = 3;
                q.push(3);
                break;
            case "auto":
                speed1 = 0;
                q.push(0);
                break;
        }

        // Mode values are cold 1 and hot 2, with anything else 0, which the poll decodes as speed.
        switch (mode) {
            case "cold":
                mode1 = 1;
                q.push(1);
                break;
            case "hot":
                mode1 = 2;
                q.push(2);
                break;
            default:
                mode1 = 0;
                q.push(0);
                break;
        }

        q.push(tem);
        // The room temperature last read from the device is sent back unchanged.
        q.push(roomTem);

        q.pushCrc(q);

        ByteQueue temp = new ByteQueue();
        temp.push(new byte[0]);
        temp.push(q);

        byte[] result1 = SerialPortMaster.instance().write(this, temp.peekAll());

        // Fields change only after a reply, so after a failure the polls keep sending the old
        // settings.
        if (result1 != null) {
            this.action = action1;
            this.mode = mode1;
            this.speed = speed1;
            this.tem = tem;

            if (callback != null) {
                callback.onControl(true, "");
            }
        } else {
            if (callback != null) {
                callback.onControl(false, "");
            }
        }
    }
}
