package com.garlelin.db.entity;

/**
 * 通讯录: one SIP contact. Id -1 marks the voice-message entry the phone screen adds.
 */
public class SipAddress {
    private Long id;
    private String name;
    /**
     * 其他语言名称(JSON, see Name)
     */
    private String otherName;
    private String phone;
    private String icon;
    private String speechAlias;
    /**
     * Not stored; the phone screen sets it from the message count.
     */
    private int unreadCount;

    public SipAddress(Long id, String name, String otherName, String phone, String icon,
                      String speechAlias) {
        this.id = id;
        this.name = name;
        this.otherName = otherName;
        this.phone = phone;
        this.icon = icon;
        this.speechAlias = speechAlias;
    }

    public SipAddress() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSpeechAlias() {
        return speechAlias;
    }

    public void setSpeechAlias(String speechAlias) {
        this.speechAlias = speechAlias;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
