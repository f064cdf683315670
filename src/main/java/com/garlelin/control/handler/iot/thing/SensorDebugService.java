/*
 * Reads, changes, saves and resets the tunable parameters of SensorGarlelin modules, then reports
 * the result to whoever asked. Every path shares one rule for the per-sensor cache: when
 * getSensorParam returns null, ten values are filled from getParam, tagged with the current debug
 * flag and stored with setSensorParam before anything is compared or reported. Changes go to the
 * sensor one field at a time through debug(index, value), and the cache follows only the writes
 * that succeed. The ucc replies list every sensor whose software version is usable, with the
 * addressed sensor first when it is included. The start replies describe only the addressed
 * sensor. Within a task, each reply is sent only after all of that task's sensor calls have
 * finished.
 */
package com.garlelin.control.handler.iot.thing;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garlelin.aidl.iot.IotManager;
import com.garlelin.control.bean.ResponseBean;
import com.garlelin.control.handler.iot.bean.IotDebugBean;
import com.garlelin.control.handler.iot.bean.IotSensorDebugBean;
import com.garlelin.control.handler.iot.bean.UccSensorDebugBean;
import com.garlelin.control.handler.mqtt.PCHandler;
import com.garlelin.control.store.ModuleStore;
import com.garlelin.control.store.SysState;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.bean.SensorGarlelinParam;
import com.garlelin.serialport.module.impl.SensorGarlelin;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles sensor debug requests from two channels. The ucc methods publish a UccSensorDebugBean
 * through PCHandler. start replies through IotManager with a Bundle that carries type, topic and a
 * JSON ResponseBean. Every request is answered from a GlobalThreadPool task, except the
 * debugStatus branch of start. The SensorGarlelinParam stored on each sensor via setSensorParam is
 * the reference that later debug requests are compared against. Any path that seeds or replaces it
 * changes what the next debug call writes to the device.
 */
public class SensorDebugService {

    /**
     * Builds a snapshot of every usable sensor and publishes it as a "sensor_debug" reply tagged
     * with messageId. The work runs on the pool, so the caller returns before any sensor is read,
     * and the reply comes later through PCHandler.
     */
    public static void uccStart(String messageId){
        GlobalThreadPool.getPool().execute(()->{
            UccSensorDebugBean uccSensorDebugBean = new UccSensorDebugBean();
            uccSensorDebugBean.setDeviceName(AndroidUtil.getChipId());
            uccSensorDebugBean.setMessageId(messageId);
            uccSensorDebugBean.setType("sensor_debug");
            // If ModuleStore holds no sensors, the loop never runs and the reply still goes out
            // with code 200 and an empty data list.
            List<SensorGarlelin> sensorGarlelinList = ModuleStore.instance().findSensorGarlelinList();
            UccSensorDebugBean.UccSensorDebugMsg uccSensorDebugMsg = new UccSensorDebugBean.UccSensorDebugMsg();
            // The code is fixed at 200 because nothing in this method can fail: sensors that
            // cannot be listed are skipped rather than reported.
            uccSensorDebugMsg.setCode(200);
            List<SensorGarlelinParam> sensorGarlelinParamList = new ArrayList<>();
            for (SensorGarlelin sensorGarlelin : sensorGarlelinList) {
                String softwareVersion = sensorGarlelin.getSoftwareVersion();
                // A sensor is listed only when its software version is non-empty and is none of
                // the three marker strings checked here. The ucc listing loops below use the exact
                // negation of this condition, so they skip the same set of sensors.
                if (!TextUtils.isEmpty(softwareVersion) && !"未知".equals(softwareVersion) && !"离线".equals(softwareVersion) && !"失败".equals(softwareVersion)) {
                    // An existing cache object is reused as it is. For such a sensor, its debug
                    // status is not refreshed here and keeps whatever value was last written into
                    // it.
                    SensorGarlelinParam SensorGarlelinParam = sensorGarlelin.getSensorParam();
                    if (SensorGarlelinParam == null) {
                        // Seeding fills each field from getParam with the same index that the
                        // debug paths later pass to debug for that field. This keeps reads and
                        // writes of a field on one index.
                        SensorGarlelinParam = new SensorGarlelinParam();
                        SensorGarlelinParam.setWithinMotionThreshold(sensorGarlelin.getParam(3));
                        SensorGarlelinParam.setAwayMotionThreshold(sensorGarlelin.getParam(4));
                        SensorGarlelinParam.setWithinExistenceThreshold(sensorGarlelin.getParam(9));
                        SensorGarlelinParam.setAwayExistenceThreshold(sensorGarlelin.getParam(10));
                        SensorGarlelinParam.setMinDetectionDistance(sensorGarlelin.getParam(12));
                        SensorGarlelinParam.setMaxDetectionDistanceMotion(sensorGarlelin.getParam(13));
                        SensorGarlelinParam.setMaxDetectionDistanceExists(sensorGarlelin.getParam(14));
                        SensorGarlelinParam.setVoOutputLevelMaintenanceTime(sensorGarlelin.getParam(20));
                        SensorGarlelinParam.setSerialPortMovDelayed(sensorGarlelin.getParam(23));
                        SensorGarlelinParam.setSerialPort0ccDelayed(sensorGarlelin.getParam(24));
                        // The debug flag is captured when the cache is seeded, as "open" or
                        // "close" according to SysState.isDebug.
                        SensorGarlelinParam.setDebugStatus(SysState.isDebug?"open":"close");
                        // The seed is stored before the module fields are set on it. Because the
                        // same object is stored and then changed, the code and module name below
                        // also end up in the cache.
                        sensorGarlelin.setSensorParam(SensorGarlelinParam);
                    }
                    // The module code and name are copied onto the cache object on every call.
                    // When getModule returns null, the object keeps whatever code and name it
                    // already held, which for a fresh seed is none.
                    com.garlelin.db.entity.Module module = sensorGarlelin.getModule();
                    if(module!=null){
                        SensorGarlelinParam.setCode(module.getModuleCode());
                        SensorGarlelinParam.setModuleName(module.getModuleName());
                    }
                    // The list holds the cache objects themselves, not copies. The published data
                    // therefore shows their state at the moment publishSensorDebug serialises
                    // them.
                    sensorGarlelinParamList.add(SensorGarlelinParam);
                }
            }
            uccSensorDebugMsg.setData(sensorGarlelinParamList);
            uccSensorDebugBean.setResult(uccSensorDebugMsg);
            PCHandler.instance().publishSensorDebug(uccSensorDebugBean);
        });
    }

