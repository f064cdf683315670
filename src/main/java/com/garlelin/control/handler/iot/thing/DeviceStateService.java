/*
 * Builds a snapshot of every device held by the DeviceStore singleton, grouped by kind, and sends
 * it as JSON to IotManager inside a Bundle tagged with the caller's topic and the type
 * "action_iot_device_state". upload walks each device list in turn and skips any entry whose
 * Device record is null. For each remaining entry it copies the record's id and name, plus fields
 * from that kind's current status, into a state bean. It then attaches the eleven lists to one
 * IotStateBean, serializes it and sends it. Nothing is kept between calls, so each call reflects
 * the store's contents at that moment.
 */
package com.garlelin.control.handler.iot.thing;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.garlelin.aidl.iot.IotManager;
import com.garlelin.control.handler.iot.bean.IotStateBean;
import com.garlelin.control.handler.iot.bean.state.IotAcState;
import com.garlelin.control.handler.iot.bean.state.IotBaseState;
import com.garlelin.control.handler.iot.bean.state.IotCurtainState;
import com.garlelin.control.handler.iot.bean.state.IotKeyState;
import com.garlelin.control.handler.iot.bean.state.IotLampState;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.db.entity.Device;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.bean.status.CurtainStatus;
import com.garlelin.serialport.bean.status.LightStatus;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.Curtain;
import com.garlelin.serialport.dev.impl.DoorMagnetic;
import com.garlelin.serialport.dev.impl.DoorPlate;
import com.garlelin.serialport.dev.impl.FloorHeating;
import com.garlelin.serialport.dev.impl.Jack;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.dev.impl.Light;
import com.garlelin.serialport.dev.impl.RFID;
import com.garlelin.serialport.dev.impl.SOS;
import com.garlelin.serialport.dev.impl.Sensor;
import com.garlelin.serialport.dev.impl.Ventilator;

import java.util.ArrayList;
import java.util.List;

public class DeviceStateService {

