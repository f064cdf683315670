/*
 * Describes one RS485 module: its identity, versions, update file, parameters and the bus timing
 * values timeout, retry, padding and loopWeight. The seventeen-argument constructor sets every
 * field, timeout included. So the 150 default holds only for instances made with the no-argument
 * constructor and never given setTimeout. The other int fields start at zero there, meaning no
 * retries, no padding and zero loop weight. Strings are kept as given, with no parsing of params
 * or of the address.
 */
package com.garlelin.db.entity;

/**
 * RS485 模块
 */
public class Module {
    /**
     * Separate from moduleCode; both are plain strings, with no uniqueness check here.
     */
    private String moduleId;
    /**
     * 模块编码
     */
    private String moduleCode;
    private String moduleName;
    /**
     * 模块类型
     */
    private String moduleType;
    private String moduleTypeName;
    /**
     * 485地址
     */
    private String rs485Address;
    private String protocolVersion;
    private String hardwareVersion;
    private String softVersion;
    /**
     * 升级文件
     */
    private String fileUrl;
    /**
     * Kept beside fileUrl; nothing in this class computes or compares it.
     */
    private String md5;
    /**
     * 模块参数(JSON)
     */
    private String params;
    private int keyCount;
    /**
     * 响应超时(毫秒). Records that set none keep this default, the poll timeout that
     * SerialPortMaster recommends (about 150 ms).
     */
    private int timeout = 150;
    /**
     * 重试次数
     */
    private int retry;
    /**
     * 发送前的空档时间(毫秒)
     */
    private int padding;
    /**
     * 轮询权重
     */
    private int loopWeight;

    /**
     * Argument order mirrors the field order. Swapping two int arguments, such as retry and
     * padding, still compiles but stores the wrong values, so callers must keep this order.
     */
    public Module(String moduleId, String moduleCode, String moduleName, String moduleType,
                  String moduleTypeName, String rs485Address, String protocolVersion,
                  String hardwareVersion, String softVersion, String fileUrl, String md5,
                  String params, int keyCount, int timeout, int retry, int padding, int loopWeight) {
        this.moduleId = moduleId;
        this.moduleCode = moduleCode;
        this.moduleName = moduleName;
        this.moduleType = moduleType;
        this.moduleTypeName = moduleTypeName;
        this.rs485Address = rs485Address;
        this.protocolVersion = protocolVersion;
        this.hardwareVersion = hardwareVersion;
        this.softVersion = softVersion;
        this.fileUrl = fileUrl;
        this.md5 = md5;
        this.params = params;
        this.keyCount = keyCount;
        // Overwrites the 150 default with whatever the caller passes, including zero.
        this.timeout = timeout;
        this.retry = retry;
        this.padding = padding;
        this.loopWeight = loopWeight;
    }

    public Module() {
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getModuleTypeName() {
        return moduleTypeName;
    }

    public void setModuleTypeName(String moduleTypeName) {
        this.moduleTypeName = moduleTypeName;
    }

    public String getRs485Address() {
        return rs485Address;
    }

    public void setRs485Address(String rs485Address) {
        this.rs485Address = rs485Address;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getKeyCount() {
        return keyCount;
    }

    public void setKeyCount(int keyCount) {
        this.keyCount = keyCount;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * No lower bound is enforced, so zero or a negative value is stored as is.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getRetry() {
        return retry;
    }

    /**
     * Stored as given; zero is accepted and is also the default.
     */
    public void setRetry(int retry) {
        this.retry = retry;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getLoopWeight() {
        return loopWeight;
    }

    /**
     * Stored as given, with no check of sign or range.
     */
    public void setLoopWeight(int loopWeight) {
        this.loopWeight = loopWeight;
    }
}
