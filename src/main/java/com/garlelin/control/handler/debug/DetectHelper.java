/*
 * Turns poll-module callbacks into detection output for the UI. detect registers one singleton as
 * status listener and poll callback on every given module and passes a copy of the list to
 * SerialPortMaster.putPollModules. Each callback then feeds two channels: Android Handler messages
 * (what 4 for a module status change, 5 when a key count is raised, 6 carrying a DetectEvent) and
 * EventBus events chosen by device kind. The events map caches one mutable DetectEvent per device
 * so repeated polls with unchanged values are not re-posted, and a post flag on each cached event
 * lets a subscriber that registers later still get the current value. init must supply the Handler
 * first: without one no Handler message is sent, and module status changes are dropped entirely.
 */
package com.garlelin.control.handler.debug;

import android.os.Handler;
import android.os.Message;

import com.garlelin.control.R;
import com.garlelin.control.event.DetectAirConditionerEvent;
import com.garlelin.control.event.DetectEvent;
import com.garlelin.control.event.DetectKeyPanelEvent;
import com.garlelin.control.event.DetectSensorEvent;
import com.garlelin.control.event.DetectSensorGwEvent;
import com.garlelin.control.utils.SoundPoolUtil;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.bean.status.KeyStatus;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.DoorMagnetic;
import com.garlelin.serialport.dev.impl.DoorPlate;
import com.garlelin.serialport.dev.impl.FloorHeating;
import com.garlelin.serialport.dev.impl.K;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.dev.impl.RFID;
import com.garlelin.serialport.dev.impl.Rotary;
import com.garlelin.serialport.dev.impl.SOS;
import com.garlelin.serialport.dev.impl.Sensor;
import com.garlelin.serialport.listener.IModuleStatusChangeListener;
import com.garlelin.serialport.listener.IPollModuleCallback;
import com.garlelin.serialport.module.IAirConditioner;
import com.garlelin.serialport.module.IKeyPanel;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.IPollModule;
import com.garlelin.serialport.module.impl.KeyPanelLaFei;
import com.garlelin.serialport.module.impl.SensorGwGarlelin;
import com.garlelin.serialport.module.impl.SensorGarlelin;
import com.garlelin.serialport.module.impl.SensorZeTai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The constructor is private and instance() hands out a single object, so every module registered
 * through detect reports into the same events cache.
 */
public class DetectHelper implements IModuleStatusChangeListener, IPollModuleCallback {

    /**
     * Static so that init can run before the singleton exists; every sender checks it for null
     * before building a message.
     */
    private static Handler handler;

    private DetectHelper() {
    }

    /**
     * The keys are "Key"+address, "Sensor"+address+"-"+code, "Card"+address+"-"+code,
     * "AirCondition"+address, and a plain address+"-"+code for door magnetic and SOS. Entries are
     * never removed, and the cached events are changed in place and posted again.
     */
    private final HashMap<String, DetectEvent> events = new HashMap<>();


    private static DetectHelper detectHelper;

    public static void init(Handler h) {
        handler = h;
    }

    /**
     * Created on the first call and reused on every later call.
     */
    public static DetectHelper instance() {
        if (detectHelper == null) {
            detectHelper = new DetectHelper();
        }
        return detectHelper;
    }

    /**
     * Listeners are attached before the modules are handed to SerialPortMaster, so this object is
     * already registered when the first callback for them arrives.
     */
    public void detect(List<IPollModule> pollModules) {
        for (IPollModule pollModule : pollModules) {
            pollModule.setModuleStatusChangeListener(this);
            pollModule.setPollModuleCallback(this);
        }

        // putPollModules gets a copy, so later changes to the caller's list do not reach it, and
        // an empty list skips the call.
        List<IPollModule> modules = new ArrayList<>(pollModules);
        if (!modules.isEmpty()) {
            SerialPortMaster.instance().putPollModules(modules, true);
        }
    }

