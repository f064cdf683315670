/*
 * Decides, for a room without a key-card slot, when to switch power on or off from door, sensor,
 * motion and card events, and reports each decision as a NoCardLog through PCHandler. A door close
 * starts powerOffTask, which ticks each second, uses sureSomeone and the sensor counts to find
 * presence, and powers off after enough empty cycles. A door open without power starts
 * powerOnTask, which powers on once a sensor reports on. motion, removalCard and a later door
 * event cancel whichever task is running. The public methods and both tasks lock on this one
 * instance, because the tasks run on the timer thread.
 */
package com.garlelin.control.handler.control;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.handler.mqtt.PCHandler;
import com.garlelin.control.handler.mqtt.bean.NoCardLog;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.DeviceParams;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.SPHelper;
import com.garlelin.serialport.bean.status.SensorStatus;
import com.garlelin.serialport.dev.impl.RFID;
import com.garlelin.serialport.dev.impl.Sensor;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class NoCardHandler {

    /**
     * Created lazily by instance(), so the tasks and logs below belong to a single handler for the
     * whole process.
     */
    private static NoCardHandler instance;
    /**
     * One Timer runs both tasks on its own thread. Every task body therefore takes the handler
     * lock before touching the shared fields.
     */
    private final Timer timer = new Timer();

    /**
     * Motion source codes passed to motion(). Only MOTION_TYPE_SPEECH is handled differently
     * there. Every other code ends a running power-off check at once.
     */
    public static final int MOTION_TYPE_KEY = 1;
    public static final int MOTION_TYPE_SPEECH = 2;
    public static final int MOTION_TYPE_CLICK = 3;
    public static final int MOTION_TYPE_MODEL = 4;
    public static final int MOTION_TYPE_POLL = 5;
    public static final int MOTION_TYPE_PANEL = 6;

    private static final Logger logger = XLog.tag("NoCardHandler").build();

    /**
     * Counts one-second ticks of powerOffTask. When it reaches
     * ParamStore.noCardPowerOffCheckInterval, one presence cycle is judged and the count restarts
     * at 0.
     */
    private int powerOffCount = 0;
    /**
     * True only while a door-close check is running. motion() reads it to decide whether speech
     * may end the check.
     */
    private boolean powerOffChecking;
    private TimerTask powerOffTask;
    /**
     * Set by sureSomeone during a cycle when any sensor shows activity. It is cleared at the end
     * of each judged cycle.
     */
    private boolean someoneTag;
    /**
     * The log for the current door-close check. It is published once when the check starts and
     * again with a result. Setting it to null after the result is sent keeps a second result from
     * being published for the same check.
     */
    private NoCardLog doorCloseLog;

    /**
     * noOneCount counts empty cycles and goes back to 0 after any cycle with someone in it.
     * someOneCount is cleared only by a door close or removalCard.
     */
    private int noOneCount;
    private int someOneCount;
    private int powerOnCount = 0;
    private TimerTask powerOnTask;
    private NoCardLog doorOpenLog;
    /**
     * Set by any motion that ends a check. Once set, sureSomeone answers true at once until the
     * next door close clears it.
     */
    private boolean motionTag;
    /**
     * Used by motion() to ignore speech heard less than 10 s after the door closed.
     */
    private long closeDoorTimeStamp;
    private boolean isDoorKeepOpen;

    private NoCardHandler() {}

    /**
     * The lazy creation has no lock. The first call is expected to happen before other threads use
     * the handler.
     */
    public static NoCardHandler instance() {
        if (instance == null) {
            instance = new NoCardHandler();
        }
        return instance;
    }

    // 门磁逻辑处理================================================================================
    public synchronized void onDoorMagnetic(boolean doorValue, boolean isPMSCheckOut, boolean isDoorKeepOpen) {
        logger.i("无卡逻辑onDoorMagnetic：门:" + doorValue + ",isPMS:" + isPMSCheckOut + ",isDoorKeepOpen:" + isDoorKeepOpen);
        // Any earlier check is stopped before the new event is handled, so at most one task of
        // each kind is scheduled at a time.
        sensorsSetChecking(false);
        if (powerOffTask != null) {
            powerOffTask.cancel();
            powerOffTask = null;
        }
        if (powerOnTask != null) {
            powerOnTask.cancel();
            powerOnTask = null;
        }
        this.isDoorKeepOpen = isDoorKeepOpen;
        // Opening the door ends any power-off check. The unfinished close log is sent as
        // interrupted (type 3).
        if (doorValue) { // 门开
            powerOffChecking = false;
            if (doorCloseLog != null) {
                doorCloseLog.setCheckTime(System.currentTimeMillis());
                doorCloseLog.setCheckResult("门开，断电监测打断");
                doorCloseLog.setType("3");
                logger.i("门开，断电监测打断");
                PCHandler.instance().publishNoCardLog(doorCloseLog);
                doorCloseLog = null;
            }
            // Restarts the power-on window for this opening.
            powerOnCount = 0;
            // 门开状态 没有取电===========================================================
            if (!SysState.isPowerOn) {
                // While doorOpenLog is still pending, a repeated open does not publish another
                // "door opened without power" (type 5) log. The existing log is kept and only the
                // task is restarted.
                if (doorOpenLog == null) {
                    doorOpenLog = new NoCardLog();
                    doorOpenLog.setCloseDoorTime(System.currentTimeMillis());
                    doorOpenLog.setRoomCode(SysState.roomCode);
                    doorOpenLog.setDeviceName(AndroidUtil.getChipId());
                    doorOpenLog.setEvent("1");
                    doorOpenLog.setMessageId(UUID.randomUUID().toString().replace("-", ""));
                    doorOpenLog.setType("5");
                    doorOpenLog.setCheckResult("开门未取电");
                    logger.i("开门未取电");
                    PCHandler.instance().publishNoCardLog(doorOpenLog);
                }
                powerOnTask = new TimerTask() {
                    @Override
                    public void run() {
                        boolean powerOn = false;
                        synchronized (NoCardHandler.this) {
                            // A task that was cancelled and replaced may still run one last time.
                            // This check makes such a stale run do nothing instead of acting on
                            // the new task's state.
                            if (powerOnTask != this) {
                                return;
                            }
                            powerOnCount++;
                            // Example: with an interval of 30, the window closes on the 30th tick,
                            // about 29 s after the door opened, because the first tick runs with
                            // no delay. The log is then sent as type 5 (no one came in). The
                            // sensor check below still runs on that final tick.
                            if (powerOnCount >= ParamStore.noCardPowerOnCheckInterval) {
                                cancel();
                                if (doorOpenLog != null) {
                                    doorOpenLog.setCheckTime(System.currentTimeMillis());
                                    doorOpenLog.setType("5");
                                    logger.i("PowerOnTask type = 5");
                                    PCHandler.instance().publishNoCardLog(doorOpenLog);
                                    doorOpenLog = null;
                                }
                                powerOnTask = null;
                            }
                            // Any sensor that is on counts as someone entering. checkSensors has
                            // already written the sensor name into doorOpenLog, so the log goes
                            // out as type 4.
                            if (checkSensors()) {
                                if (doorOpenLog != null) {
                                    doorOpenLog.setCheckTime(System.currentTimeMillis());
                                    doorOpenLog.setType("4");
                                    logger.i("PowerOnTask type = 4");
                                    PCHandler.instance().publishNoCardLog(doorOpenLog);
                                    doorOpenLog = null;
                                }
                                powerOn = true;
                                cancel();
                                powerOnTask = null;
                            }
                        }
                        // Powered on outside the lock: it can write to the bus, whose poll thread
                        // calls into this handler while holding the bus lock.
                        if (powerOn) {
                            PowerControl.powerOn(ModelStore.instance().findModelByType("1"));
                            PollModuleHandler.instance().resetDoorOpenTimeStamp();
                        }
                    }
                };
                // Runs with no delay and then once per second until it is cancelled.
                timer.schedule(powerOnTask, 0, 1000);
            } else {
                // The room already has power, so no window is needed. Only a type 2 "door opened
                // while powered" log is sent.
                PollModuleHandler.instance().resetDoorOpenTimeStamp();
                NoCardLog doorOpenActiveLog = new NoCardLog();
                doorOpenActiveLog.setCloseDoorTime(System.currentTimeMillis());
                doorOpenActiveLog.setRoomCode(SysState.roomCode);
                doorOpenActiveLog.setDeviceName(AndroidUtil.getChipId());
                doorOpenActiveLog.setEvent("1");
                doorOpenActiveLog.setMessageId(UUID.randomUUID().toString().replace("-", ""));
                doorOpenActiveLog.setCheckTime(System.currentTimeMillis());
                doorOpenActiveLog.setCheckResult("取电状态下门开");
                doorOpenActiveLog.setType("2");
                logger.i("取电状态下门开");
                PCHandler.instance().publishNoCardLog(doorOpenActiveLog);
            }
        } else { // 门关=========================================================================
            // Every door close starts a fresh check: the cycle and presence counters are cleared,
            // and the sensors are switched to checking with new timestamps.
            powerOffChecking = true;
            closeDoorTimeStamp = System.currentTimeMillis();
            noOneCount = 0;
            someOneCount = 0;
            // 所有红外传感器都开始进行判断
            sensorsSetChecking(true);
            // A close that arrives while an earlier close check is still running replaces it. The
            // old log is sent as interrupted, with the reason set by whether this close came from
            // a PMS checkout.
            if (doorCloseLog != null) {
                if (isPMSCheckOut) {
                    doorCloseLog.setCheckTime(System.currentTimeMillis());
                    doorCloseLog.setType("3");
                    doorCloseLog.setCheckResult("PMS退房，上一次断电检测打断");
                    logger.i("PMS退房，上一次断电检测打断");
                } else {
                    doorCloseLog.setCheckTime(System.currentTimeMillis());
                    doorCloseLog.setType("3");
                    doorCloseLog.setCheckResult("门关，上一次断电检测打断");
                    logger.i("门关，上一次断电检测打断");
                }
                PCHandler.instance().publishNoCardLog(doorCloseLog);
                doorCloseLog = null;
            }
            doorCloseLog = new NoCardLog();
            doorCloseLog.setRoomCode(SysState.roomCode);
            doorCloseLog.setDeviceName(AndroidUtil.getChipId());
            // Event code for the new check: 3 for PMS checkout, 5 for keep-open mode, 0 for a
            // normal close. PMS checkout takes priority when both flags are set.
            if (isPMSCheckOut) {
                logger.i("doorCloseLog event = 3");
                doorCloseLog.setEvent("3");
            } else if (isDoorKeepOpen) {
                logger.i("doorCloseLog event = 5");
                doorCloseLog.setEvent("5");
            } else {
                logger.i("doorCloseLog event = 0");
                doorCloseLog.setEvent("0");
            }
            doorCloseLog.setMessageId(UUID.randomUUID().toString().replace("-", ""));
            doorCloseLog.setCloseDoorTime(System.currentTimeMillis());
            // The opening publish has no type or check time yet. The same object, with the same
            // messageId, is published again when a result is reached.
            PCHandler.instance().publishNoCardLog(doorCloseLog);
            powerOffCount = 0;
            motionTag = false;
            // isDoorKeepOpen inside this task is the parameter captured at this door close. Any
            // later door event cancels this task anyway.
            powerOffTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (NoCardHandler.this) {
                        if (powerOffTask != this) {
                            return;
                        }
                        // 判断红外传感器========================================================
                        if (sureSomeone()) {
                            if (!isDoorKeepOpen) {
                                powerOffChecking = false;
                                sensorsSetChecking(false);
                                cancel();
                                powerOffTask = null;
                                return;
                            }
                        }
                        // When the check ends above, this tick returns before the cycle counting
                        // below.
                        powerOffCount++;
                        // One cycle is judged every noCardPowerOffCheckInterval ticks. Example:
                        // with an interval of 10, cycles end on ticks 10, 20 and 30, roughly 9, 19
                        // and 29 s after the close.
                        if (powerOffCount >= ParamStore.noCardPowerOffCheckInterval) {
                            // 判断是否有人离开------------------------------------------------------------
                            if (someoneTag) { // 判断是否有人存在
                                // A cycle with someone present resets the empty-cycle run, so
                                // power-off needs an unbroken run of empty cycles.
                                noOneCount = 0;
                                someOneCount++;
                                // After 12 cycles with someone present, normal mode stops checking
                                // and leaves the power on. In keep-open mode this branch does
                                // nothing, and the task keeps running until an empty run or
                                // another event ends it.
                                if (someOneCount >= 12) {
                                    if (!isDoorKeepOpen) {
                                        if (doorCloseLog != null) {
                                            doorCloseLog.setCheckTime(System.currentTimeMillis());
                                            doorCloseLog.setType("2");
                                            doorCloseLog.setCheckResult("连续12周期都检测到有人");
                                            logger.i("连续12周期都检测到有人");
                                            PCHandler.instance().publishNoCardLog(doorCloseLog);
                                            doorCloseLog = null;
                                        }
                                        powerOffChecking = false;
                                        sensorsSetChecking(false);
                                        cancel();
                                        powerOffTask = null;
                                    }
                                }
                            } else {
                                // The number of empty cycles needed before power-off depends on
                                // the mode. Keep-open mode needs 5 when checked in and 2
                                // otherwise. Normal mode needs 3 when checked in and 2 otherwise.
                                noOneCount++;
                                if (isDoorKeepOpen) {
                                    if (SysState.pmsIsCheckIn) {
                                        if (noOneCount >= 5) {
                                            //  如果判断出来断电
                                            if (doorCloseLog != null) {
                                                doorCloseLog.setType("1");
                                                doorCloseLog.setCheckTime(System.currentTimeMillis());
                                                // Power duration is in seconds. Example: powered on
                                                // 7,200,000 ms earlier gives 7200. A powerOnTime of
                                                // 0 leaves the duration unset.
                                                if (SysState.powerOnTime != 0) {
                                                    doorCloseLog.setPowerDuration((System.currentTimeMillis() - SysState.powerOnTime) / 1000);
                                                }
                                                doorCloseLog.setCheckResult("连续" + noOneCount + "个周期都未检测到有人");
                                                logger.i("连续" + noOneCount + "个周期都未检测到有人");
                                                PCHandler.instance().publishNoCardLog(doorCloseLog);
                                                doorCloseLog = null;
                                            }
                                            powerOffChecking = false;
                                            sensorsSetChecking(false);
                                            // 执行断电
                                            PowerControl.powerOff(ModelStore.instance().findModelByType("2"));
                                            cancel();
                                            powerOffTask = null;
                                        }
                                    } else {
                                        if (noOneCount >= 2) {
                                            //  如果判断出来断电
                                            if (doorCloseLog != null) {
                                                doorCloseLog.setType("1");
                                                doorCloseLog.setCheckTime(System.currentTimeMillis());
                                                if (SysState.powerOnTime != 0) {
                                                    doorCloseLog.setPowerDuration((System.currentTimeMillis() - SysState.powerOnTime) / 1000);
                                                }
                                                doorCloseLog.setCheckResult("连续" + noOneCount + "个周期都未检测到有人");
                                                logger.i("连续" + noOneCount + "个周期都未检测到有人");
                                                PCHandler.instance().publishNoCardLog(doorCloseLog);
                                                doorCloseLog = null;
                                            }
                                            powerOffChecking = false;
                                            sensorsSetChecking(false);
                                            // 执行断电
                                            PowerControl.powerOff(ModelStore.instance().findModelByType("2"));
                                            cancel();
                                            powerOffTask = null;
                                        }
                                    }
                                } else {
                                    if (SysState.pmsIsCheckIn) {
                                        if (noOneCount >= 3) {
                                            // 如果判断出来断电
                                            if (doorCloseLog != null) {
                                                doorCloseLog.setType("1");
                                                doorCloseLog.setCheckTime(System.currentTimeMillis());
                                                if (SysState.powerOnTime != 0) {
                                                    doorCloseLog.setPowerDuration((System.currentTimeMillis() - SysState.powerOnTime) / 1000);
                                                }
                                                doorCloseLog.setCheckResult("连续" + noOneCount + "个周期都未检测到有人");
                                                logger.i("连续" + noOneCount + "个周期都未检测到有人");
                                                PCHandler.instance().publishNoCardLog(doorCloseLog);
                                                doorCloseLog = null;
                                            }
                                            powerOffChecking = false;
                                            sensorsSetChecking(false);
                                            // 执行断电
                                            PowerControl.powerOff(ModelStore.instance().findModelByType("2"));
                                            cancel();
                                            powerOffTask = null;

                                        }
                                    } else {
                                        if (noOneCount >= 2) {
                                            // 如果判断出来断电
                                            if (doorCloseLog != null) {
                                                doorCloseLog.setType("1");
                                                doorCloseLog.setCheckTime(System.currentTimeMillis());
                                                if (SysState.powerOnTime != 0) {
                                                    doorCloseLog.setPowerDuration((System.currentTimeMillis() - SysState.powerOnTime) / 1000);
                                                }
                                                doorCloseLog.setCheckResult("连续" + noOneCount + "个周期都未检测到有人");
                                                logger.i("连续" + noOneCount + "个周期都未检测到有人");
                                                PCHandler.instance().publishNoCardLog(doorCloseLog);
                                                doorCloseLog = null;
                                            }
                                            powerOffChecking = false;
                                            sensorsSetChecking(false);
                                            // 执行断电
                                            PowerControl.powerOff(ModelStore.instance().findModelByType("2"));
                                            cancel();
                                            powerOffTask = null;

                                        }
                                    }
                                }
                            }
                            // Runs at the end of every judged cycle, including the one that just
                            // ended the task. The next cycle therefore starts with zeroed sensor
                            // counts and no presence flag.
                            someoneTag = false; // 重置有人标志
                            // 重置总结果
                            resetSensorCount();
                            powerOffCount = 0;
                        }
                    }
                }
            };

            // Runs with no delay and then once per second. The first tick already calls
            // sureSomeone.
            timer.schedule(powerOffTask, 0, 1000);
        }
    }

    /**
     * Returns on the first sensor whose state is on. It writes type 4 and that sensor's Chinese
     * name into doorOpenLog, if one is pending. Returns false when there are no sensors.
     */
    private boolean checkSensors() {
        for (Sensor s : DeviceStore.instance().getSensors()) {
            if (s.getState().isOn()) {
                if (doorOpenLog != null) {
                    doorOpenLog.setType("4");
                    doorOpenLog.setCheckResult(s.getDevice().getDeviceName().getZh() + "检测到有人");
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Turning checking on also sets both last-seen timestamps to now, so the counting windows
     * start at the moment of the call. notifyState is called for each sensor in both directions.
     */
    private void sensorsSetChecking(boolean checking) {
        for (Sensor s : DeviceStore.instance().getSensors()) {
            SensorStatus status = s.getState();
            status.setChecking(checking);
            if (checking) {
                status.setLastTimeStamp(System.currentTimeMillis());
                status.setLastTimeStampWithout2(System.currentTimeMillis());
            }
            s.notifyState(status);
        }
    }

    /**
     * Clears the per-cycle counters and the big-movement flag for each sensor. Unlike
     * sensorsSetChecking, it does not call notifyState.
     */
    private void resetSensorCount() {
        for (Sensor s : DeviceStore.instance().getSensors()) {
            SensorStatus status = s.getState();
            status.setCount(0);
            status.setCountWithout2(0);
            status.setBigMoveOcc(false);
        }
    }

    /**
     * Decides presence for one tick. A motion flag wins first. Then each sensor can mark
     * someoneTag, and a single sensor with 3 or more valid periods ends the check in normal mode.
     * Next, the valid periods summed across sensors are compared with 3. Last comes an inserted
     * card. In normal mode, the first true result publishes doorCloseLog as type 2.
     */
    private boolean sureSomeone() {
        List<Sensor> sensors = DeviceStore.instance().getSensors();
        if (motionTag) {
            return true;
        }
        int pollCount = 0;
        for (Sensor s : sensors) {
            SensorStatus status = s.getState();
            // When checked in, the sensor's plain count is used. When not checked in,
            // countWithout2 is used. In both cases, a keep time of 30 s or more also marks
            // presence.
            if (SysState.pmsIsCheckIn) {
                if (status.getCount() >= 1 || status.getKeepTime() >= 30000L) {
                    someoneTag = true;
                }
            } else {
                if (status.getCountWithout2() >= 1 || status.getKeepTime() >= 30000L) {
                    someoneTag = true;
                }
            }

            int count = status.getValidPeriodCount();
            // 类型为3的传感器不参与数量计算
            if (s.getSensorType() != 3) {
                pollCount += count;
            }
            // If a sensor reaches 3 here, the loop stops. Sensors later in the list then do not
            // set someoneTag on this tick.
            if (count >= 3) {
                if (!isDoorKeepOpen) {
                    if (doorCloseLog != null) {
                        doorCloseLog.setCheckTime(System.currentTimeMillis());
                        doorCloseLog.setType("2");
                        // Building the sensor name may throw. In that case a fixed message without
                        // the name is used.
                        try {
                            doorCloseLog.setCheckResult("传感" + s.getDevice().getDeviceName().getZh() + "20秒有人判断窗口，判断有人的次数大于3次");
                        } catch (Exception ex) {
                            doorCloseLog.setCheckResult("单个传感器20秒有人判断窗口，判断有人的次数不小于3次");
                        }
                        logger.i("单个传感20秒有人判断窗口，判断有人的次数不小于3次");
                        PCHandler.instance().publishNoCardLog(doorCloseLog);
                        doorCloseLog = null;
                    }
                    return true;
                }
            }
        }
        if (pollCount >= 3) {
            if (!isDoorKeepOpen) {
                if (doorCloseLog != null) {
                    doorCloseLog.setCheckTime(System.currentTimeMillis());
                    doorCloseLog.setType("2");
                    doorCloseLog.setCheckResult("多个传感在20秒有人判断窗口期内判断有人的次数不小于3次");
                    logger.i("多个传感在20秒有人判断窗口期内判断有人的次数不小于3次");
                    PCHandler.instance().publishNoCardLog(doorCloseLog);
                    doorCloseLog = null;
                }
                return true;
            }
        }
        // An inserted card means presence even in keep-open mode. The only exception is when the
        // first RFID device's parameters mark it disabled with "1", which returns false with no
        // log.
        if (SysState.isCardInserted) {
            List<RFID> rfids = DeviceStore.instance().getRFIDs();
            if (rfids != null && !rfids.isEmpty()) {
                RFID rfid = rfids.get(0);
                if (rfid != null) {
                    Device device = rfid.getDevice();
                    if (device != null) {
                        DeviceParams params = device.getDeviceParams();
                        if (params != null) {
                            String disable = params.getDisable();
                            if ("1".equals(disable)) {
                                return false;
                            }
                        }
                    }
                }
            }
            // This log is published even in keep-open mode. Later results of the same check then
            // find doorCloseLog null and publish nothing.
            if (doorCloseLog != null) {
                doorCloseLog.setCheckTime(System.currentTimeMillis());
                doorCloseLog.setType("2");
                doorCloseLog.setCheckResult("检测到取电卡");
                logger.i("检测到取电卡");
                PCHandler.instance().publishNoCardLog(doorCloseLog);
                doorCloseLog = null;
            }
            return true;
        }
        return false;
    }

    // 动作判断====================================================================================
    public synchronized void motion(int type, String desc) {
        // Handles any sign of a person. In an unpowered room it first switches power on through
        // noOneToSomeone and drops the pending door-open log without publishing it. Then, unless
        // keep-open logic restarts the check, it ends any running power-off check and publishes
        // the close log as type 2 with desc as its reason.
        logger.i("有动作：" + type + "---" + desc);
        if (!SysState.isPowerOn) {
            noOneToSomeone(desc);
            if (powerOnTask != null) {
                powerOnTask.cancel();
                powerOnTask = null;
            }
            doorOpenLog = null;
            if (isDoorKeepOpen) {
                // With noCardLogic "0" or "1" in keep-open mode, the motion restarts a keep-open
                // close check through the same door-close path and returns. The lock is
                // re-entrant, so this nested call does not block.
                if ("0".equals(ParamStore.noCardLogic) || "1".equals(ParamStore.noCardLogic)) {
                    onDoorMagnetic(false, false, true);
                    return;
                }
            }
        }

        // closeDoorTimeStamp stays 0 until the first door close, but powerOffChecking is false
        // until then, so speech is still ignored.
        long timeSpan = System.currentTimeMillis() - closeDoorTimeStamp;
        if (type == MOTION_TYPE_SPEECH) {
            // Speech counts only during a check and only 10 s or more after the close. Example:
            // speech 8 s after the close is ignored and the check keeps running.
            if (powerOffChecking && timeSpan >= 10000) {
                motionTag = true;
                powerOffChecking = false;
                sensorsSetChecking(false);
                if (powerOffTask != null) {
                    powerOffTask.cancel();
                    powerOffTask = null;
                }
                if (doorCloseLog != null) {
                    doorCloseLog.setCheckTime(System.currentTimeMillis());
                    doorCloseLog.setType("2");
                    doorCloseLog.setCheckResult(desc);
                    logger.i("doorCloseLog type = 2");
                    PCHandler.instance().publishNoCardLog(doorCloseLog);
                    doorCloseLog = null;
                }
            }
        } else {
            // Non-speech motion stops the check whether or not one is running. If no close log is
            // pending, nothing is published.
            motionTag = true;
            powerOffChecking = false;
            sensorsSetChecking(false);
            if (powerOffTask != null) {
                powerOffTask.cancel();
                powerOffTask = null;
            }
            if (doorCloseLog != null) {
                doorCloseLog.setCheckTime(System.currentTimeMillis());
                doorCloseLog.setType("2");
                doorCloseLog.setCheckResult(desc);
                logger.i("doorCloseLog type = 2");
                PCHandler.instance().publishNoCardLog(doorCloseLog);
                doorCloseLog = null;
            }
        }
    }

    /**
     * Sets the shared power flag, stores it in SPHelper, and records the power-on time that later
     * power-off logs use for duration. It powers the room through the no-one-to-someone model
     * rather than PowerControl, and then publishes a type 7 log.
     */
    private void noOneToSomeone(String desc) {
        SysState.isPowerOn = true;
        SPHelper.instance().putData("isPowerOn", true);
        // 判断到有人动作后，重置门再次打开的时间戳
        PollModuleHandler.instance().resetDoorOpenTimeStamp();
        SysState.powerOnTime = System.currentTimeMillis();
        ModelControl.executeModel(ModelStore.instance().getNoOneToSomeOneModel());

        NoCardLog noCardLog = new NoCardLog();
        noCardLog.setCloseDoorTime(System.currentTimeMillis());
        noCardLog.setDeviceName(AndroidUtil.getChipId());
        noCardLog.setRoomCode(SysState.roomCode);
        noCardLog.setMessageId(UUID.randomUUID().toString().replaceAll("-", ""));
        noCardLog.setCheckTime(System.currentTimeMillis());
        noCardLog.setType("7");
        noCardLog.setCheckResult("无人变有人：" + desc);
        logger.i("无人变有人：" + desc);
        PCHandler.instance().publishNoCardLog(noCardLog);
    }

    /**
     * Stops both tasks, cuts power with the type "2" model and zeros every counter. It then sends
     * any unfinished close log as type 1 and publishes its own type 1 log with event 4. The
     * pending door-open log is dropped without being published.
     */
    public synchronized void removalCard() {
        powerOffChecking = false;
        sensorsSetChecking(false);
        if (powerOffTask != null) {
            powerOffTask.cancel();
            powerOffTask = null;
        }
        if (powerOnTask != null) {
            powerOnTask.cancel();
            powerOnTask = null;
        }
        PowerControl.powerOff(ModelStore.instance().findModelByType("2"));
        noOneCount = 0;
        someOneCount = 0;
        powerOffCount = 0;
        someoneTag = false;
        if (doorCloseLog != null) {
            doorCloseLog.setCheckTime(System.currentTimeMillis());
            doorCloseLog.setCheckResult("removal card指令打断");
            doorCloseLog.setType("1");
            PCHandler.instance().publishNoCardLog(doorCloseLog);
            doorCloseLog = null;
        }
        doorOpenLog = null;

        NoCardLog noCardLog = new NoCardLog();
        noCardLog.setEvent("4");
        noCardLog.setCloseDoorTime(System.currentTimeMillis());
        noCardLog.setDeviceName(AndroidUtil.getChipId());
        noCardLog.setRoomCode(SysState.roomCode);
        noCardLog.setCheckTime(System.currentTimeMillis());
        noCardLog.setType("1");
        noCardLog.setMessageId(UUID.randomUUID().toString().replaceAll("-", ""));
        noCardLog.setCheckResult("removal card指令断电");
        logger.i("removal card指令打断");
        PCHandler.instance().publishNoCardLog(noCardLog);
    }

    /**
     * Forwards a sensor event only when its status is flagged as changed. The flag is cleared only
     * when a record is actually published. If neither branch applies, the flag stays set and a
     * later call may still send the event.
     */
    public synchronized void eventRecord(
            SensorStatus sensorStatus,
            String eventType,
            String eventName,
            String eventSource,
            String eventValue) {
        if (sensorStatus.isChange()) {
            // During a close check, the event is linked to the check through the log's messageId.
            if (doorCloseLog != null) {
                PCHandler.instance().publishEventRecord(
                        doorCloseLog.getMessageId(),
                        eventType,
                        eventName,
                        eventSource,
                        eventValue
                );
                sensorStatus.setChange(false);
            }
            // In an unpowered room, the event is sent with no messageId. If a close log also
            // exists, both branches run, so one change produces one linked record and one unlinked
            // record.
            if (!SysState.isPowerOn) {
                PCHandler.instance().publishEventRecord(null, eventType, eventName, eventSource, eventValue);
                sensorStatus.setChange(false);
            }
        }
    }
}
