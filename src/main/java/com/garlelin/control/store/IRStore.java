/*
 * Turns RedCode records into in-memory infrared device objects, kept in one list per kind (air
 * conditioner, TV, projector, motor), and produces the bytes to send for a device id. cache
 * rebuilds all four lists from scratch. Each get...Value method finds the device through the
 * matching find method. For a device marked special it converts a hex string read from the
 * device's JSON table. Otherwise it asks the device object to compute the key. The result is null
 * when the id is unknown or no code comes out.
 */
package com.garlelin.control.store;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.RedCode;
import com.garlelin.serialport.utils.HexUtil;

import et.song.jni.ir.etdevice.ETDeviceAIR;
import et.song.jni.ir.etdevice.ETDeviceMotor;
import et.song.jni.ir.etdevice.ETDevicePJT;
import et.song.jni.ir.etdevice.ETDeviceTV;
import et.song.tool.ETTool;

import java.util.ArrayList;
import java.util.List;

public class IRStore {

    private static IRStore instance;
    private final Logger logger = XLog.tag("IRStore").build();
    private final List<ETDeviceAIR> etDeviceAIRs = new ArrayList<>();
    private final List<ETDeviceTV> etDeviceTVs = new ArrayList<>();
    private final List<ETDevicePJT> etDevicePJTs = new ArrayList<>();
    private final List<ETDeviceMotor>  etDeviceMotors = new ArrayList<>();

    private IRStore() {

    }

    public static IRStore instance() {
        if (instance == null) {
            instance = new IRStore();
        }
        return instance;
    }

    public void cache(List<RedCode> redCodes){
        // The lists are cleared before the null check, so cache(null) leaves every list empty.
        etDeviceAIRs.clear();
        etDeviceTVs.clear();
        etDevicePJTs.clear();
        etDeviceMotors.clear();
        if (redCodes == null) {
            return;
        }
        ETDeviceAIR etDeviceAIR;
        ETDeviceTV etDeviceTV;
        ETDevicePJT etDevicePJT;
        ETDeviceMotor etDeviceMotor;
        for (RedCode redCode :redCodes) {
            String type = redCode.getType();
            // A type other than the four table names adds no device.
            switch (type){
                case "AIR_TABLE":
                    etDeviceAIR = new ETDeviceAIR();
                    etDeviceAIR.setDeviceId(redCode.getDeviceId());
                    etDeviceAIR.setEtACName(redCode.getBrandCn());
                    etDeviceAIR.setEtACModel(redCode.getModel());
                    String code = redCode.getCode();
                    // An air conditioner with an empty code is skipped entirely because continue
                    // bypasses the add.
                    if (TextUtils.isEmpty(code)) {
                        continue;
                    }
                    // Text wrapped in braces is treated as a JSON table of ready-made hex codes.
                    // Spaces and line breaks are stripped before parsing, and the device is marked
                    // special so that lookups use the table.
                    if (code.startsWith("{") && code.endsWith("}")) {
                        String replaceAll = code.replaceAll(" ", "").replaceAll("\r", "").replaceAll("\n", "");
                        etDeviceAIR.setIRData(JSONObject.parseObject(replaceAll));
                        etDeviceAIR.setSpecial(true);
                    } else {
                        // Otherwise the code is a hex string with its spaces removed. If
                        // conversion fails, the error is logged and the device is still added.
                        try {
                            etDeviceAIR.setBuf(ETTool.HexStringToBytes(redCode.getCode().replace(" ", "")));
                        } catch (Exception e) {
                            logger.e(e);
                        }
                    }
                    etDeviceAIRs.add(etDeviceAIR);
                    break;
                case "PROJECTION_TABLE":
                    String pjtCode = redCode.getCode();
                    etDevicePJT=null;
                    if (!TextUtils.isEmpty(pjtCode)) {
                        // Text containing both "close" and "open" anywhere is kept as a raw-code
                        // JSON table. Any other text is parsed as a whole ETDevicePJT object. An
                        // empty code, or a parse that returns null, leaves the projector out of
                        // the list.
                        if (pjtCode.contains("close") && pjtCode.contains("open")) {
                            etDevicePJT=new ETDevicePJT();
                            etDevicePJT.setSpecial(true);
                            etDevicePJT.setIRData(JSONObject.parseObject(pjtCode));
                        } else {
                            etDevicePJT = JSONObject.parseObject(redCode.getCode(), ETDevicePJT.class);
                        }
                    }
                    if (etDevicePJT != null) {
                        etDevicePJT.setDeviceId(redCode.getDeviceId());
                        etDevicePJTs.add(etDevicePJT);
                    }
                    break;
                case "MOTOR_TABLE":
                    // A motor is added even when its code is empty or is not a table. Such a motor
                    // is not special, and getEtMotorValue returns null for it.
                    etDeviceMotor = new ETDeviceMotor();
                    String motorCode = redCode.getCode();
                    if (!TextUtils.isEmpty(motorCode)) {
                        if (motorCode.contains("close") && motorCode.contains("open")) {
                            etDeviceMotor.setSpecial(true);
                            etDeviceMotor.setIRData(JSONObject.parseObject(motorCode));
                        }
                    }
                    etDeviceMotor.setDeviceId(redCode.getDeviceId());
                    etDeviceMotors.add(etDeviceMotor);
                    break;
                case "TV_TABLE":
                    etDeviceTV=null;
                    String tvCode = redCode.getCode();
                    if (!TextUtils.isEmpty(tvCode)) {
                        if (tvCode.contains("close") && tvCode.contains("open")) {
                            etDeviceTV = new ETDeviceTV();
                            etDeviceTV.setSpecial(true);
                            etDeviceTV.setIRData(JSONObject.parseObject(tvCode));
                        } else {
                            etDeviceTV = JSONObject.parseObject(redCode.getCode(), ETDeviceTV.class);
                        }
                    }
                    if (etDeviceTV != null) {
                        etDeviceTV.setDeviceId(redCode.getDeviceId());
                        etDeviceTVs.add(etDeviceTV);
                    }
                    break;
            }
        }
    }

