/*
 * Holds one scene trigger condition: a params string and a nested ModelOrder. Null-safe getters
 * expose the order's device type, code, device id, device name, id, interface code and RS-485
 * address. Each of those getters returns null when the order is absent instead of throwing.
 */
package com.garlelin.db.entity;

public class ModelCondition {
    private String params;
    /**
     * Set through setModelConditionCmdOrder, whose name matches the field, so bean-style binding
     * uses the key modelConditionCmdOrder.
     */
    private ModelOrder modelConditionCmdOrder;

    public void setModelConditionCmdOrder(ModelOrder modelConditionCmdOrder) {
        this.modelConditionCmdOrder = modelConditionCmdOrder;
    }

    public ModelOrder getModelConditionCmdOrder() {
        return modelConditionCmdOrder;
    }

    public String getDeviceType() {
        if (modelConditionCmdOrder != null) {
            return modelConditionCmdOrder.getDeviceType();
        }
        return null;
    }

    public String getCode() {
        if (modelConditionCmdOrder != null) {
            return modelConditionCmdOrder.getCode();
        }
        return null;
    }

    public String getDeviceId() {
        if (modelConditionCmdOrder != null) {
            return modelConditionCmdOrder.getDeviceId();
        }
        return null;
    }

    public String getDeviceName() {
        if (modelConditionCmdOrder != null) {
            return modelConditionCmdOrder.getDeviceName();
        }
        return null;
    }

    public String getId() {
        if (modelConditionCmdOrder != null) {
            return modelConditionCmdOrder.getId();
        }
        return null;
    }

    public String getInterfaceCode() {
        if (modelConditionCmdOrder != null) {
            return modelConditionCmdOrder.getInterfaceCode();
        }
        return null;
    }

    /**
     * The address comes from the nested order, not from params, and is null when no order is set.
     */
    public String getRs485Address() {
        if (modelConditionCmdOrder != null) {
            return modelConditionCmdOrder.getRs485Address();
        }
        return null;
    }

    public String getParams() {
        return this.params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
