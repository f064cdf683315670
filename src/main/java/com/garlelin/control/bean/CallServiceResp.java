/*
 * Server reply for the room's callable services: a code string and the list of CallService
 * entities under datas, each read and written through plain accessors.
 */
package com.garlelin.control.bean;

import com.garlelin.db.entity.CallService;

import java.util.List;

/**
 * 房间可呼叫服务
 */
public class CallServiceResp {

    private String code;
    private List<CallService> datas;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<CallService> getDatas() {
        return datas;
    }

    public void setDatas(List<CallService> datas) {
        this.datas = datas;
    }
}