    /**
     * Tries three sources in order: the device's own JSON table, then a preset heating code for
     * two specific models, and finally a key computed from the device's state and buttonId.
     */
    public byte[] getEtACValue(String deviceId,String power,String runType,String arrType,int temp,int buttonId) {
        ETDeviceAIR etDeviceACBean = findEtDeviceAC(deviceId);
        if (etDeviceACBean != null) {
            // Off requests read the "close" key. Every other power value reads a key built as
            // "open" + temp + runType + arrType; for example, temp 26, runType "cold" and arrType
            // "auto" give "open26coldauto".
            if (etDeviceACBean.getSpecial()) {
                JSONObject jsonObject = etDeviceACBean.getIRData();
                if ("close".equals(power)) {
                    return HexUtil.HexStringToBytes(jsonObject.getString("close"));
                } else {
                    return HexUtil.HexStringToBytes(jsonObject.getString("open" + temp + runType + arrType));
                }
            }
            //格力、海尔特定型号制热时使用预设的红外码
            String etACName = etDeviceACBean.getEtACName();
            String etACModel = etDeviceACBean.getEtACModel();
            // For the two listed brand/model pairs in heating mode, ParamStore.specialACIRCode
            // must start with "brand/model". The text after its first '|' is parsed as JSON and
            // looked up by power + temp + runType + arrType, for example "open28hotspeed_h". If
            // any of these checks fails, or parsing throws, control falls through to the computed
            // key.
            if (!"close".equals(power)) {
                if ((etACModel.equals("GMV-NR71PLB") && etACName.equals("格力"))
                        ||(etACModel.equals("KFR-35GW") &&  etACName.equals("海尔"))
                ) {
                    if ("hot".equals(runType)) {
                        String specialACIRCode = ParamStore.specialACIRCode;
                        String ACSpecialInfo = etACName + "/" + etACModel;
                        if (!TextUtils.isEmpty(specialACIRCode) && specialACIRCode.startsWith(ACSpecialInfo)) {
                            String[] split = specialACIRCode.split("\\|");
                            if (split.length >= 2) {
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(split[1]);
                                    if (jsonObject != null) {
                                        return HexUtil.HexStringToBytes(jsonObject.getString(power + temp + runType + arrType));
                                    }
                                } catch (Exception e) {
                                    logger.e(e);
                                }
                            }
                        }
                    }
                }
            }
            // Any power value other than "open", including "close", sets power 0.
            if ("open".equals(power)) {
                etDeviceACBean.SetPower((byte) 1);
            } else {
                etDeviceACBean.SetPower((byte) 0);
            }
            etDeviceACBean.SetTemp((byte) temp);
            // These setters change the cached device object, so a runType or arrType missing from
            // these switches leaves whatever mode or wind rate an earlier call set.
            switch (runType) {
                case "cold":
                    etDeviceACBean.SetMode((byte) 2);
                    break;
                case "dry":
                    etDeviceACBean.SetMode((byte) 3);
                    break;
                case "speed":
                    etDeviceACBean.SetMode((byte) 4);
                    break;
                case "hot":
                    etDeviceACBean.SetMode((byte) 5);
                    break;
            }
            switch (arrType) {
                case "speed_h":
                    etDeviceACBean.SetWindRate((byte) 4);
                    break;
                case "speed_m":
                    etDeviceACBean.SetWindRate((byte) 3);
                    break;
                case "speed_l":
                    etDeviceACBean.SetWindRate((byte) 2);
                    break;
                case "auto":
                    etDeviceACBean.SetWindRate((byte) 1);
                    break;
            }
            //最后加载回码
            try {
                // A failure inside GetKeyValue is logged and the method returns null.
                return etDeviceACBean.GetKeyValue(buttonId);
            } catch (Exception e) {
                logger.e(e);
            }
        }
        return null;
    }

    public byte[] getEtPJTValue(String deviceId,boolean power){
        ETDevicePJT etDevicePJT = findEtDevicePJT(deviceId);
        if (etDevicePJT ==null) {
            return null;
        }
        if (etDevicePJT.isSpecial()) {
            JSONObject jsonObject = etDevicePJT.getIRData();
            if (power) {
                return HexUtil.HexStringToBytes(jsonObject.getString("open"));
            }
            return HexUtil.HexStringToBytes(jsonObject.getString("close"));
        }else{
            // Power on asks for key 0xA001 and power off for 0xA003. GetKeyValueEx is tried first,
            // and GetKeyValue is used only when it returns null.
            int k=0;
            if (power) {
                k=0xA001;
            }else{
                k=0xA003;
            }
            byte[] key=null;
            try {
                key= etDevicePJT.GetKeyValueEx(k);
                if(key==null)
                    key= etDevicePJT.GetKeyValue(k);
            } catch (Exception e) {
                logger.e(e);
            }
            return key;
        }
    }
    
    public byte[] getEtMotorValue(String deviceId,String action){
        ETDeviceMotor etDeviceMotor = findEtDeviceMotor(deviceId);
        if (etDeviceMotor==null) {
            return null;
        }
        // The action string is used directly as the JSON key. cache only marks a motor special
        // when its text contains both "open" and "close", so other actions may find no key.
        if (etDeviceMotor.isSpecial()) {
            JSONObject jsonObject = etDeviceMotor.getIRData();
            String value=jsonObject.getString(action);
            return HexUtil.HexStringToBytes(value);
        }else{
            //没有非特殊情况
            return null;
        }
    }
    
    public byte[] getEtTVValue(String deviceId,boolean power){
        ETDeviceTV etDeviceTV = findEtDeviceTV(deviceId);
        if (etDeviceTV==null) {
            return null;
        }
        // Special TVs choose between the "open" and "close" codes by power. Non-special TVs
        // request the same key 0x200b whatever the power value.
        if (etDeviceTV.isSpecial()) {
            JSONObject jsonObject = etDeviceTV.getIRData();
            if (power) {
                return HexUtil.HexStringToBytes(jsonObject.getString("open"));
            }else{
                return HexUtil.HexStringToBytes(jsonObject.getString("close"));
            }
        }else{
            byte[] key=null;
            try {
                key = etDeviceTV.GetKeyValueEx(0x200b);
                if(key==null)
                    key= etDeviceTV.GetKeyValue(0x200b);
            } catch (Exception e) {
                logger.e(e);
            }
            return key;
        }
    }
    
    /**
     * Each find method returns null for an empty id and otherwise returns the first device in its
     * list with that id, so any later duplicate is never reached.
     */
    public ETDeviceAIR findEtDeviceAC(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        for(ETDeviceAIR etDeviceACBean: etDeviceAIRs) {
            if(deviceId.equals(etDeviceACBean.getDeviceId())) {
                return etDeviceACBean;
            }
        }
        return null;
    }
    public ETDeviceTV findEtDeviceTV(String deviceId){
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        for(ETDeviceTV etDeviceTVBean: etDeviceTVs) {
            if(deviceId.equals(etDeviceTVBean.getDeviceId())) {
                return etDeviceTVBean;
            }
        }
        return null;
    }
    public ETDevicePJT findEtDevicePJT(String deviceId){
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        for(ETDevicePJT etDevicePJTBean: etDevicePJTs) {
            if(deviceId.equals(etDevicePJTBean.getDeviceId())) {
                return etDevicePJTBean;
            }
        }
        return null;
    }
    public ETDeviceMotor findEtDeviceMotor(String deviceId){
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        for(ETDeviceMotor etDeviceMotorBean: etDeviceMotors) {
            if(deviceId.equals(etDeviceMotorBean.getDeviceId())) {
                return etDeviceMotorBean;
            }
        }
        return null;
    }
}
