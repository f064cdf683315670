/*
 * Carries out remote IoT commands on local devices. control unpacks a command whose params hold an
 * orders JSON string, which in turn holds a params JSON string. It then looks up the target in
 * DeviceStore or ModelStore by id and hands the operation to the matching control helper.
 * controlHighPort drives actuator module ports directly by module address and interface code,
 * either one port open or closed or a batch close across modules. ThingDeal calls both from its
 * thread pool, and control queues most device work onto that pool again, so lookups and device
 * commands run on different threads.
 */
package com.garlelin.control.handler.iot.thing;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.handler.control.AcControl;
import com.garlelin.control.handler.control.CurtainControl;
import com.garlelin.control.handler.control.FloorHeatingControl;
import com.garlelin.control.handler.control.JackControl;
import com.garlelin.control.handler.control.LampControl;
import com.garlelin.control.handler.control.ModelControl;
import com.garlelin.control.handler.control.VenControl;
import com.garlelin.control.handler.iot.bean.IotControlBean;
import com.garlelin.control.handler.iot.bean.IotControlOrderBean;
import com.garlelin.control.handler.iot.bean.IotControlParamsBean;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.ModuleStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.Util;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.bean.PWMControlBean;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.Curtain;
import com.garlelin.serialport.dev.impl.FloorHeating;
import com.garlelin.serialport.dev.impl.Jack;
import com.garlelin.serialport.dev.impl.Light;
import com.garlelin.serialport.dev.impl.Ventilator;
import com.garlelin.serialport.module.base.BaseGarlelinModule;
import com.garlelin.serialport.module.impl.ActuatorPWMGarlelin;
import com.garlelin.serialport.module.impl.ActuatorGarlelin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ControlService {
    private static final Logger logger = XLog.tag("ControlService").build();

    /**
     * Expects msg to decode to params.orders with a non-null deviceType, since switching on a null
     * String throws NullPointerException. Unknown device types reach default and do nothing.
     */
    public static void control(String msg){
        logger.i("远程控制指令:"+msg);
        IotControlBean data = JSONObject.parseObject(msg,IotControlBean.class);
        IotControlBean.ParamsBean  bean = data.getParams();
        // orders is itself a JSON string and its params field is another JSON string, so the
        // command is decoded in three passes.
        IotControlOrderBean controlBean = JSONObject.parseObject(bean.getOrders(),IotControlOrderBean.class);
        IotControlParamsBean paramsBean = JSONObject.parseObject(controlBean.getParams(),IotControlParamsBean.class);
        String deviceType = controlBean.getDeviceType();

        switch (deviceType){
            case "light":{
                // The lookup runs on the calling thread; only the lamp command is queued, with the
                // found light captured by the lambda.
                Light light = DeviceStore.instance().getLightById(controlBean.getDeviceId());
                GlobalThreadPool.getPool().execute(()->{
                    // Plain dimmable lights use only per. A missing or non-numeric per is caught
                    // and logged, and no command is sent.
                    if(Util.isTgLight(light)){
                        try{
                            int per = Integer.parseInt(paramsBean.getPer());
                            LampControl.tgLamp(light,null,per,null);
                        }catch (Exception e){
                            logger.e("远程控制调光灯错误", e);
                        }

                    }else if(Util.isTgTsLight(light)){
                        // Lights with brightness and colour temperature take per and colorper
                        // independently. Either may be empty, brightness goes first, and a bad
                        // value in one does not block the other. For example, per "60" with an
                        // empty colorper sends only the brightness command.
                        String per = paramsBean.getPer();
                        String colorper = paramsBean.getColorper();
                        if(!TextUtils.isEmpty(per)){
                            try{
                                int pper = Integer.parseInt(per);
                                LampControl.tgLamp(light,null,pper,null);
                            }catch (Exception e){
                                logger.e("远程控制调光调色灯亮度错误", e);
                            }
                        }
                        if(!TextUtils.isEmpty(colorper)){
                            try{
                                int cper = Integer.parseInt(colorper);
                                LampControl.tsLamp(light,null,cper,null);
                            }catch (Exception e){
                                logger.e("远程控制调光调色灯色温错误", e);
                            }
                        }
                    }else{
                        // Any other light is switched by the operation string alone.
                        LampControl.lamp(light,null,paramsBean.getOperation(), null);
                    }
                });
            }
            break;
            case "curtain":{
                // The lookup result is passed to the helper unchecked; jack and ventilator follow
                // the same pattern.
                Curtain curtain = DeviceStore.instance().getCurtainById(controlBean.getDeviceId());
                GlobalThreadPool.getPool().execute(()->{
                    CurtainControl.curtain(curtain,null,paramsBean.getOperation(),null);
                });
            }
            break;
            case "aircondition":{
                // The same device id is tried first as an air conditioner, then as floor heating;
                // if neither is found, nothing happens.
                AirCondition airCondition = DeviceStore.instance().findAcById(controlBean.getDeviceId());
                if(airCondition!=null){
                    GlobalThreadPool.getPool().execute(()->{
                        // Falls back to 25 when tem is missing or not an integer. For example, tem
                        // "abc" gives 25 while "22" gives 22, and the failure is logged without
                        // its stack trace.
                        int setTem = 25;
                        try{
                            setTem = Integer.parseInt(paramsBean.getTem());
                        }catch (Exception e){
                            logger.e("远程控制空调错误：温度Integer异常");
                        }
                        // SysState.tem is read when the pooled task runs, not when the command
                        // arrives.
                        AcControl.ac(airCondition,null,AcControl.createAcControlEntity(paramsBean.getOperation(),paramsBean.getModel(),paramsBean.getSpeed(),null,setTem, SysState.tem),false,true, null);
                    });
                }else{
                    FloorHeating floorHeating = DeviceStore.instance().findFloorHeatingById(controlBean.getDeviceId());
                    if(floorHeating!=null){
                        GlobalThreadPool.getPool().execute(()->{
                            int setTem = 25;
                            try{
                                setTem = Integer.parseInt(paramsBean.getTem());
                            }catch (Exception e){
                                logger.e("远程控制空调错误：温度Integer异常");
                            }
                            // Unlike the air conditioner path, the command's model and speed are
                            // not passed here; only operation and temperature are.
                            FloorHeatingControl.floorHeating(floorHeating,null,paramsBean.getOperation(),null,setTem,SysState.tem,false,true,false, null);
                        });
                    }
                }
            }
            break;
            case "jack":{
                Jack jack = DeviceStore.instance().findJackById(controlBean.getDeviceId());
                GlobalThreadPool.getPool().execute(()->{
                    JackControl.jack(jack,null,paramsBean.getOperation(),null);
                });
            }
            break;
            case "ventilator":{
                Ventilator ventilator = DeviceStore.instance().findVentilatorById(controlBean.getDeviceId());
                GlobalThreadPool.getPool().execute(()->{
                    VenControl.ventilator(ventilator,null,paramsBean.getOperation(),null);
                });
            }
            break;

            case "model":{
                // Models run on the calling thread rather than the pool and are looked up by
                // modelId instead of deviceId.
                ModelControl.executeModel(ModelStore.instance().getModelById(controlBean.getModelId()));
            }
            break;

            default:break;
        }
    }

    /**
     * Reads port fields from the top-level params, not a nested orders string, and runs entirely
     * on the calling thread. The operation "batchclose" selects the batch path; any other value
     * addresses a single port.
     */
    public static void controlHighPort(String msg){
        IotControlBean bean = JSONObject.parseObject(msg,IotControlBean.class);
        IotControlBean.ParamsBean paramsBean = bean.getParams();
        String opreation;
        if("batchclose".equals(paramsBean.getOperation())){

            // Every listed interface code is applied to every listed module, so two addresses and
            // three codes close six ports.
            List<String> moduleAddressList = JSONArray.parseArray(paramsBean.getModuleAddressList(),String.class);
            List<String> interfaceCodeList = JSONArray.parseArray(paramsBean.getInterfaceCodeList(),String.class);
            for (String address:moduleAddressList){
                // Addresses that resolve to neither actuator type are skipped without logging.
                BaseGarlelinModule module = ModuleStore.instance().getACTGarlelinByAddress(address);

                if(module instanceof ActuatorGarlelin){
                    ActuatorGarlelin actuatorGarlelin = (ActuatorGarlelin) module;
                    // A fresh map is built for each module with every code set to "close", so each
                    // relay actuator receives all its ports in one power call.
                    HashMap<String,String> portMap = new HashMap<>();
                    for (String code:interfaceCodeList){
                        portMap.put(code,"close");
                    }
                    actuatorGarlelin.power(portMap,null);
                }else if(module instanceof ActuatorPWMGarlelin){
                    ActuatorPWMGarlelin actuatorPWMGarlelin = (ActuatorPWMGarlelin) module;
                    // PWM ports are closed with value 0 and speed 1, and all codes go out in one
                    // control call.
                    List<PWMControlBean> pwmControlBeans = new ArrayList<>();
                    for (String code:interfaceCodeList){
                        PWMControlBean pwmControlBean = new PWMControlBean();
                        pwmControlBean.setCode(code);
                        pwmControlBean.setSpeed(1);
                        pwmControlBean.setValue(0);
                        pwmControlBeans.add(pwmControlBean);
                    }
                    actuatorPWMGarlelin.control(pwmControlBeans,null);
                }
            }
        }else{
            // opreation is assigned only on this single-port branch.
            opreation = paramsBean.getOperation();
            String moduleAddress = paramsBean.getModuleAddress();
            String interfaceCode = paramsBean.getInterfaceCode();

            BaseGarlelinModule module = ModuleStore.instance().getACTGarlelinByAddress(moduleAddress);

            if(module instanceof ActuatorGarlelin){
                ActuatorGarlelin actuatorGarlelin = (ActuatorGarlelin) module;
                // Only the exact string "open" opens. Any other operation, including null, closes
                // the port.
                if("open".equals(opreation)){
                    actuatorGarlelin.power(interfaceCode,"open",null);
                }else{
                    actuatorGarlelin.power(interfaceCode,"close",null);
                }
            }else if(module instanceof ActuatorPWMGarlelin){
                ActuatorPWMGarlelin actuatorPWMGarlelin = (ActuatorPWMGarlelin) module;
                PWMControlBean pwmControlBean = new PWMControlBean();
                pwmControlBean.setCode(interfaceCode);
                pwmControlBean.setSpeed(1);
                // On PWM outputs "open" means value 100 and anything else means value 0, both at
                // speed 1.
                if("open".equals(opreation)){
                    pwmControlBean.setValue(100);
                }else{
                    pwmControlBean.setValue(0);
                }

                actuatorPWMGarlelin.control(pwmControlBean,null);
            }
        }
    }


}
