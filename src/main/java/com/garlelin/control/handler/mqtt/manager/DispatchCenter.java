/*
 * Runs timed automatic control of air conditioners and exhaust ventilators from the schedule in
 * SysState.dispatchingInfo, and the runnables act only while SysState.isPowerOn is false. deal()
 * cancels any pending callbacks and starts the enabled loops on a main-looper Handler. The
 * runnables only read state and schedule, while the device commands run on GlobalThreadPool. The
 * AC loop re-checks its time window every minute. The exhaust loop alternates two runnables, one
 * that opens ventilators and one that closes them, each posting the other after a configured
 * number of minutes, and stop() cancels all three.
 */
package com.garlelin.control.handler.mqtt.manager;

import android.os.Handler;
import android.os.Looper;

import com.garlelin.control.handler.control.AcControl;
import com.garlelin.control.handler.control.VenControl;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.Util;
import com.garlelin.sdk.utils.DateUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.Ventilator;

import java.util.List;

public class DispatchCenter {
    private static DispatchCenter instance;
    /**
     * One Handler is shared by all three runnables, so removeCallbacks in deal() and stop()
     * reaches every pending post, and each run() executes on the main thread.
     */
    private final Handler handler;

    private DispatchCenter() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the instance lazily on the first call and returns the same one afterwards.
     */
    public static DispatchCenter getInstance() {
        if (instance == null) {
            instance = new DispatchCenter();
        }
        return instance;
    }

    /**
     * Restarts dispatching from the current SysState.dispatchingInfo. The three removals come
     * first so that calling deal again after a schedule change does not leave an older loop
     * running beside the new one. With dispatchingInfo null, everything simply stays stopped. For
     * exhaust only the opening runnable is posted, because it schedules the closing one itself.
     */
    public void deal() {
        stopAcRunnable();
        stopCloseExhaustRunnable();
        stopOpenExhaustRunnable();
        if (SysState.dispatchingInfo == null) {
            return;
        }
        boolean openExhaustDispatching = SysState.dispatchingInfo.isOpenExhaustDispatching();
        boolean openAirDispatching = SysState.dispatchingInfo.isOpenAirDispatching();
        if (openExhaustDispatching) {
            handler.post(openExhaustRunnable);
        }
        if (openAirDispatching) {
            handler.post(acRunnable);
        }
    }

