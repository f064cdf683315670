/*
 * Holds one scene command: delay, execution order and parameter strings, plus a nested ModelOrder.
 * The id, device and code getters read through that order and return null when it is missing. A
 * command without an order therefore yields nulls rather than an exception.
 */
package com.garlelin.db.entity;

public class ModelCmd {
    private String delayTime;
    private String executeOder;
    private String params;
    private ModelOrder modelOrder;

    /**
     * The delay is kept as text; nothing here converts it to a number.
     */
    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public String getExecuteOder() {
        return executeOder;
    }

    public void setExecuteOder(String executeOder) {
        this.executeOder = executeOder;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getId() {
        if (modelOrder != null) {
            return modelOrder.getId();
        }
        return null;
    }

    public String getDeviceId() {
        if (modelOrder != null) {
            return modelOrder.getDeviceId();
        }
        return null;
    }

    public String getDeviceName() {
        if (modelOrder != null) {
            return modelOrder.getDeviceName();
        }
        return null;
    }

    public String getInterfaceCode() {
        if (modelOrder != null) {
            return modelOrder.getInterfaceCode();
        }
        return null;
    }

    public String getOperationCode() {
        if (modelOrder != null) {
            return modelOrder.getOperationCode();
        }
        return null;
    }

    public String getDeviceType() {
        if (modelOrder != null) {
            return modelOrder.getDeviceType();
        }
        return null;
    }

    /**
     * The accessors name the property modelCmdOrder although the field is modelOrder, the same
     * naming ModelButton uses.
     */
    public ModelOrder getModelCmdOrder() {
        return modelOrder;
    }

    public void setModelCmdOrder(ModelOrder modelOrder) {
        this.modelOrder = modelOrder;
    }
}
