/*
 * Status report for one device and room. It holds a status, check-in and common-area flags, tem
 * and hum as text, room and air state, a guest alarm time, and a list of ModuleStatus entries, one
 * per module. All values go in through setters with no checks, and the module list is stored and
 * returned as the same reference.
 */
package com.garlelin.control.handler.mqtt.bean;

import java.util.List;

/**
 * 设备状态上报(PCHandler, every 5 s)
 */
public class PcDevStateBean {
    private String deviceName;
    private String roomCode;
    /**
     * Plain String, so values other than the listed ones are accepted unchanged.
     */
    private String status;//online | alarm
    private boolean checkin;//是否入住
    /**
     * The accessors are named getIsCommonArea and setIsCommonArea, keeping the field's full name
     * in both; renaming the field or one accessor alone breaks that pairing.
     */
    private boolean isCommonArea;//是否公区
    /**
     * Kept as strings, so no number parsing happens here and any formatting of the reading is left
     * to the caller.
     */
    private String tem;
    private String hum;
    private String roomStatus;//clear|wait|disturb
    private String airOpenStatus;//open | close
    /**
     * Starts at 0 when never set, which readers cannot tell apart from an explicit 0.
     */
    private long guestAlarmTime;
    /**
     * Null until set, and an empty list is also accepted, so readers must handle both.
     */
    private List<ModuleStatus> moduleStatus;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isCheckin() {
        return checkin;
    }

    public void setCheckin(boolean checkin) {
        this.checkin = checkin;
    }

    public boolean getIsCommonArea() {
        return isCommonArea;
    }

    public void setIsCommonArea(boolean isCommonArea) {
        this.isCommonArea = isCommonArea;
    }

    public String getTem() {
        return tem;
    }

    public void setTem(String tem) {
        this.tem = tem;
    }

    public String getHum() {
        return hum;
    }

    public void setHum(String hum) {
        this.hum = hum;
    }

    public String getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(String roomStatus) {
        this.roomStatus = roomStatus;
    }

    public String getAirOpenStatus() {
        return airOpenStatus;
    }

    public void setAirOpenStatus(String airOpenStatus) {
        this.airOpenStatus = airOpenStatus;
    }

    public long getGuestAlarmTime() {
        return guestAlarmTime;
    }

    public void setGuestAlarmTime(long guestAlarmTime) {
        this.guestAlarmTime = guestAlarmTime;
    }

    public List<ModuleStatus> getModuleStatus() {
        return moduleStatus;
    }

    public void setModuleStatus(List<ModuleStatus> moduleStatus) {
        this.moduleStatus = moduleStatus;
    }

    /**
     * 模块状态: status is online | offline (or the module's own state).
     */
    public static class ModuleStatus {
        /**
         * Each entry is filled field by field; code, type and status are unchecked Strings, and
         * duplicate codes in one list are not rejected.
         */
        private String code;
        private String moduleName;
        private String type;
        private String moduleTypeName;
        private String status;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getModuleTypeName() {
            return moduleTypeName;
        }

        public void setModuleTypeName(String moduleTypeName) {
            this.moduleTypeName = moduleTypeName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
