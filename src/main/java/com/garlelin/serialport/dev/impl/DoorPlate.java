/*
 * Drives a door plate through sensor-gateway modules. Each control device on the record names an
 * operation, a module code and a channel code. The flag overload sends 1 or 0 per service channel,
 * grouped so that each gateway gets one codeValue call. The colour overload sends the three
 * components to one gateway. Modules must be registered through addIModule first, because every
 * gateway lookup reads that map.
 */
package com.garlelin.serialport.dev.impl;

import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.bean.status.DoorPlateStatus;
import com.garlelin.serialport.dev.IDoorPlate;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.ISensorGateway;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class DoorPlate implements IDoorPlate {

    private final Device device;
    private final HashMap<String, IModule> iModules;

    /**
     * Starts as "close" and is replaced as a whole by notifyState.
     */
    private DoorPlateStatus dpStatus;

    public DoorPlate(Device device) {
        this.device = device;
        iModules = new HashMap<>();

        dpStatus = new DoorPlateStatus();
        dpStatus.setState("close");
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public void addIModule(String key, IModule module) {
        iModules.put(key, module);
    }

    @Override
    public IModule getIModule(String key) {
        return iModules.get(key);
    }

    @Override
    public DoorPlateStatus getState() {
        return dpStatus;
    }

    @Override
    public void notifyState(BaseStatus state) {
        // The cast throws ClassCastException for any status that is not a DoorPlateStatus.
        dpStatus = (DoorPlateStatus) state;
    }

    @Override
    public void control(boolean checkIn, boolean dnd, boolean sweep, boolean wait, IControlCallBack callBack) {
        if (device == null) {
            if (callBack != null) {
                callBack.onControl(false, "device null");
            }
            return;
        }

        // Each flag's channel is found by operation code. If several control devices share an
        // operation, the last one in the list wins, and a flag with no matching control device is
        // not sent.
        ControlDevice checkControl = null;//入住
        ControlDevice dndControl = null;//客房免打扰
        ControlDevice sweepControl = null;//清扫请求
        ControlDevice waitControl = null;//稍等

        List<ControlDevice> controlDevices = device.getControlDevices();
        for (ControlDevice controlDevice : controlDevices) {
            String op = controlDevice.getOperationCode();
            if ("checkin".equals(op)) {
                checkControl = controlDevice;
            } else if ("dndst".equals(op)) {
                dndControl = controlDevice;
            } else if ("cleanup".equals(op)) {
                sweepControl = controlDevice;
            } else if ("wait".equals(op)) {
                waitControl = controlDevice;
            }
        }


        // Channel values are grouped per gateway, so flags that share a gateway go out in one
        // call. For example, checkIn true and dnd false on the same gateway, with codes "c1" and
        // "d1", give {c1: 1, d1: 0}.
        HashMap<ISensorGateway, HashMap<String, Integer>> sgControl = new HashMap<>();
        // This first block always starts a fresh map, because nothing has been grouped yet.
        if (checkControl != null) {
            String moduleCode = checkControl.getModuleCode();
            IModule iModule = iModules.get(moduleCode);
            // A missing module, or one that is not a sensor gateway, drops this flag without any
            // error.
            if (iModule instanceof ISensorGateway) {
                ISensorGateway gateway = (ISensorGateway) iModule;
                HashMap<String, Integer> _code = new HashMap<>();
                _code.put(checkControl.getCode(), checkIn ? 1 : 0);
                sgControl.put(gateway, _code);
            }
        }

        if (dndControl != null) {
            String moduleCode = dndControl.getModuleCode();
            IModule iModule = iModules.get(moduleCode);
            if (iModule instanceof ISensorGateway) {
                ISensorGateway gateway = (ISensorGateway) iModule;
                // Later flags merge into the map of a gateway already used above instead of
                // replacing it.
                HashMap<String, Integer> _code = sgControl.get(gateway);
                if (_code == null) {
                    _code = new HashMap<>();
                }
                _code.put(dndControl.getCode(), dnd ? 1 : 0);
                sgControl.put(gateway, _code);
            }
        }

        if (sweepControl != null) {
            String moduleCode = sweepControl.getModuleCode();
            IModule iModule = iModules.get(moduleCode);
            if (iModule instanceof ISensorGateway) {
                ISensorGateway gateway = (ISensorGateway) iModule;
                HashMap<String, Integer> _code = sgControl.get(gateway);
                if (_code == null) {
                    _code = new HashMap<>();
                }
                _code.put(sweepControl.getCode(), sweep ? 1 : 0);
                sgControl.put(gateway, _code);
            }
        }

        if (waitControl != null) {
            String moduleCode = waitControl.getModuleCode();
            IModule iModule = iModules.get(moduleCode);
            if (iModule instanceof ISensorGateway) {
                ISensorGateway gateway = (ISensorGateway) iModule;
                HashMap<String, Integer> _code = sgControl.get(gateway);
                if (_code == null) {
                    _code = new HashMap<>();
                }
                _code.put(waitControl.getCode(), wait ? 1 : 0);
                sgControl.put(gateway, _code);
            }
        }

        // Starts true and is ANDed with each gateway's reported result. The lambda needs a holder
        // because captured locals must be effectively final.
        AtomicBoolean b = new AtomicBoolean(true);
        Set<Map.Entry<ISensorGateway, HashMap<String, Integer>>> entries = sgControl.entrySet();
        for (Map.Entry<ISensorGateway, HashMap<String, Integer>> entry : entries) {
            ISensorGateway gateway = entry.getKey();
            HashMap<String, Integer> _v = entry.getValue();

            gateway.codeValue(_v, (isSuccess, cs) -> {
                b.set(b.get() && isSuccess);
            });
        }


        // Reports the flag as it is once every call has been issued, so only callbacks that have
        // already run are counted. With no gateway at all it reports true.
        if (callBack!=null){
            callBack.onControl(b.get(),"");
        }
    }

    @Override
    public void control(int r, int g, int b, IControlCallBack callBack) {
        if (device == null) {
            if (callBack != null) {
                callBack.onControl(false, "device null");
            }
            return;
        }

        // Colour channels are found by the operation codes "red", "green" and "blue", with the
        // last match winning for each.
        ControlDevice rgb_r = null;
        ControlDevice rgb_g = null;
        ControlDevice rgb_b = null;

        List<ControlDevice> controlDevices = device.getControlDevices();
        for (ControlDevice controlDevice : controlDevices) {
            String op = controlDevice.getOperationCode();
            if ("red".equals(op)) {
                rgb_r = controlDevice;
            } else if ("green".equals(op)) {
                rgb_g = controlDevice;
            } else if ("blue".equals(op)) {
                rgb_b = controlDevice;
            }
        }

        // Only one gateway is used: blue's module overrides green's, which overrides red's. The
        // channel codes themselves are not passed on.
        ISensorGateway gateway = null;
        if (rgb_r != null) {
            String moduleCode = rgb_r.getModuleCode();
            IModule iModule = iModules.get(moduleCode);
            if (iModule instanceof ISensorGateway) {
                gateway = (ISensorGateway) iModule;
            }
        }
        if (rgb_g != null) {
            String moduleCode = rgb_g.getModuleCode();
            IModule iModule = iModules.get(moduleCode);
            if (iModule instanceof ISensorGateway) {
                gateway = (ISensorGateway) iModule;
            }
        }
        if (rgb_b != null) {
            String moduleCode = rgb_b.getModuleCode();
            IModule iModule = iModules.get(moduleCode);
            if (iModule instanceof ISensorGateway) {
                gateway = (ISensorGateway) iModule;
            }
        }

        // If no gateway is found, the callback reports a failure.
        if (gateway != null) {
            // The callback is handed straight to the gateway, so the gateway alone reports the
            // outcome.
            gateway.rgb(r,g,b,callBack);
        } else if (callBack != null) {
            callBack.onControl(false, "gateway null");
        }
    }

}
