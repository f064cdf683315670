/*
 * Server reply for the SIP address book: a code string plus the list of SipAddress entities in
 * datas, held with plain getters and setters.
 */
package com.garlelin.control.bean;

import com.garlelin.db.entity.SipAddress;

import java.util.List;

/**
 * Sip通讯录
 */
public class SipAddressResp {

    private String code;
    private List<SipAddress> datas;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<SipAddress> getDatas() {
        return datas;
    }

    public void setDatas(List<SipAddress> datas) {
        this.datas = datas;
    }
}
