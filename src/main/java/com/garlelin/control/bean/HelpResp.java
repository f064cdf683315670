/*
 * Server reply with a code string. datas stays a String, so nothing here turns it into Help
 * objects.
 */
package com.garlelin.control.bean;

/**
 * 帮助配置，datas为帮助内容的JSON文本（见Help）
 */
public class HelpResp {

    private String code;
    private String datas;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }
}
