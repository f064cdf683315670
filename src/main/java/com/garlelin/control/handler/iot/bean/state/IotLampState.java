/*
 * Extends IotBaseState, so one object carries the inherited id, name and state plus code, type,
 * show, per and colorper; every setter stores its value unchecked.
 */
package com.garlelin.control.handler.iot.bean.state;

public class IotLampState extends IotBaseState {
    /**
     * The int and boolean fields start at 0 and false, so an unset value cannot be told apart from
     * a real zero or false.
     */
    private int code;
    private String type;
    private boolean show;
    private int per;
    private int colorper;

    public void setCode(int code) {
        this.code = code;
    }
    public int getCode() {
        return code;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getType() {
        return type;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
    public boolean isShow() {
        return show;
    }

    public void setPer(int per) {
        this.per = per;
    }
    public int getPer() {
        return per;
    }

    public void setColorper(int colorper) {
        this.colorper = colorper;
    }
    public int getColorper() {
        return colorper;
    }
}
