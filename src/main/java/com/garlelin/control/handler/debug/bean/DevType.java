/*
 * Groups the search settings by device type. SearchHelper treats type 999 as own devices and reads
 * addresses directly. For every other type it reads only brands, so addresses is not used by the
 * scan there. brands starts as an empty list, so getBrands stays non-null unless setBrands passes
 * null.
 */
package com.garlelin.control.handler.debug.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索设置中的设备类型：自有设备(type 999)直接带搜索地址，其他类型带品牌列表
 */
public class DevType {

    private String name;
    /**
     * Defaults to 0 until setType is called; only 999 selects the own-device branch.
     */
    private int type;
    /**
     * SearchHelper iterates this list for type 999 without a null check, so it must be set for
     * that type.
     */
    private List<Integer> addresses;
    private String addressesStr;
    // 自有设备没有品牌，ConfigHelper.isModuleTypeChecked 仍会遍历它的品牌列表
    private List<Brand> brands = new ArrayList<>();
    private boolean expanded;

    public DevType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public List<Brand> getBrands() {
        return brands;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