    /**
     * On each run, formats the current time as HH:mm and compares it with the air start/end
     * window. Inside the window, closed units are opened; outside it, open units are closed. Units
     * whose state is null are skipped, and units already in the wanted state are left alone.
     */
    private final Runnable acRunnable = new Runnable() {
        @Override
        public void run() {
            if (SysState.dispatchingInfo == null) {
                return;
            }
            if (!SysState.isPowerOn) {
                String airStartTime = SysState.dispatchingInfo.getAirStartTime();
                String airEndTime = SysState.dispatchingInfo.getAirEndTime();
                List<AirCondition> airConditions = DeviceStore.instance().getAirConditions();
                if (!airConditions.isEmpty()) {
                    boolean inCurrentRange = DateUtil.isTimeInRange(airStartTime, airEndTime, DateUtil.format(System.currentTimeMillis(), "HH:mm"));
                    if (inCurrentRange) { //当前在启动时间内，打开已关闭的空调
                        // The device commands run off the main thread over the list fetched on
                        // this tick, so units added to DeviceStore later are picked up on the next
                        // minute.
                        GlobalThreadPool.getPool().execute(() -> {
                            for (AirCondition airCondition : airConditions) {
                                ACStatus state = airCondition.getState();
                                if (state == null) {
                                    continue;
                                }
                                String connectStatus = state.getState();
                                String model = state.getModel();
                                String wind = state.getWind();
                                float tem = state.getTem();
                                // A stored mode that fails the limit check is replaced by the
                                // default mode, so the command carries the default mode instead of
                                // the stored one.
                                if (!Util.isInLimitModes(model)) {
                                    model = Util.getDefaultMode();
                                }
                                if ("close".equals(connectStatus)) {
                                    // The temperature is truncated to int, so 25.7 becomes 25. If
                                    // that value is not enabled for the chosen mode, the mode's
                                    // default temperature is sent instead.
                                    if (!Util.isTemEnabled((int) tem, model)) {
                                        int defaultTem = Util.getDefaultTem(model);
                                        AcControl.ac(airCondition, null, AcControl.createAcControlEntity("open", model, wind, null, defaultTem, state.getRoomTem()), false, false, null);
                                    } else {
                                        AcControl.ac(airCondition, null, AcControl.createAcControlEntity("open", model, wind, null, (int) tem, state.getRoomTem()), false, false, null);
                                    }
                                }
                            }
                        });
                    } else { //不在启动时间内，关闭已打开的空调
                        GlobalThreadPool.getPool().execute(() -> {
                            for (AirCondition airCondition : airConditions) {
                                ACStatus state = airCondition.getState();
                                if (state == null) {
                                    continue;
                                }
                                String connectStatus = state.getState();
                                String model = state.getModel();
                                String wind = state.getWind();
                                float tem = state.getTem();
                                if (!Util.isInLimitModes(model)) {
                                    model = Util.getDefaultMode();
                                }
                                if ("open".equals(connectStatus)) {
                                    // Closing sends the same mode and temperature substitutions as
                                    // opening, so the stored settings sent with the close command
                                    // stay within the limits.
                                    if (!Util.isTemEnabled((int) tem, model)) {
                                        int defaultTem = Util.getDefaultTem(model);
                                        AcControl.ac(airCondition, null, AcControl.createAcControlEntity("close", model, wind, null, defaultTem, state.getRoomTem()), false, false, null);
                                    } else {
                                        AcControl.ac(airCondition, null, AcControl.createAcControlEntity("close", model, wind, null, (int) tem, state.getRoomTem()), false, false, null);
                                    }
                                }
                            }
                        });
                    }
                }
            }
            // Reposted on every run, including ticks where power is on or no air conditioners
            // exist, so the check repeats every 60000 ms. Only a null dispatchingInfo at the top
            // ends this loop.
            handler.postDelayed(acRunnable, 60 * 1000);
        }
    };
    /**
     * Opening half of the exhaust cycle. Inside the exhaust window, closed ventilators are opened,
     * gated on humidity when the humidity condition is on. Outside the window, open ones are
     * closed. Whenever dispatchingInfo is non-null, it then posts closeExhaustRunnable.
     */
    private final Runnable openExhaustRunnable = new Runnable() {
        @Override
        public void run() {
            if (SysState.dispatchingInfo == null) {
                return;
            }
            if (!SysState.isPowerOn) {
                boolean openHumCondition = SysState.dispatchingInfo.isOpenHumCondition();
                String exhaustStartTime = SysState.dispatchingInfo.getExhaustStartTime();
                String exhaustEndTime = SysState.dispatchingInfo.getExhaustEndTime();
                List<Ventilator> ventilators = DeviceStore.instance().getVentilators();
                if (!ventilators.isEmpty()) {
                    boolean inCurrentRange = DateUtil.isTimeInRange(exhaustStartTime, exhaustEndTime, DateUtil.format(System.currentTimeMillis(), "HH:mm"));
                    if (inCurrentRange) { //当前在启动时间内
                        GlobalThreadPool.getPool().execute(() -> {
                            for (Ventilator ventilator : ventilators) {
                                BaseStatus state = ventilator.getState();
                                if (state == null) {
                                    continue;
                                }
                                String connectStatus = state.getState();
                                //设置启动后打开风扇，先判断状态，如果是关闭状态，则判断是否要判断湿度,如果不是关闭说明正在运行，不做操作
                                if ("close".equals(connectStatus)) {
                                    if (openHumCondition) {
                                        int humCondition = SysState.dispatchingInfo.getHumCondition();
                                        // The comparison is strictly greater: with humidity 70 and
                                        // condition 70 the ventilator stays closed, and at 71 it
                                        // opens.
                                        if (SysState.hum > humCondition) {
                                            VenControl.ventilator(ventilator, null, "open", null);
                                        }
                                    } else {
                                        VenControl.ventilator(ventilator, null, "open", null);
                                    }
                                }
                            }
                        });
                    } else {
                        GlobalThreadPool.getPool().execute(() -> {
                            for (Ventilator ventilator : ventilators) {
                                BaseStatus state = ventilator.getState();
                                if (state == null) {
                                    continue;
                                }
                                String connectStatus = state.getState();
                                if ("open".equals(connectStatus)) {
                                    VenControl.ventilator(ventilator, null, "close", null);
                                }
                            }
                        });
                    }
                }
            }
            // The close runs after exhaustExecuteTime minutes, and the L suffix keeps the
            // minutes-to-milliseconds product in long arithmetic, so 10 minutes gives 600000 ms.
            // This post happens whether or not power is on.
            handler.postDelayed(closeExhaustRunnable, SysState.dispatchingInfo.getExhaustExecuteTime() * 60000L);
        }
    };
    /**
     * Closing half of the exhaust cycle: switches every open ventilator off with no time-window
     * check, then posts openExhaustRunnable after exhaustIntervalTime minutes. With an execute
     * time of 10 and an interval of 30, ventilators run about 10 minutes out of every 40.
     */
    private final Runnable closeExhaustRunnable = new Runnable() {
        @Override
        public void run() {
            if (SysState.dispatchingInfo == null) {
                return;
            }
            if (!SysState.isPowerOn) {
                List<Ventilator> ventilators = DeviceStore.instance().getVentilators();
                GlobalThreadPool.getPool().execute(() -> {
                    for (Ventilator ventilator : ventilators) {
                        BaseStatus state = ventilator.getState();
                        if (state == null) {
                            continue;
                        }
                        String connectStatus = state.getState();
                        if ("open".equals(connectStatus)) {
                            VenControl.ventilator(ventilator, null, "close", null);
                        }
                    }
                });
                // Posted only while power is off, so a closing tick that finds power on ends the
                // exhaust cycle until deal is called again.
                handler.postDelayed(openExhaustRunnable, SysState.dispatchingInfo.getExhaustIntervalTime() * 60000L);
            }

        }
    };

    /**
     * Cancels pending posts of all three runnables. It does not switch any device off, and tasks
     * already handed to the thread pool still run.
     */
    public void stop() {
        stopCloseExhaustRunnable();
        stopOpenExhaustRunnable();
        stopAcRunnable();
    }

    private void stopAcRunnable() {
        handler.removeCallbacks(acRunnable);
    }

    private void stopOpenExhaustRunnable() {
        handler.removeCallbacks(openExhaustRunnable);
    }

    private void stopCloseExhaustRunnable() {
        handler.removeCallbacks(closeExhaustRunnable);
    }
}
