/*
 * Plain holder for access point settings: account, password, band, channel, client count and a
 * hide flag, all stored as strings apart from the id, with no checks or conversions on any value.
 */
package com.garlelin.db.entity;

public class Hotspot {
    /**
     * A boxed Long, so a Hotspot built with the empty constructor has a null id until setId is
     * called.
     */
    private Long id;
    private String account;
    private String apBand;
    private String apChannel;
    private String clientNumber;
    private String isHide;
    private String password;

    /**
     * Parameters are assigned in the order the fields are declared, and values are stored as
     * given, without parsing or validation.
     */
    public Hotspot(Long id, String account, String apBand, String apChannel,
                   String clientNumber, String isHide, String password) {
        this.id = id;
        this.account = account;
        this.apBand = apBand;
        this.apChannel = apChannel;
        this.clientNumber = clientNumber;
        this.isHide = isHide;
        this.password = password;
    }

    public Hotspot() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getApBand() {
        return apBand;
    }

    public void setApBand(String apBand) {
        this.apBand = apBand;
    }

    public String getApChannel() {
        return apChannel;
    }

    public void setApChannel(String apChannel) {
        this.apChannel = apChannel;
    }

    public String getClientNumber() {
        return clientNumber;
    }

    public void setClientNumber(String clientNumber) {
        this.clientNumber = clientNumber;
    }

    public String getIsHide() {
        return isHide;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
