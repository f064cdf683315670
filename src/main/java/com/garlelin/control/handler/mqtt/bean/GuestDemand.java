/*
 * Groups the settings for three kinds of guest request: service, adding goods and maintenance.
 * Each has its own DemandConfig with an on/off flag, a notification type and a phone number, and
 * any of the three stays null until set.
 */
package com.garlelin.control.handler.mqtt.bean;

public class GuestDemand {
    private DemandConfig service;    //服务

    private DemandConfig goodAdd;    //商品添加

    private DemandConfig maintain;   //维修

    public DemandConfig getService() {
        return service;
    }

    public void setService(DemandConfig service) {
        this.service = service;
    }

    public DemandConfig getGoodAdd() {
        return goodAdd;
    }

    public void setGoodAdd(DemandConfig goodAdd) {
        this.goodAdd = goodAdd;
    }

    public DemandConfig getMaintain() {
        return maintain;
    }

    public void setMaintain(DemandConfig maintain) {
        this.maintain = maintain;
    }

    public static class DemandConfig {
        /**
         * Set separately from notifyType, so a disabled entry can still carry notification
         * settings.
         */
        private boolean enable;
        private String notifyType;   // NONE 关闭｜SMS 短息（开启时，需要设置短息配置项）
        /**
         * Nothing here ties this to notifyType; it may be null even when SMS is selected.
         */
        private String notifyPhone;  // 短信配置项，手机号

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getNotifyType() {
            return notifyType;
        }

        public void setNotifyType(String notifyType) {
            this.notifyType = notifyType;
        }

        public String getNotifyPhone() {
            return notifyPhone;
        }

        public void setNotifyPhone(String notifyPhone) {
            this.notifyPhone = notifyPhone;
        }
    }

}