    /**
     * Applies the parameter values in sensorInfo to the sensor whose code matches
     * sensorInfo.getCode(). It then publishes a "debug" reply that contains the target's updated
     * cache (on success) followed by every other usable sensor.
     */
    public static void uccSensorDebug(String messageId,SensorGarlelinParam sensorInfo){
        // A null request returns at once on the caller's thread, and no reply of any kind is
        // published for it.
        if(sensorInfo==null){
            return;
        }
        // Everything after the null check, including the lookup and every debug call, runs on the
        // pool thread. Sensor writes therefore never block the caller.
        GlobalThreadPool.getPool().execute(()->{
            UccSensorDebugBean uccSensorDebugBean = new UccSensorDebugBean();
            uccSensorDebugBean.setDeviceName(AndroidUtil.getChipId());
            uccSensorDebugBean.setMessageId(messageId);
            uccSensorDebugBean.setType("debug");
            String code = sensorInfo.getCode();
            // Sensors are found by module code. When no sensor matches the code, the task skips
            // straight to the not-found reply and still lists the other sensors.
            SensorGarlelin sensorGarlelin = ModuleStore.instance().findSensorByCode(code);
            List<SensorGarlelinParam> sensorGarlelinParamList = new ArrayList<>();
            UccSensorDebugBean.UccSensorDebugMsg uccSensorDebugMsg = new UccSensorDebugBean.UccSensorDebugMsg();
            if(sensorGarlelin!=null){
                SensorGarlelinParam sp = sensorGarlelin.getSensorParam();
                // All ten requested values are read once as primitives before any write, so the
                // comparisons below use the request exactly as it arrived.
                int withinMotionThreshold = sensorInfo.getWithinMotionThreshold();
                int awayMotionThreshold = sensorInfo.getAwayMotionThreshold();
                int withinExistenceThreshold = sensorInfo.getWithinExistenceThreshold();
                int awayExistenceThreshold = sensorInfo.getAwayExistenceThreshold();
                int minDetectionDistance = sensorInfo.getMinDetectionDistance();
                int maxDetectionDistanceMotion = sensorInfo.getMaxDetectionDistanceMotion();
                int maxDetectionDistanceExists = sensorInfo.getMaxDetectionDistanceExists();
                int voOutputLevelMaintenanceTime = sensorInfo.getVoOutputLevelMaintenanceTime();
                int serialPort0ccDelayed = sensorInfo.getSerialPort0ccDelayed();
                int serialPortMovDelayed = sensorInfo.getSerialPortMovDelayed();
                // With no cache yet, the cache is first seeded from device reads. The requested
                // values are then compared against the seeded values and applied as below.
                if(sp==null){
                    SensorGarlelinParam newSp = new SensorGarlelinParam();
                    newSp.setWithinMotionThreshold(sensorGarlelin.getParam(3));
                    newSp.setAwayMotionThreshold(sensorGarlelin.getParam(4));
                    newSp.setWithinExistenceThreshold(sensorGarlelin.getParam(9));
                    newSp.setAwayExistenceThreshold(sensorGarlelin.getParam(10));
                    newSp.setMinDetectionDistance(sensorGarlelin.getParam(12));
                    newSp.setMaxDetectionDistanceMotion(sensorGarlelin.getParam(13));
                    newSp.setMaxDetectionDistanceExists(sensorGarlelin.getParam(14));
                    newSp.setVoOutputLevelMaintenanceTime(sensorGarlelin.getParam(20));
                    newSp.setSerialPortMovDelayed(sensorGarlelin.getParam(23));
                    newSp.setSerialPort0ccDelayed(sensorGarlelin.getParam(24));
                    newSp.setDebugStatus(SysState.isDebug?"open":"close");
                    sensorGarlelin.setSensorParam(newSp);
                    sp = newSp;
                }
                {
                    // Each field is written only when its cached value is non-zero and differs
                    // from the request. A cached 0 means the field is never sent, whatever the
                    // request holds, except for the minimum detection distance, where 0 is a
                    // valid value. A value equal to the cache causes no device write.
                    boolean flag = true;
                    // Failure texts build up here, each ending in "|". A request with two failing
                    // fields therefore yields both texts joined in the order the fields are
                    // checked.
                    StringBuilder sb = new StringBuilder();
                    // Worked case: cached 50 and requested 60 leads to debug(3, 60). If it returns
                    // true the cache becomes 60. If it returns false the cache stays 50, a failure
                    // text is added and flag turns false. Cached 60 and requested 60 sends
                    // nothing.
                    if(sp.getWithinMotionThreshold()!=0){
                        if(sp.getWithinMotionThreshold()!=withinMotionThreshold){
                            // A failing field does not stop the fields after it. Writes that
                            // succeeded earlier in the same request stay applied on the sensor and
                            // in the cache even when the reply is code 500.
                            boolean result = sensorGarlelin.debug(3,withinMotionThreshold);
                            if(result){
                                sp.setWithinMotionThreshold(withinMotionThreshold);
                            }else{
                                sb.append("一米内运动存在阈值设置错误|");
                                flag = false;
                            }
                        }
                    }
                    if(sp.getAwayMotionThreshold()!=0){
                        if(sp.getAwayMotionThreshold()!=awayMotionThreshold){
                            boolean result = sensorGarlelin.debug(4,awayMotionThreshold);
                            if(result){
                                sp.setAwayMotionThreshold(awayMotionThreshold);
                            }else{
                                sb.append("一米外运动检测阈值设置错误|");
                                flag = false;
                            }
                        }
                    }
                    if(sp.getWithinExistenceThreshold()!=0){
                        if(sp.getWithinExistenceThreshold()!=withinExistenceThreshold){
                            boolean result = sensorGarlelin.debug(9,withinExistenceThreshold);
                            if(result){
                                sp.setWithinExistenceThreshold(withinExistenceThreshold);
                            }else{
                                sb.append("一米内运动存在阈值设置错误|");
                                flag = false;
                            }
                        }
                    }
                    if(sp.getAwayExistenceThreshold()!=0){
                        if(sp.getAwayExistenceThreshold()!=awayExistenceThreshold){
                            boolean result = sensorGarlelin.debug(10,awayExistenceThreshold);
                            if(result){
                                sp.setAwayExistenceThreshold(awayExistenceThreshold);
                            }else{
                                sb.append("一米外运动存在阈值设置错误|");
                                flag = false;
                            }
                        }
                    }
                    // This field has no zero guard. Cached 0 and requested 30 therefore leads to
                    // debug(12, 30), and a request of 0 against a cached 30 writes 0.
                    if(sp.getMinDetectionDistance()!=minDetectionDistance){
                        boolean result = sensorGarlelin.debug(12,minDetectionDistance);
                        if(result){
                            sp.setMinDetectionDistance(minDetectionDistance);
                        }else{
                            sb.append("最小检测距离设置错误|");
                            flag = false;
                        }
                    }
                    if(sp.getMaxDetectionDistanceMotion()!=0){
                        if(sp.getMaxDetectionDistanceMotion()!=maxDetectionDistanceMotion){
                            boolean result = sensorGarlelin.debug(13,maxDetectionDistanceMotion);
                            if(result){
                                sp.setMaxDetectionDistanceMotion(maxDetectionDistanceMotion);
                            }else{
                                sb.append("运动检测最大距离设置错误|");
                                flag = false;
                            }
                        }
                    }
                    if(sp.getMaxDetectionDistanceExists()!=0){
                        if(sp.getMaxDetectionDistanceExists()!=maxDetectionDistanceExists){
                            boolean result = sensorGarlelin.debug(14,maxDetectionDistanceExists);
                            if(result){
                                sp.setMaxDetectionDistanceExists(maxDetectionDistanceExists);
                            }else{
                                sb.append("存在检测最大距离设置错误|");
                                flag = false;
                            }
                        }
                    }
                    if(sp.getVoOutputLevelMaintenanceTime()!=0){
                        if(sp.getVoOutputLevelMaintenanceTime()!=voOutputLevelMaintenanceTime){
                            boolean result = sensorGarlelin.debug(20,voOutputLevelMaintenanceTime);
                            if(result){
                                sp.setVoOutputLevelMaintenanceTime(voOutputLevelMaintenanceTime);
                            }else{
                                sb.append("VO输出电平维持时间设置错误|");
                                flag = false;
                            }
                        }
                    }
                    // The two serial delays are checked in the order index 24, then index 23,
                    // which is the reverse of their order in seeding. Their failure texts appear
                    // in the reply in that order.
                    if(sp.getSerialPort0ccDelayed()!=0){
                        if(sp.getSerialPort0ccDelayed()!=serialPort0ccDelayed){
                            boolean result = sensorGarlelin.debug(24,serialPort0ccDelayed);
                            if(result){
                                sp.setSerialPort0ccDelayed(serialPort0ccDelayed);
                            }else{
                                sb.append("0CC串口输出延时设置错误|");
                                flag = false;
                            }
                        }
                    }
                    if(sp.getSerialPortMovDelayed()!=0){
                        if(sp.getSerialPortMovDelayed()!=serialPortMovDelayed){
                            boolean result = sensorGarlelin.debug(23,serialPortMovDelayed);
                            if(result){
                                sp.setSerialPortMovDelayed(serialPortMovDelayed);
                            }else{
                                sb.append("MOV串口输出延时设置错误|");
                                flag = false;
                            }
                        }
                    }
                    // Unlike the cached path of uccStart, the debug status of the target is
                    // refreshed on every debug request, whether or not any field was written.
                    sp.setDebugStatus(SysState.isDebug?"open":"close");
                    // The module code and name come from the sensor's module, not from the
                    // request, so a request carrying a different module name does not change what
                    // is reported.
                    com.garlelin.db.entity.Module module = sensorGarlelin.getModule();
                    if(module!=null){
                        sp.setCode(module.getModuleCode());
                        sp.setModuleName(module.getModuleName());
                    }
                    // On success the target's cache object goes first in the list. The list
                    // reference set here is the same one set again after the loop, so the other
                    // sensors are added after it.
                    if(flag){
                        uccSensorDebugMsg.setCode(200);
                        sensorGarlelinParamList.add(sp);
                        uccSensorDebugMsg.setData(sensorGarlelinParamList);
                    }else{
                        // On failure the target is left out of the data, and only the other
                        // sensors are listed under code 500 with the joined failure texts as the
                        // message.
                        uccSensorDebugMsg.setCode(500);
                        uccSensorDebugMsg.setMessage(sb.toString());
                    }
                }
            }else{
                // The not-found message includes the requested code, so a null code shows up in
                // the text as "null".
                uccSensorDebugMsg.setCode(500);
                uccSensorDebugMsg.setMessage("未找到Code"+code+"传感器模块");
            }
            // Sensors are compared by reference. The target is skipped only if findSensorByCode
            // returns the same instance that findSensorGarlelinList holds. When no sensor matched
            // the code, sensorGarlelin is null and every reporting sensor is listed.
            List<SensorGarlelin> sensorGarlelinList = ModuleStore.instance().findSensorGarlelinList();
            // The target is skipped by reference equality, so it is never listed twice. On success
            // it was already added before this loop.
            for (SensorGarlelin sensor : sensorGarlelinList) {
                if(sensor!=sensorGarlelin){
                    String softwareVersion = sensor.getSoftwareVersion();
                    if (TextUtils.isEmpty(softwareVersion) || "未知".equals(softwareVersion) || "离线".equals(softwareVersion) || "失败".equals(softwareVersion)) {
                        continue;
                    }
                    // Here, as in uccStart, a sensor with no cache is seeded from getParam. The
                    // seed is stored only at the setSensorParam call further down, after the
                    // module fields are set.
                    SensorGarlelinParam SensorGarlelinParam = sensor.getSensorParam();
                    if(SensorGarlelinParam==null){
                        SensorGarlelinParam = new SensorGarlelinParam();
                        SensorGarlelinParam.setWithinMotionThreshold(sensor.getParam(3));
                        SensorGarlelinParam.setAwayMotionThreshold(sensor.getParam(4));
                        SensorGarlelinParam.setWithinExistenceThreshold(sensor.getParam(9));
                        SensorGarlelinParam.setAwayExistenceThreshold(sensor.getParam(10));
                        SensorGarlelinParam.setMinDetectionDistance(sensor.getParam(12));
                        SensorGarlelinParam.setMaxDetectionDistanceMotion(sensor.getParam(13));
                        SensorGarlelinParam.setMaxDetectionDistanceExists(sensor.getParam(14));
                        SensorGarlelinParam.setVoOutputLevelMaintenanceTime(sensor.getParam(20));
                        SensorGarlelinParam.setSerialPortMovDelayed(sensor.getParam(23));
                        SensorGarlelinParam.setSerialPort0ccDelayed(sensor.getParam(24));
                        SensorGarlelinParam.setDebugStatus(SysState.isDebug?"open":"close");
                    }
                    com.garlelin.db.entity.Module module = sensor.getModule();
                    if(module!=null){
                        SensorGarlelinParam.setCode(module.getModuleCode());
                        SensorGarlelinParam.setModuleName(module.getModuleName());
                    }
                    // For a sensor that already had a cache, this stores back the same object, so
                    // the only change to it is the module code and name set just above.
                    sensor.setSensorParam(SensorGarlelinParam);
                    sensorGarlelinParamList.add(SensorGarlelinParam);
                }
            }
            // This is the same list object given to setData on success, so it now holds the target
            // followed by the others. On failure it holds only the others.
            uccSensorDebugMsg.setData(sensorGarlelinParamList);
            uccSensorDebugBean.setResult(uccSensorDebugMsg);
            PCHandler.instance().publishSensorDebug(uccSensorDebugBean);
        });
    }

