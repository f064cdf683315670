/*
 * Drives a human-motion sensor over frames that begin with 0x66, address, 3, a length byte and a
 * command byte, followed by any arguments and the CRC from pushCrc. createPollData builds and
 * caches one status-read frame, whose command byte depends on the software version. pollCallBack
 * turns each reply into an online/offline status and a detection state for the listener. led,
 * getParam, debug, reset and save each send one frame synchronously through SerialPortMaster and
 * judge only the bytes it returns.
 */
package com.garlelin.serialport.module.impl;

import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.bean.SensorGarlelinParam;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.Sensor;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.base.BaseGarlelinModule;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.ByteUtil;
import com.garlelin.serialport.utils.CRCUtil;
import com.garlelin.serialport.utils.HexUtil;

/**
 * 人体移动传感器
 */
public class SensorGarlelin extends BaseGarlelinModule {

    private final Logger logger = XLog.tag("SensorGarlelin").build();
    /**
     * Set by addIDevice and passed to every onSensor call; it stays null until a Sensor device is
     * registered.
     */
    private Sensor sensor;
    /**
     * The version belongs to this instance, so each sensor keeps its own. It is fetched only while
     * still empty.
     */
    private String version;
    private SensorGarlelinParam sensorParam;

    public SensorGarlelin(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public SensorGarlelin(com.garlelin.db.entity.Module module, boolean isDebug) {
        super(module, isDebug);
    }

    public SensorGarlelinParam getSensorParam() {
        return sensorParam;
    }

    public void setSensorParam(SensorGarlelinParam sensorParam) {
        this.sensorParam = sensorParam;
    }

    @Override
    public byte[] createPollData() {
        // The version is fetched before the address check, so even an unaddressed module asks for
        // it. TextUtils.isEmpty covers both null and "", so a failed fetch is retried on the next
        // poll.
        if(TextUtils.isEmpty(version)){
            version = getSoftwareVersion();
        }

        if (address == 0) {
            return null;
        }

        // Once cached, the frame is reused unchanged, so the version-dependent byte below stays
        // fixed to whatever version was known when the frame was first built.
        if (pollData != null)
            return pollData;

        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x66);
        byteQueue.push(address);
        byteQueue.push(3);
        byteQueue.push(7);

        // Versions 0001 to 0004 get 0x0a. Any other value, including a version that is still
        // empty, gets 0x1d.
        if("0001".equals(version) || "0002".equals(version) || "0003".equals(version) || "0004".equals(version)){
            byteQueue.push(0x0a);
        }else{
            byteQueue.push(0x1d);
        }
        byteQueue.pushCrc(byteQueue);
        pollData = byteQueue.peekAll();

        return pollData;
    }

