/*
 * Response holder for a room-information query: a string code and message plus one RoomInfo
 * record. The record holds the room's address, binding type, master flag, last online time, names,
 * code, type and Wi-Fi MAC. Every RoomInfo field is a String, including flags and times, so
 * callers compare by value and parse anything numeric themselves. Fields left unset stay null.
 */
package com.garlelin.control.bean;

/**
 * @Filename RoomInfoResp
 * @Description 获取房间信息
 */
public class RoomInfoResp {

    /**
     * Compare with equals; it stays null if never set.
     */
    private String code;
    private String message;
    /**
     * A single record, unlike the datas in GroupResp and HkSipResp, which hold lists.
     */
    private RoomInfo datas;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public RoomInfo getDatas() {
        return datas;
    }

    public void setDatas(RoomInfo datas) {
        this.datas = datas;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class RoomInfo {
        private String ipAddress;
        /**
         * Stored as text, so the codes "0", "1" and "2" must be compared with equals, and no value
         * outside them is rejected here.
         */
        private String isBind;//0外接网络控制器1FM模块控制器、2外接中央控制器
        private String commonArea;
        /**
         * A flag kept as a string; its accepted values are not checked in this class.
         */
        private String isMaster;
        /**
         * Kept as text; no date parsing happens here.
         */
        private String lastOnlineTime;
        private String otherName;
        private String roomCode;
        private String roomType;
        private String wifiMac;

        public String getIpAddress() {
            return ipAddress;
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        public String getIsBind() {
            return isBind;
        }

        public void setIsBind(String isBind) {
            this.isBind = isBind;
        }

        public String getIsMaster() {
            return isMaster;
        }

        public void setIsMaster(String isMaster) {
            this.isMaster = isMaster;
        }

        public String getLastOnlineTime() {
            return lastOnlineTime;
        }

        public void setLastOnlineTime(String lastOnlineTime) {
            this.lastOnlineTime = lastOnlineTime;
        }

        public String getOtherName() {
            return otherName;
        }

        public void setOtherName(String otherName) {
            this.otherName = otherName;
        }

        public String getRoomCode() {
            return roomCode;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }

        public String getRoomType() {
            return roomType;
        }

        public void setRoomType(String roomType) {
            this.roomType = roomType;
        }

        public String getWifiMac() {
            return wifiMac;
        }

        public void setWifiMac(String wifiMac) {
            this.wifiMac = wifiMac;
        }

        public void setCommonArea(String commonArea) {
            this.commonArea = commonArea;
        }

        public String getCommonArea() {
            return commonArea;
        }
    }
}