    /**
     * Saves the sensor's current settings and publishes a "debug_save" reply followed by a listing
     * of the other usable sensors. The parameter values in sensorInfo are not written to the
     * sensor here: only save() is called on it.
     */
    public static void uccSensorSave(String messageId,SensorGarlelinParam sensorInfo){
        if(sensorInfo==null){
            return;
        }
        GlobalThreadPool.getPool().execute(()->{
            UccSensorDebugBean uccSensorDebugBean = new UccSensorDebugBean();
            uccSensorDebugBean.setDeviceName(AndroidUtil.getChipId());
            uccSensorDebugBean.setMessageId(messageId);
            uccSensorDebugBean.setType("debug_save");

            String code = sensorInfo.getCode();
            SensorGarlelin sensorGarlelin = ModuleStore.instance().findSensorByCode(code);
            List<SensorGarlelinParam> sensorGarlelinParamList = new ArrayList<>();
            UccSensorDebugBean.UccSensorDebugMsg uccSensorDebugMsg = new UccSensorDebugBean.UccSensorDebugMsg();
            if(sensorGarlelin!=null){
                // save takes no arguments, so whatever values the sensor currently holds are
                // saved, including any writes made by earlier debug requests.
                boolean result = sensorGarlelin.save();
                if(result){
                    uccSensorDebugMsg.setCode(200);
                    // On success the request object replaces the cache outright. For example, if
                    // the request says 70 for a field the sensor holds as 50, the cache now reads
                    // 70, and a later debug request for 70 sends nothing for that field.
                    sensorInfo.setDebugStatus(SysState.isDebug?"open":"close");
                    // sensorInfo keeps the code and module name that came in the request, because
                    // the module fields are not copied onto it here as they are in the listing
                    // loop.
                    sensorGarlelin.setSensorParam(sensorInfo);
                    sensorGarlelinParamList.add(sensorInfo);
                }else{
                    uccSensorDebugMsg.setCode(500);
                    uccSensorDebugMsg.setMessage("参数保存失败");
                    // On failure the cache is left as it was and reported as it is, ahead of the
                    // other sensors, under code 500.
                    sensorGarlelinParamList.add(sensorGarlelin.getSensorParam());
                }
            }else{
                uccSensorDebugMsg.setCode(500);
                uccSensorDebugMsg.setMessage("未找到Code"+code+"传感器模块");
            }
            // The listing here follows the same rules as in uccSensorDebug: the target is skipped
            // by reference, unusable versions are skipped, missing caches are seeded, and module
            // fields are refreshed.
            List<SensorGarlelin> sensorGarlelinList = ModuleStore.instance().findSensorGarlelinList();
            for (SensorGarlelin sensor : sensorGarlelinList) {
                if(sensor!=sensorGarlelin){
                    String softwareVersion = sensor.getSoftwareVersion();
                    if (TextUtils.isEmpty(softwareVersion) || "未知".equals(softwareVersion) || "离线".equals(softwareVersion) || "失败".equals(softwareVersion)) {
                        continue;
                    }
                    SensorGarlelinParam SensorGarlelinParam = sensor.getSensorParam();
                    if(SensorGarlelinParam==null){
                        SensorGarlelinParam = new SensorGarlelinParam();
                        SensorGarlelinParam.setWithinMotionThreshold(sensor.getParam(3));
                        SensorGarlelinParam.setAwayMotionThreshold(sensor.getParam(4));
                        SensorGarlelinParam.setWithinExistenceThreshold(sensor.getParam(9));
                        SensorGarlelinParam.setAwayExistenceThreshold(sensor.getParam(10));
                        SensorGarlelinParam.setMinDetectionDistance(sensor.getParam(12));
                        SensorGarlelinParam.setMaxDetectionDistanceMotion(sensor.getParam(13));
                        SensorGarlelinParam.setMaxDetectionDistanceExists(sensor.getParam(14));
                        SensorGarlelinParam.setVoOutputLevelMaintenanceTime(sensor.getParam(20));
                        SensorGarlelinParam.setSerialPortMovDelayed(sensor.getParam(23));
                        SensorGarlelinParam.setSerialPort0ccDelayed(sensor.getParam(24));
                        SensorGarlelinParam.setDebugStatus(SysState.isDebug?"open":"close");
                    }
                    com.garlelin.db.entity.Module module = sensor.getModule();
                    if(module!=null){
                        SensorGarlelinParam.setCode(module.getModuleCode());
                        SensorGarlelinParam.setModuleName(module.getModuleName());
                    }
                    sensor.setSensorParam(SensorGarlelinParam);
                    sensorGarlelinParamList.add(SensorGarlelinParam);
                }
            }
            uccSensorDebugMsg.setData(sensorGarlelinParamList);
            uccSensorDebugBean.setResult(uccSensorDebugMsg);
            PCHandler.instance().publishSensorDebug(uccSensorDebugBean);
        });
    }

