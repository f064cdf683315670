/*
 * Holds a volume intent's absolute value, relative value, intent name and quantity as strings.
 * absolute, intentName and relative are public fields as well as having accessors, so code can
 * assign them directly and bypass the setters. quantity is reachable only through its getter and
 * setter.
 */
package com.garlelin.control.handler.aispeech.bean;

public class VolumeBean{

    public String absolute;
    public String intentName;
    private String quantity;
    public String relative;

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAbsolute() {
        return absolute;
    }

    public void setAbsolute(String absolute) {
        this.absolute = absolute;
    }

    public String getIntentName() {
        return intentName;
    }

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public String getRelative() {
        return relative;
    }

    public void setRelative(String relative) {
        this.relative = relative;
    }
}