    /**
     * 回复长度为8时只带检测状态，长度为12时另带两个时间参数
     *
     * @param backData 回复数据
     */
    @Override
    public void pollCallBack(byte[] backData) {
        // Replies are told apart by length alone. Status and offlineCount are updated before the
        // address check, so a reply of the right size for another address still keeps this module
        // online but reaches no listener.
        if(backData != null && backData.length == 8){
            offlineCount = 0;
            if(!"online".equals(status.getState())){
                status.setState("online");
                if(statusChangeListener != null){
                    statusChangeListener.onModuleStatusChange(this);
                }
            }

            byte add = backData[1];
            if(add != address){
                return;
            }

            byte state = backData[5];

            if(listener != null){
                // A state of 1 or more is described as on. Because the byte is signed, values from
                // 0x80 upward are negative and read as off.
                listener.onSensor(this, sensor, false, add, 1, state, 0, 0,"人体移动传感" + add + (state >= 1 ? "开" : "关"), backData);
            }
            return;
        }else if(backData != null && backData.length == 12){
            offlineCount = 0;
            if(!"online".equals(status.getState())){
                status.setState("online");
                if(statusChangeListener != null){
                    statusChangeListener.onModuleStatusChange(this);
                }
            }

            byte add = backData[1];
            if(add != address){
                return;
            }

            byte state = backData[5];
            // Bytes 6-7 and 8-9 become the two times passed to onSensor. The 8-byte branch passes
            // 0 for both.
            int resetTime = ByteUtil.byteArrayToInt(new byte[]{backData[6], backData[7]});
            int executeTime = ByteUtil.byteArrayToInt(new byte[]{backData[8], backData[9]});

            if(listener != null){
                listener.onSensor(this, sensor, false, add, 1, state, resetTime, executeTime,"人体移动传感" + add + (state >= 1 ? "开" : "关"), backData);
            }
            return;
        }else{
            // In debug mode one bad or missing reply marks the module offline at once, leaves
            // offlineCount alone and sends no sensor report.
            if(isDebug){
                if(!"offline".equals(status.getState())){
                    status.setState("offline");
                    if(statusChangeListener != null){
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
                return;
            }
            // Otherwise the counter runs 1 to 10 silently, and only the 11th consecutive bad reply
            // logs the bytes, resets it, goes offline and reports the sensor off. A good reply in
            // between restarts the count.
            offlineCount++;
            if (offlineCount > 10) {
                logger.e("探测器答复数据格式错误:" + HexUtil.encodeHexStr(backData));
                offlineCount = 0;

                if(!"offline".equals(status.getState())){
                    status.setState("offline");
                    if(statusChangeListener != null){
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }

                if(listener != null){
                    listener.onSensor(this, sensor, false, address, 1, (byte) 0, 0, 0,"人体移动传感" + address + "关", backData);
                }
                return;
            }
        }
    }

    @Override
    public void addIDevice(IDevice iDevice) {
        if (iDevice instanceof Sensor) {
            sensor = (Sensor) iDevice;
        }
    }

    /**
     *     打开或关闭 LED 指示灯
     */
    public void led(boolean open, IControlCallBack controlCallBack) {
        // The length byte rises from 7 to 8 here because the on/off argument adds one byte.
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x66);
        byteQueue.push(address);
        byteQueue.push(3);
        byteQueue.push(8);
        byteQueue.push(0x0c);
        if(open){
            byteQueue.push(1);
        }else{
            byteQueue.push(0);
        }
        byteQueue.pushCrc(byteQueue);
        byte[] backData = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        if(controlCallBack != null){
            // Success is reported whenever write returns any reply, whatever its bytes.
            controlCallBack.onControl(backData != null, "");
        }
    }

    /**
     * 读取参数
     */
    public int getParam(int paramAdd) {
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x66);
        byteQueue.push(address);
        byteQueue.push(3);
        byteQueue.push(8);
        byteQueue.push(0x0e);
        byteQueue.push(paramAdd);
        byteQueue.pushCrc(byteQueue);
        byte[] backData = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        // Only a 10-byte reply with a valid CRC is read, with its bytes 6-7 forming the value. Any
        // other reply returns 0, the same result as a stored value of 0.
        if(backData != null && backData.length == 10 && CRCUtil.checkCRC(backData)){
            return ByteUtil.byteArrayToInt(new byte[]{backData[6], backData[7]});
        }else{
            return 0;
        }
    }

    /**
     * 重置
     */
    public boolean reset() {
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x66);
        byteQueue.push(address);
        byteQueue.push(3);
        byteQueue.push(7);
        byteQueue.push(0x11);
        byteQueue.pushCrc(byteQueue);
        byte[] backData = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        // True needs only a non-null reply with a valid CRC; the reply's payload is not read.
        // debug and save decide the same way.
        return backData != null && CRCUtil.checkCRC(backData);
    }

    /**
     * 设定参数，参数值占两个字节
     *
     * @param paramAddress  地址
     * @param param         参数
     */
    public boolean debug(int paramAddress, int param) {
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x66);
        byteQueue.push(address);
        byteQueue.push(3);
        // The length byte is 0x0a because this frame carries two more bytes than led's: the
        // one-byte parameter address plus the 2-byte value from intTo2Bytes.
        byteQueue.push(0x0a);
        byteQueue.push(0x0f);
        byteQueue.push(paramAddress);
        byteQueue.push(ByteUtil.intTo2Bytes(param));
        byteQueue.pushCrc(byteQueue);
        byte[] backData = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        return backData != null && CRCUtil.checkCRC(backData);
    }

    /**
     * 保存参数
     */
    public boolean save() {
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x66);
        byteQueue.push(address);
        byteQueue.push(3);
        byteQueue.push(7);
        // save uses 0x10 and reset uses 0x11. Both keep the length byte at 7 because they carry no
        // arguments.
        byteQueue.push(0x10);
        byteQueue.pushCrc(byteQueue);
        byte[] backData = SerialPortMaster.instance().write(this, byteQueue.peekAll());
        return backData != null && CRCUtil.checkCRC(backData);
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }

}