    /**
     * Handles a request from the IotManager channel. The operation_type inside the parsed params
     * selects one of five branches. Any other value, including null, falls through every branch,
     * and no reply is sent.
     */
    public static void start(String type, String topic, IotDebugBean iotDebugBean){
        // The outer params string is parsed into IotSensorDebugBean on the caller's thread. It
        // carries the operation type, the target code and a nested params string that some
        // branches parse again.
        IotSensorDebugBean iotSensorDebugBean = JSON.parseObject(iotDebugBean.getParams(),IotSensorDebugBean.class);
        String operation_type = iotSensorDebugBean.getOperation_type();
        // debugStatus runs entirely on the caller's thread. It parses the nested params and sends
        // them straight back under code 200, without finding a sensor or touching any cache.
        if("debugStatus".equals(operation_type)){
            SensorGarlelinParam SensorGarlelinParam = JSON.parseObject(iotSensorDebugBean.getParams(), SensorGarlelinParam.class);
            Bundle bundle = new Bundle();
            bundle.putString("type",type);
            bundle.putString("topic",topic);
            ResponseBean responseBean = new ResponseBean();
            responseBean.setCode("200");
            responseBean.setDatas(JSON.toJSONString(SensorGarlelinParam));
            bundle.putString("result",JSON.toJSONString(responseBean));
            // The reply Bundle always carries the same three string keys: "type" and "topic"
            // echoed from the call, and "result" holding the ResponseBean as JSON.
            IotManager.instance().sendMessage(bundle);
        }else if("debugInfo".equals(operation_type)){
            // debugInfo reads the target's parameters without writing to the sensor. It seeds the
            // cache if needed and returns it.
            GlobalThreadPool.getPool().execute(()->{
                String code = iotSensorDebugBean.getCode();
                SensorGarlelin sensorGarlelin = ModuleStore.instance().findSensorByCode(code);
                ResponseBean responseBean = new ResponseBean();
                Bundle bundle = new Bundle();
                bundle.putString("type",type);
                bundle.putString("topic",topic);
                if(sensorGarlelin!=null){
                    SensorGarlelinParam sp = sensorGarlelin.getSensorParam();
                    if(sp==null){
                        sp = new SensorGarlelinParam();
                        sp.setWithinMotionThreshold(sensorGarlelin.getParam(3));
                        sp.setAwayMotionThreshold(sensorGarlelin.getParam(4));
                        sp.setWithinExistenceThreshold(sensorGarlelin.getParam(9));
                        sp.setAwayExistenceThreshold(sensorGarlelin.getParam(10));
                        sp.setMinDetectionDistance(sensorGarlelin.getParam(12));
                        sp.setMaxDetectionDistanceMotion(sensorGarlelin.getParam(13));
                        sp.setMaxDetectionDistanceExists(sensorGarlelin.getParam(14));
                        sp.setVoOutputLevelMaintenanceTime(sensorGarlelin.getParam(20));
                        sp.setSerialPortMovDelayed(sensorGarlelin.getParam(23));
                        sp.setSerialPort0ccDelayed(sensorGarlelin.getParam(24));
                        sp.setDebugStatus(SysState.isDebug?"open":"close");
                    }
                    // When a cache already existed, this stores back the same object. Only a
                    // seeded object actually changes what the sensor holds.
                    sensorGarlelin.setSensorParam(sp);
                    responseBean.setCode("200");
                    // The datas field holds the parameters as a JSON string, so the result string
                    // carries JSON nested inside a JSON string value. Unlike the ucc paths, no
                    // module code or name is set on this object.
                    responseBean.setDatas(JSON.toJSONString(sp));
                }else{
                    responseBean.setCode("500");
                    responseBean.setMessage("未找到Code"+code+"传感器模块");
                }
                bundle.putString("result",JSON.toJSONString(responseBean));
                IotManager.instance().sendMessage(bundle);
            });

        }else if("debug".equals(operation_type)){
            // The nested params are parsed once, before the task is queued. The task then reads
            // the same parsed object, and that object is also what a successful reply sends back.
            SensorGarlelinParam sensorParam = JSON.parseObject(iotSensorDebugBean.getParams(), SensorGarlelinParam.class);
            GlobalThreadPool.getPool().execute(()->{
                // Lookup, seeding and the per-field writes follow the same order as in
                // uccSensorDebug. The difference is that only the target is reported, and no
                // module fields are copied onto the cache.
                String code = iotSensorDebugBean.getCode();
                SensorGarlelin sensorGarlelin = ModuleStore.instance().findSensorByCode(code);
                ResponseBean responseBean = new ResponseBean();
                Bundle bundle = new Bundle();
                bundle.putString("type",type);
                bundle.putString("topic",topic);
                if(sensorGarlelin!=null){
                    SensorGarlelinParam sp = sensorGarlelin.getSensorParam();
                    int withinMotionThreshold = sensorParam.getWithinMotionThreshold();
                    int awayMotionThreshold = sensorParam.getAwayMotionThreshold();
                    int withinExistenceThreshold = sensorParam.getWithinExistenceThreshold();
                    int awayExistenceThreshold = sensorParam.getAwayExistenceThreshold();
                    int minDetectionDistance = sensorParam.getMinDetectionDistance();
                    int maxDetectionDistanceMotion = sensorParam.getMaxDetectionDistanceMotion();
                    int maxDetectionDistanceExists = sensorParam.getMaxDetectionDistanceExists();
                    int voOutputLevelMaintenanceTime = sensorParam.getVoOutputLevelMaintenanceTime();
                    int serialPort0ccDelayed = sensorParam.getSerialPort0ccDelayed();
                    int serialPortMovDelayed = sensorParam.getSerialPortMovDelayed();
                    // Same seeding rule as uccSensorDebug: the cache is seeded, then the requested
                    // values are applied as below.
                    if(sp==null){
                        SensorGarlelinParam newSp = new SensorGarlelinParam();
                        newSp.setWithinMotionThreshold(sensorGarlelin.getParam(3));
                        newSp.setAwayMotionThreshold(sensorGarlelin.getParam(4));
                        newSp.setWithinExistenceThreshold(sensorGarlelin.getParam(9));
                        newSp.setAwayExistenceThreshold(sensorGarlelin.getParam(10));
                        newSp.setMinDetectionDistance(sensorGarlelin.getParam(12));
                        newSp.setMaxDetectionDistanceMotion(sensorGarlelin.getParam(13));
                        newSp.setMaxDetectionDistanceExists(sensorGarlelin.getParam(14));
                        newSp.setVoOutputLevelMaintenanceTime(sensorGarlelin.getParam(20));
                        newSp.setSerialPortMovDelayed(sensorGarlelin.getParam(23));
                        newSp.setSerialPort0ccDelayed(sensorGarlelin.getParam(24));
                        newSp.setDebugStatus(SysState.isDebug?"open":"close");
                        sensorGarlelin.setSensorParam(newSp);
                        sp = newSp;
                    }
                    {
                        boolean flag = true;
                        StringBuilder sb = new StringBuilder();
                        // Same per-field rule as uccSensorDebug: a cached 0 skips the field (except
                        // the minimum detection distance), and only accepted writes update the cache.
                        if(sp.getWithinMotionThreshold()!=0){
                            if(sp.getWithinMotionThreshold()!=withinMotionThreshold){
                                boolean result = sensorGarlelin.debug(3,withinMotionThreshold);
                                if(result){
                                    sp.setWithinMotionThreshold(withinMotionThreshold);
                                }else{
                                    sb.append("一米内运动存在阈值设置错误|");
                                    flag = false;
                                }
                            }
                        }
                        if(sp.getAwayMotionThreshold()!=0){
                            if(sp.getAwayMotionThreshold()!=awayMotionThreshold){
                                boolean result = sensorGarlelin.debug(4,awayMotionThreshold);
                                if(result){
                                    sp.setAwayMotionThreshold(awayMotionThreshold);
                                }else{
                                    sb.append("一米外运动检测阈值设置错误|");
                                    flag = false;
                                }
                            }
                        }
                        if(sp.getWithinExistenceThreshold()!=0){
                            if(sp.getWithinExistenceThreshold()!=withinExistenceThreshold){
                                boolean result = sensorGarlelin.debug(9,withinExistenceThreshold);
                                if(result){
                                    sp.setWithinExistenceThreshold(withinExistenceThreshold);
                                }else{
                                    sb.append("一米内运动存在阈值设置错误|");
                                    flag = false;
                                }
                            }
                        }
                        if(sp.getAwayExistenceThreshold()!=0){
                            if(sp.getAwayExistenceThreshold()!=awayExistenceThreshold){
                                boolean result = sensorGarlelin.debug(10,awayExistenceThreshold);
                                if(result){
                                    sp.setAwayExistenceThreshold(awayExistenceThreshold);
                                }else{
                                    sb.append("一米外运动存在阈值设置错误|");
                                    flag = false;
                                }
                            }
                        }
                        if(sp.getMinDetectionDistance()!=minDetectionDistance){
                            boolean result = sensorGarlelin.debug(12,minDetectionDistance);
                            if(result){
                                sp.setMinDetectionDistance(minDetectionDistance);
                            }else{
                                sb.append("最小检测距离设置错误|");
                                flag = false;
                            }
                        }
                        if(sp.getMaxDetectionDistanceMotion()!=0){
                            if(sp.getMaxDetectionDistanceMotion()!=maxDetectionDistanceMotion){
                                boolean result = sensorGarlelin.debug(13,maxDetectionDistanceMotion);
                                if(result){
                                    sp.setMaxDetectionDistanceMotion(maxDetectionDistanceMotion);
                                }else{
                                    sb.append("运动检测最大距离设置错误|");
                                    flag = false;
                                }
                            }
                        }
                        if(sp.getMaxDetectionDistanceExists()!=0){
                            if(sp.getMaxDetectionDistanceExists()!=maxDetectionDistanceExists){
                                boolean result = sensorGarlelin.debug(14,maxDetectionDistanceExists);
                                if(result){
                                    sp.setMaxDetectionDistanceExists(maxDetectionDistanceExists);
                                }else{
                                    sb.append("存在检测最大距离设置错误|");
                                    flag = false;
                                }
                            }
                        }
                        if(sp.getVoOutputLevelMaintenanceTime()!=0){
                            if(sp.getVoOutputLevelMaintenanceTime()!=voOutputLevelMaintenanceTime){
                                boolean result = sensorGarlelin.debug(20,voOutputLevelMaintenanceTime);
                                if(result){
                                    sp.setVoOutputLevelMaintenanceTime(voOutputLevelMaintenanceTime);
                                }else{
                                    sb.append("VO输出电平维持时间设置错误|");
                                    flag = false;
                                }
                            }
                        }
                        if(sp.getSerialPort0ccDelayed()!=0){
                            if(sp.getSerialPort0ccDelayed()!=serialPort0ccDelayed){
                                boolean result = sensorGarlelin.debug(24,serialPort0ccDelayed);
                                if(result){
                                    sp.setSerialPort0ccDelayed(serialPort0ccDelayed);
                                }else{
                                    sb.append("0CC串口输出延时设置错误|");
                                    flag = false;
                                }
                            }
                        }
                        if(sp.getSerialPortMovDelayed()!=0){
                            if(sp.getSerialPortMovDelayed()!=serialPortMovDelayed){
                                boolean result = sensorGarlelin.debug(23,serialPortMovDelayed);
                                if(result){
                                    sp.setSerialPortMovDelayed(serialPortMovDelayed);
                                }else{
                                    sb.append("MOV串口输出延时设置错误|");
                                    flag = false;
                                }
                            }
                        }
                        // The debug status is refreshed on the cache object even when some writes
                        // failed.
                        sp.setDebugStatus(SysState.isDebug?"open":"close");
                        // A successful reply echoes the request rather than the cache. Fields
                        // skipped because their cached value was 0 therefore still show the
                        // requested value, although nothing was sent for them.
                        if(flag){
                            responseBean.setCode("200");
                            responseBean.setDatas(JSON.toJSONString(sensorParam));
                        }else{
                            // A partial failure reports only the joined failure texts. The fields
                            // that did succeed have already changed the sensor and the cache.
                            responseBean.setCode("500");
                            responseBean.setMessage(sb.toString());
                        }
                    }
                }else{
                    responseBean.setCode("500");
                    responseBean.setMessage("未找到Code"+code+"传感器模块");
                }
                bundle.putString("result",JSON.toJSONString(responseBean));
                IotManager.instance().sendMessage(bundle);
            });
        }else if("debug_save".equals(operation_type)){
            // debug_save parses the nested params only so it can echo them. The save itself uses
            // whatever the sensor currently holds, and unlike uccSensorSave this branch never
            // replaces the cache.
            SensorGarlelinParam sensorParam = JSON.parseObject(iotSensorDebugBean.getParams(), SensorGarlelinParam.class);
            GlobalThreadPool.getPool().execute(()->{
                String code = iotSensorDebugBean.getCode();
                SensorGarlelin sensorGarlelin = ModuleStore.instance().findSensorByCode(code);
                ResponseBean responseBean = new ResponseBean();
                Bundle bundle = new Bundle();
                bundle.putString("type",type);
                bundle.putString("topic",topic);
                if(sensorGarlelin!=null){
                    boolean result = sensorGarlelin.save();
                    if(result){
                        responseBean.setCode("200");
                        // The debug status is written onto the parsed request object, so the
                        // echoed JSON reflects the flag as it stands after the save.
                        sensorParam.setDebugStatus(SysState.isDebug?"open":"close");
                        responseBean.setDatas(JSON.toJSONString(sensorParam));
                    }else{
                        responseBean.setCode("500");
                        responseBean.setMessage("参数保存失败");
                    }
                }else{
                    responseBean.setCode("500");
                    responseBean.setMessage("未找到Code"+code+"传感器模块");
                }
                bundle.putString("result",JSON.toJSONString(responseBean));
                IotManager.instance().sendMessage(bundle);
            });
        }else if("factoryReset".equals(operation_type)){
            // factoryReset calls reset on the target. If that succeeds, it rebuilds the cache from
            // fresh getParam reads, so any earlier debug or save values held in the cache are
            // discarded.
            GlobalThreadPool.getPool().execute(()->{
                String code = iotSensorDebugBean.getCode();
                SensorGarlelin sensorGarlelin = ModuleStore.instance().findSensorByCode(code);
                ResponseBean responseBean = new ResponseBean();
                Bundle bundle = new Bundle();
                bundle.putString("type",type);
                bundle.putString("topic",topic);
                if(sensorGarlelin!=null){
                    boolean result = sensorGarlelin.reset();
                    if(result){
                        // Of the start branches, only this one replaces a cache that already
                        // exists. The ten values are re-read through getParam after reset returns
                        // true.
                        SensorGarlelinParam newSp = new SensorGarlelinParam();
                        newSp.setWithinMotionThreshold(sensorGarlelin.getParam(3));
                        newSp.setAwayMotionThreshold(sensorGarlelin.getParam(4));
                        newSp.setWithinExistenceThreshold(sensorGarlelin.getParam(9));
                        newSp.setAwayExistenceThreshold(sensorGarlelin.getParam(10));
                        newSp.setMinDetectionDistance(sensorGarlelin.getParam(12));
                        newSp.setMaxDetectionDistanceMotion(sensorGarlelin.getParam(13));
                        newSp.setMaxDetectionDistanceExists(sensorGarlelin.getParam(14));
                        newSp.setVoOutputLevelMaintenanceTime(sensorGarlelin.getParam(20));
                        newSp.setSerialPortMovDelayed(sensorGarlelin.getParam(23));
                        newSp.setSerialPort0ccDelayed(sensorGarlelin.getParam(24));
                        newSp.setDebugStatus(SysState.isDebug?"open":"close");
                        responseBean.setCode("200");
                        // The response is serialised before the new object is stored, but nothing
                        // changes the object between these steps. The reply and the cache
                        // therefore hold the same values.
                        responseBean.setDatas(JSON.toJSONString(newSp));
                        sensorGarlelin.setSensorParam(newSp);
                    }else{
                        responseBean.setCode("500");
                        // If reset fails, the existing cache, or the lack of one, is left
                        // untouched, and no values are read back.
                        responseBean.setMessage("恢复默认配置失败");
                    }
                }else{
                    responseBean.setCode("500");
                    responseBean.setMessage("未找到Code"+code+"传感器模块");
                }
                // Every branch that runs in a task, including the not-found and failure cases,
                // ends by sending exactly one Bundle through IotManager.
                bundle.putString("result",JSON.toJSONString(responseBean));
                IotManager.instance().sendMessage(bundle);
            });
        }
    }

}
