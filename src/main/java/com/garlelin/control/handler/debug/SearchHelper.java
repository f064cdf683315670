/*
 * Runs a background scan of the RS485 addresses held in ConfigHelper.devTypes, asks each address
 * once per round, and passes each module that answers to CreateHelper. search replaces any running
 * scan with a new thread. That thread keeps looping only while it is still the one stored in
 * searchThread, so stop just clears the field and interrupts. walk serves both the scan and
 * getNoSearchModuleCount, so a count and a round visit the same addresses in the same order.
 * Probes build new Module records and judge a reply by the state that the module class sets in its
 * poll callback.
 */
package com.garlelin.control.handler.debug;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.handler.debug.bean.Brand;
import com.garlelin.control.handler.debug.bean.DevType;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.module.IPollModule;
import com.garlelin.serialport.module.impl.AirConditionerLaFei;
import com.garlelin.serialport.module.impl.AirConditionerSH;
import com.garlelin.serialport.module.impl.InfraredGarlelin;
import com.garlelin.serialport.module.impl.KeyPanelLaFei;
import com.garlelin.serialport.module.impl.MotorAok;
import com.garlelin.serialport.module.impl.MotorDooYa;
import com.garlelin.serialport.module.impl.SensorGarlelin;
import com.garlelin.serialport.module.impl.SensorGwGarlelin;

/**
 * RS485 模块搜索。按 ConfigHelper 的搜索设置(自有设备的地址，勾选品牌的地址)逐个询问尚未发现的地址：
 * 用该类模块自己的轮询帧(自有设备用硬件版本查询)问一次，答复的模块经 CreateHelper 建立。
 * 向 init 传入的 Handler 报告：what 1，obj 为正在搜索的模块类型，一轮结束时为 ""；what 2，发现一个模块。
 * 一轮结束后重新开始，直到 stop。
 */
public class SearchHelper {
    private static final Logger logger = XLog.tag("SearchHelper").build();

    /**
     * CreateHelper 建立的模块记录的编号，每建一个记录加一
     */
    public static int moduleCode;

    /**
     * Set by init; while it is null, sendMessage drops every report.
     */
    private static Handler handler;
    /**
     * The only thread allowed to scan. It is volatile so the running thread sees a cleared or
     * replaced value at its next isSearching check.
     */
    private static volatile Thread searchThread;

    public static void init(Handler h) {
        handler = h;
    }

