/*
 * Holds ten String values, each with a getter and a setter. Setters store the given reference
 * unchanged and getters return it, with no checks, conversion or derived state. A new instance
 * returns null from every getter until the matching setter runs, and setting one field never
 * changes another.
 */
package com.garlelin.control.bean;

public class SipDataBean {
    private String liuyanPass;
    private String liuyan;
    private String wurao;
    private String unWurao;
    private String voicePath;

    /**
     * username, domain and password are independent fields: nothing here joins them into one
     * address or checks that they are set together.
     */
    private String username;
    private String domain;
    private String password;
    /**
     * connectType accepts any String, including null or empty, because no set of allowed values is
     * enforced here.
     */
    private String connectType;
    private String sipMail;

    public String getConnectType() {
        return connectType;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public String getLiuyan() {
        return liuyan;
    }

    public void setLiuyan(String liuyan) {
        this.liuyan = liuyan;
    }

    public String getLiuyanPass() {
        return liuyanPass;
    }

    public void setLiuyanPass(String liuyanPass) {
        this.liuyanPass = liuyanPass;
    }

    public String getWurao() {
        return wurao;
    }

    public void setWurao(String wurao) {
        this.wurao = wurao;
    }

    public String getUnWurao() {
        return unWurao;
    }

    public void setUnWurao(String unWurao) {
        this.unWurao = unWurao;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSipMail() {
        return sipMail;
    }

    public void setSipMail(String sipMail) {
        this.sipMail = sipMail;
    }
}
