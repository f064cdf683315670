/*
 * Holds one brand row of the search settings: display name, the module type that SearchHelper
 * matches, the parsed address list with its text form, and the checked flag. SearchHelper skips a
 * brand whose addresses is null or whose checked flag is false, so both must be set before it
 * joins a scan.
 */
package com.garlelin.control.handler.debug.bean;

import java.util.List;

/**
 * 搜索设置中的品牌：显示名、模块类型、搜索地址及是否参与搜索
 */
public class Brand {

    private String name;
    private String moduleType;
    private List<Integer> addresses;
    /**
     * Text form kept beside the parsed list; nothing here keeps the two in step.
     */
    private String addressesStr;
    private boolean checked;

    public Brand(String name, String moduleType) {
        this.name = name;
        this.moduleType = moduleType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public List<Integer> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Integer> addresses) {
        this.addresses = addresses;
    }

    public String getAddressesStr() {
        return addressesStr;
    }

    public void setAddressesStr(String addressesStr) {
        this.addressesStr = addressesStr;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
