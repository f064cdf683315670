/*
 * Server reply for hotspot configuration: a code string plus a list of Hotspot entities in datas,
 * exposed through plain getters and setters.
 */
package com.garlelin.control.bean;

import com.garlelin.db.entity.Hotspot;

import java.util.List;

/**
 * 热点配置
 */
public class HotspotResp {

    private String code;
    private List<Hotspot> datas;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Hotspot> getDatas() {
        return datas;
    }

    public void setDatas(List<Hotspot> datas) {
        this.datas = datas;
    }
}
