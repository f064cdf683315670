/*
 * Response holder for a group query: a string code and message, plus a Datas object that splits
 * the groups into four lists for air condition, curtain, light and common. No field has a default,
 * so any list, or datas itself, that is never set stays null. Callers must null-check before
 * iterating.
 */
package com.garlelin.control.bean;

import com.garlelin.db.entity.Group;

import java.util.List;

public class GroupResp {

    /**
     * Kept as a String, so compare it with equals, not ==.
     */
    private String code;
    private Datas datas;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Datas getDatas() {
        return datas;
    }

    public void setDatas(Datas datas) {
        this.datas = datas;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested class, so it can be created without a GroupResp instance; each list holds
     * Group entities of one category.
     */
    public static class Datas {

        private List<Group> aircondition;
        private List<Group> curtain;
        private List<Group> light;
        private List<Group> common;

        public List<Group> getAircondition() {
            return aircondition;
        }

        public void setAircondition(List<Group> aircondition) {
            this.aircondition = aircondition;
        }

        public List<Group> getCurtain() {
            return curtain;
        }

        public void setCurtain(List<Group> curtain) {
            this.curtain = curtain;
        }

        public List<Group> getLight() {
            return light;
        }

        public void setLight(List<Group> light) {
            this.light = light;
        }

        public void setCommon(List<Group> common) {
            this.common = common;
        }

        public List<Group> getCommon() {
            return common;
        }
    }
}
