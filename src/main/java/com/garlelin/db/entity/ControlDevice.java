package com.garlelin.db.entity;

/**
 * One entry of a device's controlList: the module, bus address and channel code that drive it.
 * Built by Device.getControlDevices from the JSON text.
 */
public class ControlDevice {
    /**
     * 所属模块编码
     */
    private String moduleCode;
    /**
     * 模块485地址
     */
    private String address485;
    /**
     * 控制回路
     */
    private String code;
    private String interfaceCode;
    private String operationCode;

    public ControlDevice() {
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getAddress485() {
        return address485;
    }

    public void setAddress485(String address485) {
        this.address485 = address485;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInterfaceCode() {
        return interfaceCode;
    }

    public void setInterfaceCode(String interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public String getOperationCode() {
        return operationCode;
    }

    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }
}
