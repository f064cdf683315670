/*
 * Carries the slots of one spoken request: an action, the item asked about (thing, goods,
 * category, unit, quantity and place of origin), a confirmation flag, a room code and two city
 * fields. It extends SpeechBean and adds only plain getters and setters. Every value is held
 * exactly as set, with no parsing, defaulting or validation, and any field never set stays null.
 */
package com.garlelin.control.handler.aispeech.bean;

public class SCBean extends SpeechBean {

    /**
     * Action strings defined for this bean; the class never compares action against them, so
     * setAction accepts any value.
     */
    public static final String ACTION_QUERY = "query";
    public static final String ACTION_QUERY_CITY = "query.city";
    public static final String ACTION_SERVICE = "service";

    private String action;
    private String thing;//蔬菜
    private String goods;
    private String unit;//斤
    private String categoryType;
    /**
     * Held as a String rather than a number; nothing here converts or range-checks the codes.
     */
    private String isSure;// 0 10  20
    private String place;// 出自 哪里
    private String quantity;// 几
    private String need;//deny
    private String roomCode;
    /**
     * cityQuery and city are separate fields, and setting one leaves the other unchanged.
     */
    private String cityQuery;
    private String city;

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityQuery() {
        return cityQuery;
    }

    public void setCityQuery(String cityQuery) {
        this.cityQuery = cityQuery;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public String getGoods() {
        return goods;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getIsSure() {
        return isSure;
    }

    public void setIsSure(String isSure) {
        this.isSure = isSure;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public void setThing(String thing) {
        this.thing = thing;
    }

    public String getThing() {
        return thing;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getNeed() {
        return need;
    }

    public void setNeed(String need) {
        this.need = need;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

}
