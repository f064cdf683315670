/*
 * Server reply for room parameters: a code string and a list of Param entities in datas, held with
 * plain accessors.
 */
package com.garlelin.control.bean;

import com.garlelin.db.entity.Param;

import java.util.List;

/**
 * 房间参数
 */
public class ParamResp {

    private String code;
    private List<Param> datas;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Param> getDatas() {
        return datas;
    }

    public void setDatas(List<Param> datas) {
        this.datas = datas;
    }
}