    /**
     * @param moduleType "all"：自有设备及所有勾选的品牌；"garlelin"：自有设备；其他：该模块类型的勾选品牌
     */
    public static void search(String moduleType) {
        // After this the previous thread is no longer current and exits at its next check, even if
        // it is still inside a serial write.
        stop();
        Thread thread = new Thread(() -> {
            while (isSearching()) {
                walk(moduleType, true);
                // Checked again so that a round cut short by stop does not send the end-of-round
                // report.
                if (!isSearching()) {
                    return;
                }
                sendMessage(1, "");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt from stop during the pause ends the thread at once.
                    return;
                }
            }
        });
        // Assigned before start so that the new thread's first isSearching check already finds
        // itself.
        searchThread = thread;
        thread.start();
    }

    public static void stop() {
        Thread thread = searchThread;
        // Clearing the field is what ends the loop; the interrupt only wakes the thread from its
        // one-second sleep.
        searchThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * 一轮搜索要询问的地址数
     */
    public static int getNoSearchModuleCount(String moduleType) {
        // Runs walk without probing, so there is no serial traffic and no report. The result
        // reflects checkAddressEnable at this moment.
        return walk(moduleType, false);
    }

    private static boolean isSearching() {
        // True only on the thread stored by search. Callers on other threads, such as
        // getNoSearchModuleCount, always get false, which is why walk tests this only when
        // probing.
        return searchThread == Thread.currentThread();
    }

    /**
     * 遍历该类型尚未发现的地址并计数，probe 为 true 时逐个询问
     */
    private static int walk(String moduleType, boolean probe) {
        // Example with "all": own addresses [1, 2] both enabled, plus one checked brand with [3]
        // enabled, gives 3.
        int count = 0;
        boolean all = "all".equals(moduleType);
        for (DevType devType : ConfigHelper.devTypes) {
            // Type 999 holds its addresses on the DevType itself; every other type lists its
            // addresses per brand.
            if (devType.getType() == 999) {
                if (!all && !"garlelin".equals(moduleType)) {
                    continue;
                }
                for (Integer address : devType.getAddresses()) {
                    // Checked before each address so that stop ends a probing round within one
                    // probe; counting never exits early.
                    if (probe && !isSearching()) {
                        return count;
                    }
                    // Own devices are checked under the type "garlelin", not under the DevType's
                    // name.
                    if (ConfigHelper.checkAddressEnable(address, "garlelin")) {
                        count++;
                        if (probe) {
                            sendMessage(1, "garlelin");
                            if (searchGarlelin(address)) {
                                sendMessage(2, "garlelin");
                            }
                        }
                    }
                }
            } else {
                for (Brand brand : devType.getBrands()) {
                    String type = brand.getModuleType();
                    // Unchecked brands and brands with no address list are skipped even under
                    // "all". A specific type must equal the brand's moduleType exactly.
                    if (!brand.isChecked() || brand.getAddresses() == null || (!all && !type.equals(moduleType))) {
                        continue;
                    }
                    for (Integer address : brand.getAddresses()) {
                        if (probe && !isSearching()) {
                            return count;
                        }
                        if (ConfigHelper.checkAddressEnable(address, type)) {
                            count++;
                            if (probe) {
                                // The type report is sent before the probe, so the receiver knows
                                // what is being asked while the serial write runs.
                                sendMessage(1, type);
                                if (searchBrand(type, address)) {
                                    sendMessage(2, type);
                                }
                            }
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * 自有模块都答复硬件版本查询(红外模块以它为轮询)。执行器由版本区分，
     * 其他版本再用网关、人体传感的轮询区分，都不答复的是红外模块。
     */
    private static boolean searchGarlelin(int address) {
        // An empty version means no reply, and the address is not claimed.
        String version = new InfraredGarlelin(probeModule(address, "garlelin"), true).getHardwareVersion();
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        logger.i("地址" + address + "硬件版本:" + version);
        // 0206 creates a PWM actuator; 0201, 0203 and 0204 create an actuator that is given the
        // version string.
        if ("0206".equals(version)) {
            CreateHelper.createActuatorPWMGarlelin(address);
        } else if ("0201".equals(version) || "0203".equals(version) || "0204".equals(version)) {
            CreateHelper.createActuatorGarlelin(address, version);
        } else {
            // The gateway is tried first and the human sensor second. Any other version that
            // answers neither becomes an infrared module.
            Module gw = probeModule(address, "传感网关");
            // 与 CreateHelper 建立网关时的配置相同
            gw.setParams("{\"config\":\"07\"}");
            if (answers(new SensorGwGarlelin(gw, true))) {
                CreateHelper.createSensorGwGarlelin(address);
            } else if (answers(new SensorGarlelin(probeModule(address, "人体微波"), true))) {
                CreateHelper.createSensorGarlelin(address);
            } else {
                CreateHelper.createInfraredGarlelin(address);
            }
        }
        // True whenever a version came back, including the infrared fallback.
        return true;
    }

    /**
     * A module type not listed in the switch returns false without any serial traffic.
     */
    private static boolean searchBrand(String moduleType, int address) {
        Module module = probeModule(address, moduleType);
        switch (moduleType) {
            case "拉菲开关":
                if (answers(new KeyPanelLaFei(module, true))) {
                    CreateHelper.createKeyPanelLaFei(address);
                    return true;
                }
                break;
            case "MotorDooYa":
                if (answers(new MotorDooYa(module, true))) {
                    CreateHelper.createMotorDooYa(address);
                    return true;
                }
                break;
            case "MotorAOK":
                if (answers(new MotorAok(module, true))) {
                    CreateHelper.createMotorAOK(address);
                    return true;
                }
                break;
            case "拉菲空调面板":
                if (answers(new AirConditionerLaFei(module, false, true))) {
                    CreateHelper.createAirConditionerLaFei(address);
                    return true;
                }
                break;
            case "尚惠485面板":
                if (answers(new AirConditionerSH(module, true))) {
                    CreateHelper.createAirConditionerSH(address);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 发一次模块的轮询帧，由模块自己判断答复，在线即存在
     */
    private static boolean answers(IPollModule module) {
        byte[] data = module.createPollData();
        // A module class that builds no poll frame counts as not answering.
        if (data == null) {
            return false;
        }
        // The raw write result goes to pollCallBack. The address counts as present only when the
        // state that pollCallBack leaves is "online".
        module.pollCallBack(SerialPortMaster.instance().write(module, data));
        return "online".equals(module.getModuleStatus().getState());
    }

    /**
     * Only the name and the RS485 address are set, with the address stored as decimal text.
     */
    private static Module probeModule(int address, String name) {
        Module module = new Module();
        module.setModuleName(name);
        module.setRs485Address(String.valueOf(address));
        return module;
    }

    private static void sendMessage(int what, String obj) {
        if (handler != null) {
            // A new Message is built for each call because an Android Message cannot be sent again
            // once queued.
            Message message = new Message();
            message.what = what;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }
}
