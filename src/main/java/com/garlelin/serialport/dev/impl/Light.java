/*
 * Light turns a lighting device's on/off, brightness, colour-temperature, RGB and white commands
 * into calls on the hardware modules behind its control channels. Each ControlDevice in the Device
 * names a module code, which keys into the map filled by addIModule, and an operation code such as
 * "open", "per", "colorper", "red" or "white" that marks the channel's role. A command picks the
 * channels it needs and checks the module's type (IActuator, IDali or IPWMActuator) to choose the
 * call. PWM values go out in PWMControlBean objects whose speed comes from DeviceParams, or 1 when
 * there are none. Modules must be added before commands are sent, since a channel with no
 * registered module gets no hardware call, and lightStatus supplies the current brightness and
 * colour temperature used when two PWM channels are mixed.
 */
package com.garlelin.serialport.dev.impl;

import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.DeviceParams;
import com.garlelin.serialport.bean.PWMControlBean;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.bean.status.LightStatus;
import com.garlelin.serialport.dev.ILight;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IActuator;
import com.garlelin.serialport.module.IDali;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.IPWMActuator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class Light implements ILight {

    /**
     * Its device code picks the branch each command takes, and its control devices list the
     * channels.
     */
    private final Device device;
    /**
     * Keyed by module code; adding a second module under the same code replaces the first.
     */
    private final HashMap<String, IModule> iModules;

    /**
     * Replaced as a whole by notifyState; brightness() reads its colour temperature and colorTem()
     * reads its brightness value to split output across two PWM channels.
     */
    private LightStatus lightStatus;


    public Light(Device device) {
        this.device = device;
        this.iModules = new HashMap<>();
        this.lightStatus = new LightStatus();
        // A new light counts as closed until a real status is reported.
        lightStatus.setState("close");
    }

    @Override
    public LightStatus getState() {
        return lightStatus;
    }

    @Override
    public void notifyState(BaseStatus status) {
        // The incoming status must be a LightStatus, or the cast throws ClassCastException.
        this.lightStatus = (LightStatus) status;
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public void addIModule(String moduleCode, IModule iModule) {
        iModules.put(moduleCode, iModule);
    }

    @Override
    public IModule getIModule(String moduleCode) {
        // Returns null when nothing was registered under the code.
        return iModules.get(moduleCode);
    }

    /**
     * Switches the light through its first control channel only. With an IActuator the code string
     * is passed through unchanged; with an IPWMActuator it becomes a value of 1 or 0.
     */
    @Override
    public void turn(String code, IControlCallBack callBack) {
        if (device == null) {
            if (callBack != null)
                callBack.onControl(false, "设备异常");
            return;
        }
        // get(0) below needs at least one channel, so an empty or null list is reported as a
        // failure.
        if (device.getControlDevices() == null || device.getControlDevices().isEmpty()) {
            if (callBack != null)
                callBack.onControl(false, "设备异常");
            return;
        }
        ControlDevice controlDevice = device.getControlDevices().get(0);
        IModule iModule = iModules.get(controlDevice.getModuleCode());
        String controlCode = controlDevice.getCode();
        if (iModule instanceof IActuator) {
            IActuator iActuator = (IActuator) iModule;
            iActuator.power(controlCode, code, callBack);
        } else if (iModule instanceof IPWMActuator) {
            IPWMActuator iPwmActuator = (IPWMActuator) iModule;
            PWMControlBean PWMControlBean = new PWMControlBean();
            PWMControlBean.setCode(controlCode);
            // Only the exact string "open" gives 1; "close", null or any other code gives 0.
            PWMControlBean.setValue("open".equals(code) ? 1 : 0);
            DeviceParams deviceParams = device.getDeviceParams();
            if (deviceParams == null) {
                PWMControlBean.setSpeed(1);
            } else {
                PWMControlBean.setSpeed(deviceParams.getSpeedInt());
            }
            iPwmActuator.control(PWMControlBean, callBack);
        } else {
            if (callBack != null)
                callBack.onControl(false, "设备异常");
        }
    }

    /**
     * Sets brightness in two steps: it switches the "open" channel on or off by the sign of the
     * value, then drives the "per" channel. On a PWM module with a "colorper" channel, the
     * brightness is split between both channels by the stored colour temperature.
     */
    @Override
    public void brightness(int brightness, IControlCallBack callBack) {
        if (device == null) {
            if (callBack != null)
                callBack.onControl(false, "设备异常");
            return;
        }
        // A plain "light" device cannot dim, so it is refused before any channel is looked up.
        if ("light".equals(device.getDeviceCode())) {
            if (callBack != null)
                callBack.onControl(false, "普通灯不支持调光");
            return;
        }
        ControlDevice powerControlDevice = null;
        ControlDevice brightnessControlDevice = null;
        ControlDevice brightnessColorControlDevice = null;
        // Later matches overwrite earlier ones, so the last channel with each operation code is
        // the one used.
        for (ControlDevice controlDevice : device.getControlDevices()) {
            String operationCode = controlDevice.getOperationCode();
            if ("open".equals(operationCode)) {
                powerControlDevice = controlDevice;
            } else if ("per".equals(operationCode)) {
                brightnessControlDevice = controlDevice;
            } else if ("colorper".equals(operationCode)) {
                brightnessColorControlDevice = controlDevice;
            }
        }
        // Starts true and is ANDed with each module's reported success. It is read right after the
        // calls return, so a result a module delivers later is not included, and with no channels
        // driven the report is a success.
        AtomicBoolean initResult = new AtomicBoolean(true);
        if (powerControlDevice != null) {
            // Any value above 0 opens the power channel; 0 or a negative value closes it.
            String powerCode = brightness > 0 ? "open" : "close";
            IModule iModule = iModules.get(powerControlDevice.getModuleCode());
            if (iModule != null) {
                // Only an IActuator can switch power here; other module types on the power channel
                // are skipped.
                if (iModule instanceof IActuator) {
                    ((IActuator) iModule).power(powerControlDevice.getCode(), powerCode, ((success, code) -> {
                        initResult.set(initResult.get() && success);
                    }));
                }
            }
        }
        // Treated as a percentage: colorTem / 100 is the share given to the "colorper" channel.
        int colorTem = lightStatus.getColorTem();
        if (brightnessControlDevice != null) {
            IModule iModule = iModules.get(brightnessControlDevice.getModuleCode());
            if (iModule != null) {
                if (iModule instanceof IActuator) {
                    IActuator iActuator = (IActuator) iModule;
                    iActuator.percent(brightnessControlDevice.getInterfaceCode(), brightnessControlDevice.getCode(), brightness, (success, code) -> {
                        initResult.set(initResult.get() && success);
                    });
                } else if (iModule instanceof IDali) {
                    IDali iDali = (IDali) iModule;
                    iDali.control(brightnessControlDevice.getOperationCode(), brightnessControlDevice.getCode(), brightness, (success, code) -> {
                        initResult.set(initResult.get() && success);
                    });
                } else if (iModule instanceof IPWMActuator) {
                    if (brightnessColorControlDevice != null) {
                        IModule brightnessRgbIModule = iModules.get(brightnessColorControlDevice.getModuleCode());
                        // Example: colorTem 25 and brightness 80 give value 0.25, so the "per"
                        // channel gets (int)(80 * 0.75) = 60 and the "colorper" channel gets
                        // (int)(80 * 0.25) = 20; the two always add up to about the brightness.
                        float value = (float) colorTem / 100f;
                        int colorTemValue = (int) (brightness * (1f - value));
                        int colorTemValue2 = (int) (brightness * value);
                        IPWMActuator iPwmActuator = (IPWMActuator) iModule;
                        // When both channels are on one module they are sent in a single list
                        // call, and the caller's callback gets that call's result directly,
                        // without the power step's result folded in.
                        if (iModule == brightnessRgbIModule) { // 在同模块上
                            List<PWMControlBean> pwmControlBeans = new ArrayList<>();
                            PWMControlBean pwmControlBean = new PWMControlBean();
                            PWMControlBean pwmControlBean2 = new PWMControlBean();
                            pwmControlBean.setCode(brightnessControlDevice.getCode());
                            pwmControlBean.setValue(colorTemValue);
                            pwmControlBean2.setCode(brightnessColorControlDevice.getCode());
                            pwmControlBean2.setValue(colorTemValue2);
                            DeviceParams deviceParams = device.getDeviceParams();
                            if (deviceParams == null) {
                                pwmControlBean.setSpeed(1);
                                pwmControlBean2.setSpeed(1);
                            } else {
                                pwmControlBean.setSpeed(deviceParams.getSpeedInt());
                                pwmControlBean2.setSpeed(deviceParams.getSpeedInt());
                            }
                            pwmControlBeans.add(pwmControlBean);
                            pwmControlBeans.add(pwmControlBean2);
                            iPwmActuator.control(pwmControlBeans, callBack);
                        } else { // 在不同模块上
                            PWMControlBean pwmControlBean = new PWMControlBean();
                            PWMControlBean pwmControlBean2 = new PWMControlBean();
                            pwmControlBean.setCode(brightnessControlDevice.getCode());
                            pwmControlBean.setValue(colorTemValue);
                            pwmControlBean2.setCode(brightnessColorControlDevice.getCode());
                            pwmControlBean2.setValue(colorTemValue2);
                            DeviceParams deviceParams = device.getDeviceParams();
                            if (deviceParams == null) {
                                pwmControlBean.setSpeed(1);
                                pwmControlBean2.setSpeed(1);
                            } else {
                                pwmControlBean.setSpeed(deviceParams.getSpeedInt());
                                pwmControlBean2.setSpeed(deviceParams.getSpeedInt());
                            }
                            iPwmActuator.control(pwmControlBean, (success, code) -> {
                                initResult.set(initResult.get() && success);
                                if (callBack != null) {
                                    callBack.onControl(initResult.get(), "");
                                }
                            });
                            if (brightnessRgbIModule instanceof IPWMActuator) {
                                ((IPWMActuator) brightnessRgbIModule).control(pwmControlBean2, null);
                            }
                        }
                        // Returns early because the callback has already been passed on to the PWM
                        // call(s); going on to the final report would notify the caller twice.
                        return;
                    } else {
                        // Without a colour channel the raw brightness goes straight to the "per"
                        // channel.
                        IPWMActuator iPwmActuator = (IPWMActuator) iModule;
                        PWMControlBean pwmControlBean = new PWMControlBean();
                        pwmControlBean.setCode(brightnessControlDevice.getCode());
                        pwmControlBean.setValue(brightness);
                        DeviceParams deviceParams = device.getDeviceParams();
                        if (deviceParams == null) {
                            pwmControlBean.setSpeed(1);
                        } else {
                            pwmControlBean.setSpeed(deviceParams.getSpeedInt());
                        }
                        iPwmActuator.control(pwmControlBean, (success, code) -> {
                            initResult.set(initResult.get() && success);
                        });
                    }
                }
            }
        }
        // Reached on the IActuator, IDali and single-channel PWM paths, and when no brightness
        // channel or module exists; it reports the combined result with an empty message.
        if (callBack != null) {
            callBack.onControl(initResult.get(), "");
        }
    }

    /**
     * Sets colour temperature. With "light_color_dali" the colour goes on the "per" channel and no
     * brightness channel is used; other device codes put colour on "colorper" and treat "per" as
     * brightness so the two can be rebalanced.
     */
    @Override
    public void colorTem(int colorTem, IControlCallBack callBack) {
        if (device == null) {
            if (callBack != null)
                callBack.onControl(false, "设备异常");
            return;
        }
        String deviceCode = device.getDeviceCode();
        if ("light".equals(deviceCode)) {
            if (callBack != null)
                callBack.onControl(false, "普通灯不支持调色");
            return;
        }
        ControlDevice colorTemColorControlDevice = null;
        ControlDevice brightnessControlDevice = null;
        // For this device code the first "per" channel wins (break). In the other branch the last
        // match of each code wins.
        if ("light_color_dali".equals(deviceCode)) {
            for (ControlDevice controlDevice : device.getControlDevices()) {
                if ("per".equals(controlDevice.getOperationCode())) {
                    colorTemColorControlDevice = controlDevice;
                    break;
                }
            }
        } else {
            for (ControlDevice controlDevice : device.getControlDevices()) {
                String operationCode = controlDevice.getOperationCode();
                if ("colorper".equals(operationCode)) {
                    colorTemColorControlDevice = controlDevice;
                } else if ("per".equals(operationCode)) {
                    brightnessControlDevice = controlDevice;
                }
            }
        }
        // Current brightness from the stored status, used to rescale both PWM channels so overall
        // output stays the same while the mix changes.
        int value = lightStatus.getValue();
        if (colorTemColorControlDevice != null) {
            IModule iModule = iModules.get(colorTemColorControlDevice.getModuleCode());
            if (iModule != null) {
                if (iModule instanceof IActuator) {
                    IActuator iActuator = (IActuator) iModule;
                    iActuator.percent(colorTemColorControlDevice.getInterfaceCode(), colorTemColorControlDevice.getCode(), colorTem, callBack);
                } else if (iModule instanceof IDali) {
                    IDali iDali = (IDali) iModule;
                    // The operation is given as "colorper" explicitly, because on this device code
                    // the chosen channel's own operation code is "per".
                    iDali.control("colorper", colorTemColorControlDevice.getCode(), colorTem, callBack);
                } else if (iModule instanceof IPWMActuator) {
                    if (brightnessControlDevice != null) {
                        IModule oldPwm = iModules.get(brightnessControlDevice.getModuleCode());
                        if (oldPwm == iModule) { // 在同模块上
                            List<PWMControlBean> pwmControlBeans = new ArrayList<>();
                            float value2 = value;
                            // Example: brightness 80 and colorTem 25 give 0.25, so "colorper" gets
                            // (int)(80 * 0.25) = 20 and "per" gets (int)(80 * 0.75) = 60, the same
                            // split brightness() makes.
                            float value3 = (float) colorTem / 100f;
                            IPWMActuator iPwmActuator = (IPWMActuator) iModule;
                            PWMControlBean pwmControlBean = new PWMControlBean();
                            PWMControlBean pwmControlBean2 = new PWMControlBean();
                            pwmControlBean.setCode(colorTemColorControlDevice.getCode());
                            pwmControlBean.setValue((int) (value2 * value3));
                            pwmControlBean2.setCode(brightnessControlDevice.getCode());
                            pwmControlBean2.setValue((int) (value2 * (1f - value3)));
                            DeviceParams deviceParams = device.getDeviceParams();
                            if (deviceParams == null) {
                                pwmControlBean.setSpeed(1);
                                pwmControlBean2.setSpeed(1);
                            } else {
                                pwmControlBean.setSpeed(deviceParams.getSpeedInt());
                                pwmControlBean2.setSpeed(deviceParams.getSpeedInt());
                            }
                            pwmControlBeans.add(pwmControlBean);
                            pwmControlBeans.add(pwmControlBean2);
                            iPwmActuator.control(pwmControlBeans, callBack);
                        } else { // 在不同模块上
                            float value2 = value;
                            float value3 = (float) colorTem / 100f;
                            int brightness = (int) (value2 * (1f - value3));
                            IPWMActuator iPwmActuator = (IPWMActuator) iModule;
                            PWMControlBean pwmControlBean = new PWMControlBean();
                            pwmControlBean.setCode(colorTemColorControlDevice.getCode());
                            pwmControlBean.setValue((int) (value2 * value3));
                            DeviceParams deviceParams = device.getDeviceParams();
                            if (deviceParams == null) {
                                pwmControlBean.setSpeed(1);
                            } else {
                                pwmControlBean.setSpeed(deviceParams.getSpeedInt());
                            }
                            iPwmActuator.control(pwmControlBean, callBack);
                            if (oldPwm instanceof IPWMActuator) {
                                IPWMActuator iPwmActuator2 = (IPWMActuator) oldPwm;
                                PWMControlBean pwmControlBean2 = new PWMControlBean();
                                pwmControlBean2.setCode(brightnessControlDevice.getCode());
                                pwmControlBean2.setValue(brightness);
                                DeviceParams deviceParams2 = device.getDeviceParams();
                                if (deviceParams2 == null) {
                                    pwmControlBean2.setSpeed(1);
                                } else {
                                    pwmControlBean2.setSpeed(deviceParams2.getSpeedInt());
                                }
                                iPwmActuator2.control(pwmControlBean2, null);
                            }
                        }
                    } else {
                        // With no brightness channel the requested value is written to the colour
                        // channel as is, with no rescaling.
                        IPWMActuator iPwmActuator = (IPWMActuator) iModule;
                        PWMControlBean pwmControlBean = new PWMControlBean();
                        pwmControlBean.setCode(colorTemColorControlDevice.getCode());
                        pwmControlBean.setValue(colorTem);
                        DeviceParams deviceParams = device.getDeviceParams();
                        if (deviceParams == null) {
                            pwmControlBean.setSpeed(1);
                        } else {
                            pwmControlBean.setSpeed(deviceParams.getSpeedInt());
                        }
                        iPwmActuator.control(pwmControlBean, callBack);
                    }
                }
            }
        }
    }

    /**
     * Sets all three colour components. The branch depends on the device code: DALI sends one RGB
     * command, PWM sends one bean per colour channel in a list, and 0-10V sends a code-to-value
     * map. Any other device code, or a module of the wrong type, sends nothing and never calls the
     * callback.
     */
    @Override
    public void rgb(int red, int green, int blue, IControlCallBack callBack) {
        if (device == null) {
            if (callBack != null)
                callBack.onControl(false, "设备异常");
            return;
        }
        String deviceCode = device.getDeviceCode();
        if ("light".equals(deviceCode)) {
            if (callBack != null)
                callBack.onControl(false, "普通灯不支持RGB");
            return;
        }
        if ("light_rgb_dali".equals(deviceCode)) {
            IModule iModule = null;
            String controlCode = null;
            for (ControlDevice controlDevice : device.getControlDevices()) {
                // Uses the module of the first channel whose module code is registered. A lookup
                // that returns null leaves iModule null, so the next channel is tried.
                if (iModule == null) {
                    iModule = iModules.get(controlDevice.getModuleCode());
                }
                // The last "per" channel's code is used. If there is none, controlCode stays null
                // and is still passed on.
                if ("per".equals(controlDevice.getOperationCode())) {
                    controlCode = controlDevice.getCode();
                }
            }
            if (iModule instanceof IDali) {
                IDali iDali = (IDali) iModule;
                iDali.controlRGB(controlCode, red, green, blue, callBack);
            }
        } else if ("light_rgb_pwm".equals(deviceCode)) {
            // Every red, green and blue bean goes into one list for the first module found, even
            // if a channel's own module code names a different module.
            List<PWMControlBean> PWMControlBeans = new ArrayList<>();
            IModule iModule = null;
            for (ControlDevice controlDevice : device.getControlDevices()) {
                if (iModule == null) {
                    iModule = iModules.get(controlDevice.getModuleCode());
                }
                PWMControlBean pwmControlBean = null;
                String operationCode = controlDevice.getOperationCode();
                if ("red".equals(operationCode)) {
                    pwmControlBean = new PWMControlBean();
                    pwmControlBean.setCode(controlDevice.getCode());
                    pwmControlBean.setValue(red);
                    DeviceParams deviceParams = device.getDeviceParams();
                    if (deviceParams == null) {
                        pwmControlBean.setSpeed(1);
                    } else {
                        pwmControlBean.setSpeed(deviceParams.getSpeedInt());
                    }
                } else if ("green".equals(operationCode)) {
                    pwmControlBean = new PWMControlBean();
                    pwmControlBean.setCode(controlDevice.getCode());
                    pwmControlBean.setValue(green);
                    DeviceParams deviceParams = device.getDeviceParams();
                    if (deviceParams == null) {
                        pwmControlBean.setSpeed(1);
                    } else {
                        pwmControlBean.setSpeed(deviceParams.getSpeedInt());
                    }
                } else if ("blue".equals(operationCode)) {
                    pwmControlBean = new PWMControlBean();
                    pwmControlBean.setCode(controlDevice.getCode());
                    pwmControlBean.setValue(blue);
                    DeviceParams deviceParams = device.getDeviceParams();
                    if (deviceParams == null) {
                        pwmControlBean.setSpeed(1);
                    } else {
                        pwmControlBean.setSpeed(deviceParams.getSpeedInt());
                    }
                }
                if (pwmControlBean != null) {
                    PWMControlBeans.add(pwmControlBean);
                }
            }
            // The list is sent even when it is empty, for example when no channel has a colour
            // operation code.
            if (iModule instanceof IPWMActuator) {
                IPWMActuator iPwmActuator = (IPWMActuator) iModule;
                iPwmActuator.control(PWMControlBeans, callBack);
            }
        } else if ("light_rgb_10v".equals(deviceCode)) {
            // Maps each colour channel's code to its value. Two channels sharing a code keep only
            // the last value put.
            HashMap<String, Integer> controlMap = new HashMap<>();
            IModule iModule = null;
            for (ControlDevice controlDevice : device.getControlDevices()) {
                if (iModule == null) {
                    iModule = iModules.get(controlDevice.getModuleCode());
                }
                String operationCode = controlDevice.getOperationCode();
                if ("red".equals(operationCode)) {
                    controlMap.put(controlDevice.getCode(), red);
                } else if ("green".equals(operationCode)) {
                    controlMap.put(controlDevice.getCode(), green);
                } else if ("blue".equals(operationCode)) {
                    controlMap.put(controlDevice.getCode(), blue);
                }
            }
            if (iModule instanceof IActuator) {
                IActuator iActuator = (IActuator) iModule;
                // "10vtg" is passed as the interface name for every 0-10V colour call in this
                // class.
                iActuator.percent("10vtg", controlMap, callBack);
            }
        }
    }

    /**
     * Sets a single colour component. A channel gets the value only when its operation code and
     * the rgb argument both name the same colour. Example: rgb "green" with value 120 yields one
     * bean for the green channel and leaves red and blue untouched. There is no DALI branch, so
     * "light_rgb_dali" devices get no call here.
     */
    @Override
    public void rgb(String rgb, int value, IControlCallBack callBack) {
        if (device == null) {
            if (callBack != null)
                callBack.onControl(false, "设备异常");
            return;
        }
        String deviceCode = device.getDeviceCode();
        if ("light".equals(deviceCode)) {
            if (callBack != null)
                callBack.onControl(false, "普通灯不支持RGB");
            return;
        }
        if ("light_rgb_pwm".equals(deviceCode)) {
            List<PWMControlBean> PWMControlBeans = new ArrayList<>();
            IModule iModule = null;
            for (ControlDevice controlDevice : device.getControlDevices()) {
                if (iModule == null) {
                    iModule = iModules.get(controlDevice.getModuleCode());
                }
                PWMControlBean pwmControlBean = null;
                String operationCode = controlDevice.getOperationCode();
                if ("red".equals(operationCode) && "red".equals(rgb)) {
                    pwmControlBean = new PWMControlBean();
                    pwmControlBean.setCode(controlDevice.getCode());
                    pwmControlBean.setValue(value);
                    DeviceParams deviceParams = device.getDeviceParams();
                    if (deviceParams == null) {
                        pwmControlBean.setSpeed(1);
                    } else {
                        pwmControlBean.setSpeed(deviceParams.getSpeedInt());
                    }
                } else if ("green".equals(operationCode) && "green".equals(rgb)) {
                    pwmControlBean = new PWMControlBean();
                    pwmControlBean.setCode(controlDevice.getCode());
                    pwmControlBean.setValue(value);
                    DeviceParams deviceParams = device.getDeviceParams();
                    if (deviceParams == null) {
                        pwmControlBean.setSpeed(1);
                    } else {
                        pwmControlBean.setSpeed(deviceParams.getSpeedInt());
                    }
                } else if ("blue".equals(operationCode) && "blue".equals(rgb)) {
                    pwmControlBean = new PWMControlBean();
                    pwmControlBean.setCode(controlDevice.getCode());
                    pwmControlBean.setValue(value);
                    DeviceParams deviceParams = device.getDeviceParams();
                    if (deviceParams == null) {
                        pwmControlBean.setSpeed(1);
                    } else {
                        pwmControlBean.setSpeed(deviceParams.getSpeedInt());
                    }
                }
                // An rgb string other than "red", "green" or "blue" matches no channel, and the
                // empty list is still sent below.
                if (pwmControlBean != null) {
                    PWMControlBeans.add(pwmControlBean);
                }
            }
            if (iModule instanceof IPWMActuator) {
                IPWMActuator iPwmActuator = (IPWMActuator) iModule;
                iPwmActuator.control(PWMControlBeans, callBack);
            }
        } else if ("light_rgb_10v".equals(deviceCode)) {
            HashMap<String, Integer> controlMap = new HashMap<>();
            IModule iModule = null;
            for (ControlDevice controlDevice : device.getControlDevices()) {
                if (iModule == null) {
                    iModule = iModules.get(controlDevice.getModuleCode());
                }
                String operationCode = controlDevice.getOperationCode();
                if ("red".equals(operationCode) && "red".equals(rgb)) {
                    controlMap.put(controlDevice.getCode(), value);
                } else if ("green".equals(operationCode) && "green".equals(rgb)) {
                    controlMap.put(controlDevice.getCode(), value);
                } else if ("blue".equals(operationCode) && "blue".equals(rgb)) {
                    controlMap.put(controlDevice.getCode(), value);
                }
            }
            if (iModule instanceof IActuator) {
                IActuator iActuator = (IActuator) iModule;
                iActuator.percent("10vtg", controlMap, callBack);
            }
        }
    }

    /**
     * Sets the white channel. DALI sends a "white" operation on the "per" channel's code, PWM
     * writes to the last "white" channel, and 0-10V sets the "white" channel's code through
     * "10vtg". Other device codes do nothing.
     */
    @Override
    public void white(int white, IControlCallBack callBack) {
        if (device == null) {
            if (callBack != null)
                callBack.onControl(false, "设备异常");
            return;
        }
        String deviceCode = device.getDeviceCode();
        if ("light".equals(deviceCode)) {
            if (callBack != null)
                callBack.onControl(false, "普通灯不支持调色");
            return;
        }
        if ("light_rgb_dali".equals(deviceCode)) {
            IModule iModule = null;
            String controlCode = null;
            for (ControlDevice controlDevice : device.getControlDevices()) {
                if (iModule == null) {
                    iModule = iModules.get(controlDevice.getModuleCode());
                }
                if ("per".equals(controlDevice.getOperationCode())) {
                    controlCode = controlDevice.getCode();
                }
            }
            if (iModule instanceof IDali) {
                IDali iDali = (IDali) iModule;
                iDali.control("white", controlCode, white, callBack);
            }
        } else if ("light_rgb_pwm".equals(deviceCode)) {
            IModule iModule = null;
            PWMControlBean pwmControlBean = null;
            for (ControlDevice controlDevice : device.getControlDevices()) {
                if (iModule == null) {
                    iModule = iModules.get(controlDevice.getModuleCode());
                }
                String operationCode = controlDevice.getOperationCode();
                if ("white".equals(operationCode)) {
                    pwmControlBean = new PWMControlBean();
                    pwmControlBean.setCode(controlDevice.getCode());
                    pwmControlBean.setValue(white);
                    DeviceParams deviceParams = device.getDeviceParams();
                    if (deviceParams == null) {
                        pwmControlBean.setSpeed(1);
                    } else {
                        pwmControlBean.setSpeed(deviceParams.getSpeedInt());
                    }
                }
            }
            // Unlike the RGB paths, nothing is sent when no "white" channel exists, and the
            // callback is then not called.
            if (iModule instanceof IPWMActuator && pwmControlBean != null) {
                IPWMActuator iPwmActuator = (IPWMActuator) iModule;
                iPwmActuator.control(pwmControlBean, callBack);
            }
        } else if ("light_rgb_10v".equals(deviceCode)) {
            IModule iModule = null;
            String controlCode = null;
            for (ControlDevice controlDevice : device.getControlDevices()) {
                if (iModule == null) {
                    iModule = iModules.get(controlDevice.getModuleCode());
                }
                if ("white".equals(controlDevice.getOperationCode())) {
                    controlCode = controlDevice.getCode();
                }
            }
            // Likewise skipped, with no callback, when no "white" channel code was found.
            if (iModule instanceof IActuator && controlCode != null) {
                IActuator iActuator = (IActuator) iModule;
                iActuator.percent("10vtg", controlCode, white, callBack);
            }
        }
    }
}