    public static void upload(String topic) {
        // The bundle ends up with three string keys: "topic" and "type" are set here, and "result"
        // is set only after every list has been built and serialized.
        Bundle bundle = new Bundle();
        bundle.putString("topic", topic);
        bundle.putString("type", "action_iot_device_state");

        IotStateBean iotStateBean = new IotStateBean();
        List<IotLampState> lampStates = new ArrayList<>();
        for (Light light : DeviceStore.instance().getLights()) {
            Device device = light.getDevice();
            if (device != null) {
                IotLampState iotLampState = new IotLampState();
                iotLampState.setId(device.getId());
                iotLampState.setName(device.getName());
                // Only the first control device supplies the lamp's code. A non-numeric code such
                // as "A1" throws NumberFormatException, which is swallowed, so the lamp is still
                // reported with its code left at the bean default. A code of "12" becomes 12.
                if (device.getControlDevices() != null && !device.getControlDevices().isEmpty()) {
                    try {
                        iotLampState.setCode(Integer.parseInt(device.getControlDevices().get(0).getCode()));
                    } catch (Exception e) {
                    }
                }

                iotLampState.setType(device.getDeviceCode());
                iotLampState.setShow(device.isShow());
                LightStatus lightStatus = light.getState();
                // Only the exact string "open" maps to "open". Any other value, including "OPEN",
                // "on" or a null state string, is reported as "close", because the comparison is
                // called on the literal.
                iotLampState.setState("open".equals(lightStatus.getState()) ? "open" : "close");
                iotLampState.setPer(lightStatus.getValue());
                iotLampState.setColorper(lightStatus.getColorTem());
                lampStates.add(iotLampState);
            }
        }

        List<IotAcState> airs = new ArrayList<>();
        for (AirCondition ac : DeviceStore.instance().getAirConditions()) {
            Device device = ac.getDevice();
            if (device != null) {
                IotAcState iotAcState = new IotAcState();
                iotAcState.setId(device.getId());
                iotAcState.setName(device.getName());
                ACStatus status = ac.getState();
                // Model, wind speed and state are passed through from the status as they are,
                // without the open/close normalization used for lamps and curtains.
                iotAcState.setModel(status.getModel());
                iotAcState.setSpeed(status.getWind());
                iotAcState.setState(status.getState());
                // The cast drops the fractional part and truncates toward zero, so 25.7 becomes 25
                // and -0.5 becomes 0.
                iotAcState.setTem((int) status.getTem());
                airs.add(iotAcState);
            }
        }

        // Floor heating entries are appended to the same list as air conditioners, and they also
        // read an ACStatus. Only state and temperature are copied, so model and speed keep
        // whatever the bean holds by default.
        for (FloorHeating floorHeating : DeviceStore.instance().getFloorHeatings()) {
            Device device = floorHeating.getDevice();
            if (device != null) {
                IotAcState iotAcState = new IotAcState();
                iotAcState.setId(device.getId());
                iotAcState.setName(device.getName());
                ACStatus status = floorHeating.getState();
                iotAcState.setState(status.getState());
                iotAcState.setTem((int) status.getTem());
                airs.add(iotAcState);
            }
        }

        List<IotCurtainState> curtains = new ArrayList<>();
        for (Curtain curtain : DeviceStore.instance().getCurtains()) {
            Device device = curtain.getDevice();
            if (device != null) {
                IotCurtainState iotCurtainState = new IotCurtainState();
                iotCurtainState.setId(device.getId());
                iotCurtainState.setName(device.getName());
                CurtainStatus curtainStatus = curtain.getState();
                // The curtain's model comes from the device record's device code, not from its
                // status.
                iotCurtainState.setModel(device.getDeviceCode());
                iotCurtainState.setState("open".equals(curtainStatus.getState()) ? "open" : "close");
                // A negative percent is clamped to 0, so -1 becomes 0 while 40 stays 40. No upper
                // bound is applied.
                iotCurtainState.setPer(Math.max(0, curtainStatus.getPercent()));
                curtains.add(iotCurtainState);
            }
        }

        // RFID readers, door magnetics, SOS buttons, door plates, jacks, ventilators and sensors
        // all use the plain base bean. Each carries only id, name and the open/close state,
        // normalized as for lamps.
        List<IotBaseState> rfids = new ArrayList<>();
        for (RFID rfid : DeviceStore.instance().getRFIDs()) {
            Device device = rfid.getDevice();
            if (device != null) {
                IotBaseState iotBaseState = new IotBaseState();
                iotBaseState.setId(device.getId());
                iotBaseState.setName(device.getName());
                iotBaseState.setState("open".equals(rfid.getState().getState()) ? "open" : "close");
                rfids.add(iotBaseState);
            }
        }

        List<IotBaseState> dms = new ArrayList<>();
        for (DoorMagnetic doorMagnetic : DeviceStore.instance().getDms()) {
            Device device = doorMagnetic.getDevice();
            if (device != null) {
                IotBaseState iotBaseState = new IotBaseState();
                iotBaseState.setId(device.getId());
                iotBaseState.setName(device.getName());
                iotBaseState.setState("open".equals(doorMagnetic.getState().getState()) ? "open" : "close");
                dms.add(iotBaseState);
            }
        }


        List<IotBaseState> sosStates = new ArrayList<>();
        for (SOS sos : DeviceStore.instance().getSoses()) {
            Device device = sos.getDevice();
            if (device != null) {
                IotBaseState iotBaseState = new IotBaseState();
                iotBaseState.setId(device.getId());
                iotBaseState.setName(device.getName());
                iotBaseState.setState("open".equals(sos.getState().getState()) ? "open" : "close");
                sosStates.add(iotBaseState);
            }
        }

        List<IotBaseState> dps = new ArrayList<>();
        for (DoorPlate doorPlate : DeviceStore.instance().getDoorplates()) {
            Device device = doorPlate.getDevice();
            if (device != null) {
                IotBaseState iotBaseState = new IotBaseState();
                iotBaseState.setId(device.getId());
                iotBaseState.setName(device.getName());
                iotBaseState.setState("open".equals(doorPlate.getState().getState()) ? "open" : "close");
                dps.add(iotBaseState);
            }
        }


        List<IotBaseState> jacks = new ArrayList<>();
        for (Jack jack : DeviceStore.instance().getJacks()) {
            Device device = jack.getDevice();
            if (device != null) {
                IotBaseState iotBaseState = new IotBaseState();
                iotBaseState.setId(device.getId());
                iotBaseState.setName(device.getName());
                iotBaseState.setState("open".equals(jack.getState().getState()) ? "open" : "close");
                jacks.add(iotBaseState);
            }
        }

        List<IotKeyState> ks = new ArrayList<>();
        for (Key key : DeviceStore.instance().getKeys()) {
            Device device = key.getDevice();
            if (device != null) {
                IotKeyState iotKeyState = new IotKeyState();
                iotKeyState.setId(device.getId());
                iotKeyState.setName(device.getName());
                // Keys report no on/off state, only the 485 address and code of their first
                // control device.
                if (device.getControlDevices() != null && !device.getControlDevices().isEmpty()) {
                    try {
                        // Both parses share one try block. If the address is not numeric, the
                        // exception skips the code line, so neither value is set. If the address
                        // parses but the code does not, the address stays set and the code keeps
                        // its default.
                        iotKeyState.setAddress(Integer.parseInt(device.getControlDevices().get(0).getAddress485()));
                        iotKeyState.setCode(Integer.parseInt(device.getControlDevices().get(0).getCode()));
                    } catch (Exception e) {
                    }
                }
                ks.add(iotKeyState);
            }
        }

        List<IotBaseState> vens = new ArrayList<>();
        for (Ventilator ventilator : DeviceStore.instance().getVentilators()) {
            Device device = ventilator.getDevice();
            if (device != null) {
                IotBaseState iotBaseState = new IotBaseState();
                iotBaseState.setId(device.getId());
                iotBaseState.setName(device.getName());
                iotBaseState.setState("open".equals(ventilator.getState().getState()) ? "open" : "close");
                vens.add(iotBaseState);
            }
        }


        // Sensor states are collected into the list attached through setInfras.
        List<IotBaseState> infras = new ArrayList<>();
        for (Sensor sensor : DeviceStore.instance().getSensors()) {
            Device device = sensor.getDevice();
            if (device != null) {
                IotBaseState iotBaseState = new IotBaseState();
                iotBaseState.setId(device.getId());
                iotBaseState.setName(device.getName());
                iotBaseState.setState("open".equals(sensor.getState().getState()) ? "open" : "close");
                infras.add(iotBaseState);
            }
        }


        // Every list is attached even when empty. A kind with no devices in the store is therefore
        // sent as an empty list rather than left unset on the bean.
        iotStateBean.setLamps(lampStates);
        iotStateBean.setAirs(airs);
        iotStateBean.setCurtains(curtains);
        iotStateBean.setDoorMs(dms);
        iotStateBean.setDoorPs(dps);
        iotStateBean.setInfras(infras);
        iotStateBean.setJacks(jacks);
        iotStateBean.setRfids(rfids);
        iotStateBean.setKs(ks);
        iotStateBean.setVens(vens);
        iotStateBean.setSoss(sosStates);
        // fastjson's JSONObject.toJSONString turns the whole bean, with all eleven lists, into one
        // string, and the receiver reads that string from the "result" key.
        bundle.putString("result", JSONObject.toJSONString(iotStateBean));
        // The message is sent exactly once per call, after the snapshot is complete, so a receiver
        // sees all device kinds together rather than one message per kind.
        IotManager.instance().sendMessage(bundle);
    }
}
