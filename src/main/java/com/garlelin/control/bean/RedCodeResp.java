/*
 * Server reply for infrared codes: a code string and the list of RedCode entities under datas,
 * both read and written through accessors.
 */
package com.garlelin.control.bean;

import com.garlelin.db.entity.RedCode;

import java.util.List;

/**
 * 红外码
 */
public class RedCodeResp {

    private String code;
    private List<RedCode> datas;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<RedCode> getDatas() {
        return datas;
    }

    public void setDatas(List<RedCode> datas) {
        this.datas = datas;
    }
}
