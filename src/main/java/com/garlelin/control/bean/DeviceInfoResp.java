/*
 * Device details arrive as raw text in datas and are not parsed here.
 */
package com.garlelin.control.bean;

/**
 * 设备详情，datas为DeviceInfo的JSON文本
 */
public class DeviceInfoResp {

    private String datas;

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    /**
     * Holds the hotel name and room code. A caller must build this from the datas text, because
     * the outer object never fills it.
     */
    public static class DeviceInfo {

        private String hotelName;
        private String roomCode;

        public String getHotelName() {
            return hotelName;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public String getRoomCode() {
            return roomCode;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }
    }
}
