/*
 * Server reply for home page modules: a code string and a list of Module entities, both plain
 * fields with getters and setters.
 */
package com.garlelin.control.bean;

import com.garlelin.db.entity.Module;

import java.util.List;

/**
 * 主页模块
 */
public class ModuleResp {

    private String code;
    private List<Module> datas;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Module> getDatas() {
        return datas;
    }

    public void setDatas(List<Module> datas) {
        this.datas = datas;
    }
}
