/*
 * The outer type has no fields of its own and only groups PhoneUser, which holds one controlling
 * phone user's name and openId.
 */
package com.garlelin.control.bean;

/**
 * 控制手机用户
 */
public class PhoneUserResp {

    public static class PhoneUser {

        private String name;
        private String openId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }
    }
}
