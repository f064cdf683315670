/*
 * Describes one scene button: display data such as names and icon, a control type and parameters,
 * and a nested ModelOrder. The getDeviceId, getInterfaceCode and getOperationCode helpers read
 * through that order. They return null when the order is absent, so callers need not check the
 * nested object first.
 */
package com.garlelin.db.entity;

public class ModelButton {
    private String controlParams;
    private String controlType;
    private String enName;
    private String icon;
    private String identifier;
    /**
     * Exposed as selected through isSelected and setSelected; it starts false.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getOtherName() {
        return otherName;
    }

    /**
     * Declared among the methods, but an ordinary instance field like the others.
     */
    private String otherName;
    private String name;
    private ModelOrder modelOrder;

    public String getControlParams() {
        return controlParams;
    }

    public void setControlParams(String controlParams) {
        this.controlParams = controlParams;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The accessor names use modelCmdOrder while the field is modelOrder, so bean-style binding
     * treats the property as modelCmdOrder.
     */
    public ModelOrder getModelCmdOrder() {
        return modelOrder;
    }

    public void setModelCmdOrder(ModelOrder modelOrder) {
        this.modelOrder = modelOrder;
    }

    public String getDeviceId() {
        if (modelOrder != null) {
            return modelOrder.getDeviceId();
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
}
