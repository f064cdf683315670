/*
 * Server reply for the room's query services: a code string and a list of QueryService entities
 * under datas, with plain accessors.
 */
package com.garlelin.control.bean;

import com.garlelin.db.entity.QueryService;

import java.util.List;

/**
 * 房间查询服务
 */
public class QueryServiceResp {

    private String code;
    private List<QueryService> datas;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<QueryService> getDatas() {
        return datas;
    }

    public void setDatas(List<QueryService> datas) {
        this.datas = datas;
    }
}
