/*
 * Holds one device record whose nested data are kept as raw JSON strings: the name, the control
 * list, the device parameters and the RCU parameter list. The plain getters and setters pass those
 * strings through unchanged. The typed getters parse them with fastjson on every call into Name,
 * ControlDevice, DeviceParams and RcuDeviceParams objects. Nothing parsed is cached or written
 * back, so editing a returned object or list leaves the stored string as it was. To change stored
 * data, build new JSON and pass it to the matching setter.
 */
package com.garlelin.db.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class Device {
    private String id;
    /**
     * 是否支持控制
     */
    private String allowControl;
    private String belongMaster;
    private String clientId;
    /**
     * 控制指令serviceCode集合
     */
    private String code;
    /**
     * 控制指令代码库
     */
    private String codeLibrary;
    private String defaultTv;
    /**
     * 设备其code
     */
    private String deviceCode;
    /**
     * 设备类型
     */
    private String deviceType;
    /**
     * 设备分组
     */
    private String group;
    private String icon;
    private String name;
    /**
     * A primitive, so it defaults to false; isShow and getShow both read it.
     */
    private boolean show;
    /**
     * 窗帘设备类型
     */
    private String showType;
    /**
     * 设备名称别名
     */
    private String speechAlias;
    /**
     * 关联控制小码
     */
    private String controlList;
    /**
     * 设备参数
     */
    private String deviceParamsVo;

    /**
     * JSON array text that getRcuDeviceParams parses into RcuDeviceParams items.
     */
    private String rcuDeviceParamsVos;
    /**
     * Selection flag that neither constructor sets, so it starts false; it is reached only through
     * setSelected and isSelected.
     */
    private boolean isSelected;

    /**
     * Each argument is assigned to the field of the same name, but the parameter order differs
     * from the field order. rcuDeviceParamsVos comes after name and before show, so a call written
     * to follow the field list would put values in the wrong slots. The selection flag is not a
     * parameter.
     */
    public Device(String id, String allowControl, String belongMaster,
                  String clientId, String code, String codeLibrary, String defaultTv,
                  String deviceCode, String deviceType, String group, String icon,
                  String name, String rcuDeviceParamsVos, boolean show, String showType,
                  String speechAlias, String controlList, String deviceParamsVo) {
        this.id = id;
        this.allowControl = allowControl;
        this.belongMaster = belongMaster;
        this.clientId = clientId;
        this.code = code;
        this.codeLibrary = codeLibrary;
        this.defaultTv = defaultTv;
        this.deviceCode = deviceCode;
        this.deviceType = deviceType;
        this.group = group;
        this.icon = icon;
        this.name = name;
        this.rcuDeviceParamsVos = rcuDeviceParamsVos;
        this.show = show;
        this.showType = showType;
        this.speechAlias = speechAlias;
        this.controlList = controlList;
        this.deviceParamsVo = deviceParamsVo;
    }

    public Device() {
    }

    public String getAllowControl() {
        return allowControl;
    }

    public void setAllowControl(String allowControl) {
        this.allowControl = allowControl;
    }

    public String getBelongMaster() {
        return belongMaster;
    }

    public void setBelongMaster(String belongMaster) {
        this.belongMaster = belongMaster;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeLibrary() {
        return codeLibrary;
    }

    public void setCodeLibrary(String codeLibrary) {
        this.codeLibrary = codeLibrary;
    }

    public String getDefaultTv() {
        return defaultTv;
    }

    public void setDefaultTv(String defaultTv) {
        this.defaultTv = defaultTv;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRcuDeviceParamsVos() {
        return rcuDeviceParamsVos;
    }

    public void setRcuDeviceParamsVos(String rcuDeviceParamsVos) {
        this.rcuDeviceParamsVos = rcuDeviceParamsVos;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getSpeechAlias() {
        return speechAlias;
    }

    public void setSpeechAlias(String speechAlias) {
        this.speechAlias = speechAlias;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Returns the same value as isShow.
     */
    public boolean getShow() {
        return this.show;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getControlList() {
        return this.controlList;
    }

    public void setControlList(String controlList) {
        this.controlList = controlList;
    }

    public String getDeviceParamsVo() {
        return this.deviceParamsVo;
    }

    public void setDeviceParamsVo(String deviceParamsVo) {
        this.deviceParamsVo = deviceParamsVo;
    }

    /**
     * Parses deviceParamsVo afresh on each call. fastjson gives null for a null string, so check
     * the result before chaining, as in getDeviceParams().getSpeedInt().
     */
    public DeviceParams getDeviceParams() {
        return JSON.parseObject(deviceParamsVo, DeviceParams.class);
    }

    /**
     * controlList must hold a JSON array. Each call returns a new list, so adding to that list
     * does not change the stored text.
     */
    public List<ControlDevice> getControlDevices() {
        return JSON.parseArray(controlList, ControlDevice.class);
    }

    public List<RcuDeviceParams> getRcuDeviceParams() {
        return JSON.parseArray(rcuDeviceParamsVos, RcuDeviceParams.class);
    }

    /**
     * name holds JSON, not plain text. getName returns that raw JSON, while this method parses it
     * into a Name.
     */
    public Name getDeviceName() {
        return JSONObject.parseObject(name, Name.class);
    }
}
