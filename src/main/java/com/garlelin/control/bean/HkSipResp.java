/*
 * Phone-book response: a string code and message plus a list of HkSip entries. Each entry gives
 * the connection type, ippbx address, phone number and password for one phone account. Both
 * classes only store and return values, and any field left unset stays null.
 */
package com.garlelin.control.bean;

import java.util.List;

/**
 * @Filename HkSipResp
 * @Description 电话本信息
 */
public class HkSipResp {
    /**
     * A String rather than a number, so compare it with equals, not ==.
     */
    private String code;
    private String message;
    /**
     * Null until setDatas is called; callers must handle null as well as an empty list.
     */
    private List<HkSip> datas;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<HkSip> getDatas() {
        return datas;
    }

    public void setDatas(List<HkSip> datas) {
        this.datas = datas;
    }

    /**
     * Static nested class, so entries can be built without an HkSipResp instance; all four fields
     * are strings returned unchanged.
     */
    public static class HkSip{
        private String connectType;
        private String ippbxAddress;
        private String phoneNumber;
        private String phonePassword;

        public String getConnectType() {
            return connectType;
        }

        public void setConnectType(String connectType) {
            this.connectType = connectType;
        }

        public String getIppbxAddress() {
            return ippbxAddress;
        }

        public void setIppbxAddress(String ippbxAddress) {
            this.ippbxAddress = ippbxAddress;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getPhonePassword() {
            return phonePassword;
        }

        public void setPhonePassword(String phonePassword) {
            this.phonePassword = phonePassword;
        }
    }
}