    @Override
    public void onModuleStatusChange(IPollModule module) {
        // Without a Handler nothing at all happens here, including the EventBus posts below.
        if (handler != null) {
            Message message = new Message();
            message.what = 4;
            message.obj = module;
            handler.sendMessage(message);
            DetectEvent event = new DetectEvent();
            event.setIPollModule(module);
            event.setType("status");
            // The instanceof chain takes the first match, so the sensor classes always go to
            // DetectSensorEvent. Modules matching none of the checks get the bare DetectEvent.
            if (module instanceof SensorGarlelin || module instanceof SensorZeTai) {
                EventBus.getDefault().post(new DetectSensorEvent(event));
            } else if (module instanceof SensorGwGarlelin) {
                EventBus.getDefault().post(new DetectSensorGwEvent(event));
            } else if (module instanceof IKeyPanel) {
                EventBus.getDefault().post(new DetectKeyPanelEvent(event));
            } else if (module instanceof IAirConditioner) {
                EventBus.getDefault().post(new DetectAirConditionerEvent(event));
            } else {
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public void isModuleReboot(IModule iModule) {

    }

    @Override
    public void onKey(IPollModule module, Key key, int address, int code, byte[] bytes) {
        // Toggling and key counting need a Handler, a module and its database entity; the event
        // caching further down runs regardless.
        if (handler != null) {
            if (module != null) {
                com.garlelin.db.entity.Module module1 = module.getModule();
                if (module1 != null) {
                    int keyCount = module1.getKeyCount();
                    if (module instanceof IKeyPanel) {
                        IKeyPanel kp = (IKeyPanel) module;
                        if (key != null) {
                            KeyStatus keyStatus = key.getState();
                            String status = keyStatus.getState();
                            // Requests the opposite of the current state: "open" asks for "close",
                            // and any other value, null included, asks for "open". The local
                            // KeyStatus flips only when the callback reports success, so a failed
                            // switch leaves the shown state unchanged.
                            kp.key(key, "open".equals(status) ? "close" : "open", (m, key1) -> {
                                if (m) {
                                    keyStatus.setState("open".equals(status) ? "close" : "open");
                                }
                            });
                        }
                        // Only KeyPanelLaFei panels grow their key count here; other IKeyPanel
                        // types get the toggle only. For these panels the code is a single set bit
                        // whose position gives the count: 0b00000010 means 2 keys and 0b00100000
                        // means 6.
                        if (module instanceof KeyPanelLaFei) {
                            if (code == 0b00000010) {
                                // The count only ever rises. setKeyCount runs before what 5 is
                                // sent, so the receiver reads the new count, and a repeat of the
                                // same code sends nothing.
                                if (keyCount < 2) {
                                    Message message = new Message();
                                    message.what = 5;
                                    message.obj = module;
                                    module1.setKeyCount(2);
                                    handler.sendMessage(message);
                                }
                            } else if (code == 0b00000100) {
                                if (keyCount < 3) {
                                    Message message = new Message();
                                    message.what = 5;
                                    message.obj = module;
                                    module1.setKeyCount(3);
                                    handler.sendMessage(message);
                                }
                            } else if (code == 0b00001000) {
                                if (keyCount < 4) {
                                    Message message = new Message();
                                    message.what = 5;
                                    message.obj = module;
                                    module1.setKeyCount(4);
                                    handler.sendMessage(message);

                                }
                            } else if (code == 0b00010000) {
                                if (keyCount < 5) {
                                    Message message = new Message();
                                    message.what = 5;
                                    message.obj = module;
                                    module1.setKeyCount(5);
                                    handler.sendMessage(message);


                                }
                            } else if (code == 0b00100000) {
                                if (keyCount < 6) {
                                    Message message = new Message();
                                    message.what = 5;
                                    message.obj = module;
                                    module1.setKeyCount(6);
                                    handler.sendMessage(message);

                                }
                            }

                        }
                    } else {
                        // For modules that are not key panels the code value itself is the count.
                        // Code 5 on a module with keyCount 3 sets the count to 5 and sends what 5,
                        // while codes below 2 or above 6 change nothing.
                        if (code == 0b00000010) {
                            if (keyCount < 2) {
                                Message message = new Message();
                                message.what = 5;
                                message.obj = module;
                                module1.setKeyCount(2);
                                handler.sendMessage(message);
                            }
                        } else if (code == 0b00000011) {
                            if (keyCount < 3) {
                                Message message = new Message();
                                message.what = 5;
                                message.obj = module;
                                module1.setKeyCount(3);
                                handler.sendMessage(message);
                            }
                        } else if (code == 0b00000100) {
                            if (keyCount < 4) {
                                Message message = new Message();
                                message.what = 5;
                                message.obj = module;
                                module1.setKeyCount(4);
                                handler.sendMessage(message);
                            }
                        } else if (code == 0b00000101) {
                            if (keyCount < 5) {
                                Message message = new Message();
                                message.what = 5;
                                message.obj = module;
                                module1.setKeyCount(5);
                                handler.sendMessage(message);

                            }
                        } else if (code == 0b00000110) {
                            if (keyCount < 6) {
                                Message message = new Message();
                                message.what = 5;
                                message.obj = module;
                                module1.setKeyCount(6);
                                handler.sendMessage(message);

                            }
                        }
                    }
                }
            }
        }
        // Key events carry no post flag. The first sighting is stored even when no
        // DetectKeyPanelEvent subscriber exists, and later calls post only when the code differs
        // from the cached one, so a subscriber that registers later sees nothing until the code
        // changes.
        DetectEvent event = events.get("Key" + address);
        if (event == null) {
            event = new DetectEvent();
            event.setType("Key");
            event.setIPollModule(module);
            event.setAddress(address);
            event.setCode(code);
            event.setState("" + code + "");
            if (EventBus.getDefault().hasSubscriberForEvent(DetectKeyPanelEvent.class)) {
                EventBus.getDefault().post(new DetectKeyPanelEvent(event));
            }
            events.put("Key" + address, event);
        } else {
            // The cached state is always the code as a string, set when the entry is created, so
            // equals never sees null here.
            String state = event.getState();
            event.setType("Key");
            event.setIPollModule(module);
            String s = "" + code + "";
            if (!state.equals(s)) {
                event.setState(s);
                event.setAddress(address);
                event.setCode(code);
                if (EventBus.getDefault().hasSubscriberForEvent(DetectKeyPanelEvent.class)) {
                    EventBus.getDefault().post(new DetectKeyPanelEvent(event));
                }
                events.put("Key" + address, event);
            }
        }
        // Unlike the other device callbacks, every key poll sends what 6, whether the code changed
        // or not.
        handlerMessage6(event);
    }

    @Override
    public void onK(IPollModule module, K k, int address, int code, boolean state, byte[] bytes) {

    }

    @Override
    public void onDoorMagnetic(IPollModule module, DoorMagnetic doorM, int address, int code
            , boolean state, byte[] bytes) {
        // This scheme is shared by the door magnetic, SOS and card callbacks. post records whether
        // the cached event was offered to a DetectSensorGwEvent subscriber. On a repeat call an
        // unposted event is posted as soon as a subscriber exists, and a posted one is marked
        // unposted once subscribers are gone, so the next subscriber gets the current state again.
        DetectEvent event = events.get("" + address + "-" + code);
        if (event == null) {
            event = new DetectEvent();
            event.setType("");
            event.setIPollModule(module);
            event.setAddress(address);
            event.setCode(code);
            event.setTrigger(state);
            event.setPost(false);
            if (EventBus.getDefault().hasSubscriberForEvent(DetectSensorGwEvent.class)) {
                event.setPost(true);
                EventBus.getDefault().post(new DetectSensorGwEvent(event));
            }
            events.put("" + address + "-" + code, event);
            // what 6 goes out only on a first sighting and on a trigger change, never for a
            // catch-up post.
            handlerMessage6(event);
        } else {
            boolean trigger = event.isTrigger();
            if (!event.isPost()) {
                if (EventBus.getDefault().hasSubscriberForEvent(DetectSensorGwEvent.class)) {
                    event.setPost(true);
                    EventBus.getDefault().post(new DetectSensorGwEvent(event));
                }
            } else if (!EventBus.getDefault().hasSubscriberForEvent(DetectSensorGwEvent.class)) {
                event.setPost(false);
            }
            // The catch-up post above and a change can fall in the same call. For example, the
            // event is first seen with state true and no subscriber; a subscriber then registers
            // and state false arrives. The catch-up post is made first, before the trigger is
            // updated, and then the event is posted again with false.
            if (trigger != state) {
                event.setType("");
                event.setIPollModule(module);
                event.setAddress(address);
                event.setCode(code);
                event.setTrigger(state);
                event.setPost(false);
                if (EventBus.getDefault().hasSubscriberForEvent(DetectSensorGwEvent.class)) {
                    event.setPost(true);
                    EventBus.getDefault().post(new DetectSensorGwEvent(event));
                }
                events.put("" + address + "-" + code, event);
                handlerMessage6(event);
            }
        }
    }

    @Override
    public void onDoorBell(IPollModule module, DoorPlate doorP, boolean state, byte[] bytes) {
        // Only a true state plays the bell. Nothing is cached, so every poll that reports true
        // plays it again.
        if (state) {
            SoundPoolUtil.create().playVoiceRes(R.raw.bell, 100);
        }
    }

    @Override
    public void onSOS(IPollModule module, SOS sos, int address, int code, boolean state, byte[] bytes) {
        // Same cache and post scheme as onDoorMagnetic, keyed the same unprefixed way by address
        // and code.
        DetectEvent event = events.get("" + address + "-" + code);
        if (event == null) {
            event = new DetectEvent();
            event.setIPollModule(module);
            event.setType("");
            event.setAddress(address);
            event.setCode(code);
            event.setTrigger(state);
            event.setPost(false);
            if (EventBus.getDefault().hasSubscriberForEvent(DetectSensorGwEvent.class)) {
                event.setPost(true);
                EventBus.getDefault().post(new DetectSensorGwEvent(event));
            }
            events.put("" + address + "-" + code, event);
            handlerMessage6(event);
        } else {
            boolean trigger = event.isTrigger();
            if (!event.isPost()) {
                if (EventBus.getDefault().hasSubscriberForEvent(DetectSensorGwEvent.class)) {
                    event.setPost(true);
                    EventBus.getDefault().post(new DetectSensorGwEvent(event));
                }
            } else if (!EventBus.getDefault().hasSubscriberForEvent(DetectSensorGwEvent.class)) {
                event.setPost(false);
            }
            if (trigger != state) {
                event.setIPollModule(module);
                event.setType("");
                event.setAddress(address);
                event.setCode(code);
                event.setTrigger(state);
                event.setPost(false);
                if (EventBus.getDefault().hasSubscriberForEvent(DetectSensorGwEvent.class)) {
                    event.setPost(true);
                    EventBus.getDefault().post(new DetectSensorGwEvent(event));
                }
                events.put("" + address + "-" + code, event);
                handlerMessage6(event);
            }
        }
    }

    @Override
    public void onSensor(IPollModule module, Sensor s, boolean isInfrared, int address, int code,
                         byte state, int distance, int intensity, String debugText, byte[] bytes) {
        // Same post scheme as onDoorMagnetic, but with DetectSensorEvent and a "Sensor" key
        // prefix.
        DetectEvent event = events.get("Sensor" + address + "-" + code);
        if (event == null) {
            event = new DetectEvent();
            event.setType("Sensor");
            event.setIPollModule(module);
            event.setAddress(address);
            event.setCode(code);
            // Only state byte 1 counts as triggered, and 0 or any other value maps to false. A
            // move between two values other than 1 is therefore not seen as a change.
            event.setTrigger(state == 1);
            event.setPost(false);
            if (EventBus.getDefault().hasSubscriberForEvent(DetectSensorEvent.class)) {
                event.setPost(true);
                EventBus.getDefault().post(new DetectSensorEvent(event));
            }
            // Sensor callbacks never send what 6, so their changes reach only EventBus
            // subscribers.
            events.put("Sensor" + address + "-" + code, event);
        } else {
            boolean trigger = event.isTrigger();
            if (!event.isPost()) {
                if (EventBus.getDefault().hasSubscriberForEvent(DetectSensorEvent.class)) {
                    event.setPost(true);
                    EventBus.getDefault().post(new DetectSensorEvent(event));
                }
            } else if (!EventBus.getDefault().hasSubscriberForEvent(DetectSensorEvent.class)) {
                event.setPost(false);
            }
            if (trigger != (state == 1)) {
                event.setType("Sensor");
                event.setIPollModule(module);
                event.setAddress(address);
                event.setCode(code);
                event.setTrigger(state == 1);
                event.setPost(false);
                if (EventBus.getDefault().hasSubscriberForEvent(DetectSensorEvent.class)) {
                    event.setPost(true);
                    EventBus.getDefault().post(new DetectSensorEvent(event));
                }
                events.put("Sensor" + address + "-" + code, event);
            }
        }
    }

    @Override
    public void onCard(IPollModule module, RFID rfid, int address, int code, boolean state, byte[] bytes) {
        // A null rfid skips the whole callback, so such polls leave no cache entry and post
        // nothing.
        if (rfid != null) {
            DetectEvent event = events.get("Card" + address + "-" + code);
            if (event == null) {
                event = new DetectEvent();
                event.setType("Card");
                event.setIPollModule(module);
                event.setAddress(address);
                event.setCode(code);
                event.setTrigger(state);
                event.setPost(false);
                if (EventBus.getDefault().hasSubscriberForEvent(DetectSensorGwEvent.class)) {
                    event.setPost(true);
                    EventBus.getDefault().post(new DetectSensorGwEvent(event));
                }
                events.put("Card" + address + "-" + code, event);
                handlerMessage6(event);
            } else {
                boolean trigger = event.isTrigger();
                if (!event.isPost()) {
                    if (EventBus.getDefault().hasSubscriberForEvent(DetectSensorGwEvent.class)) {
                        event.setPost(true);
                        EventBus.getDefault().post(new DetectSensorGwEvent(event));
                    }
                } else if (!EventBus.getDefault().hasSubscriberForEvent(DetectSensorGwEvent.class)) {
                    event.setPost(false);
                }
                if (trigger != state) {
                    event.setType("Card");
                    event.setIPollModule(module);
                    event.setAddress(address);
                    event.setCode(code);
                    event.setTrigger(state);
                    event.setPost(false);
                    if (EventBus.getDefault().hasSubscriberForEvent(DetectSensorGwEvent.class)) {
                        event.setPost(true);
                        EventBus.getDefault().post(new DetectSensorGwEvent(event));
                    }
                    events.put("Card" + address + "-" + code, event);
                    handlerMessage6(event);
                }
            }
        }

    }

    @Override
    public void onAirCondition(IPollModule module, AirCondition airC, int address, String state, String mode,
                               String speed, int tem, int currentTem, byte[] bytes) {
        // One cache entry per address; the post scheme matches onDoorMagnetic, using
        // DetectAirConditionerEvent.
        DetectEvent event = events.get("AirCondition" + address);
        if (event == null) {
            event = new DetectEvent();
            event.setType("AirCondition");
            event.setIPollModule(module);
            event.setAddress(address);
            // The four change flags are not set when the entry is created; only the comparison
            // below assigns them.
            event.setState(state);
            event.setMode(mode);
            event.setSpeed(speed);
            event.setTem(tem);
            event.setPost(false);
            if (EventBus.getDefault().hasSubscriberForEvent(DetectAirConditionerEvent.class)) {
                event.setPost(true);
                EventBus.getDefault().post(new DetectAirConditionerEvent(event));
            }
            events.put("AirCondition" + address, event);
            handlerMessage6(event);
        } else {
            if (!event.isPost()) {
                if (EventBus.getDefault().hasSubscriberForEvent(DetectAirConditionerEvent.class)) {
                    event.setPost(true);
                    EventBus.getDefault().post(new DetectAirConditionerEvent(event));
                }
            } else if (!EventBus.getDefault().hasSubscriberForEvent(DetectAirConditionerEvent.class)) {
                event.setPost(false);
            }
            String s = event.getState();
            String s1 = event.getMode();
            String s2 = event.getSpeed();
            int t = event.getTem();
            // The module reference is refreshed on every call, even when nothing else changes.
            event.setIPollModule(module);
            // A repost happens when any of state, mode, speed or tem differs, and each flag tracks
            // its own field. If only speed differs from the cached value, speedChange becomes true
            // and the other three flags become false.
            if (!s.equals(state) || !s1.equals(mode) || !s2.equals(speed) || t != tem) {
                event.setState(state);
                event.setStateChange(!s.equals(state));
                event.setMode(mode);
                event.setModeChange(!s1.equals(mode));
                event.setSpeed(speed);
                event.setSpeedChange(!s2.equals(speed));
                event.setTem(tem);
                event.setTemChange(t != tem);
                event.setPost(false);
                if (EventBus.getDefault().hasSubscriberForEvent(DetectAirConditionerEvent.class)) {
                    event.setPost(true);
                    EventBus.getDefault().post(new DetectAirConditionerEvent(event));
                }
                events.put("AirCondition" + address, event);
                handlerMessage6(event);
            }
        }
    }

    @Override
    public void onFloorHeating(IPollModule module, FloorHeating floorH, int address, String state,
                               int tem, int roomTem,byte[] bytes) {

    }

    @Override
    public void onRotary(IPollModule module, Rotary r, int address, int rotaryValue,byte[] bytes) {

    }

    /**
     * The obj is the DetectEvent kept in events itself, not a copy, so the receiver holds the
     * object that later polls change in place. Without a Handler this method does nothing.
     */
    private void handlerMessage6(DetectEvent event) {
        if (handler != null) {
            Message message = new Message();
            message.what = 6;
            message.obj = event;
            handler.sendMessage(message);
        }
    }

}
