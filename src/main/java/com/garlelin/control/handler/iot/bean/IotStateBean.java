/*
 * Groups IoT device states into one list per category: lamps, airs and curtains with their own
 * state types, ks with key states, and the rest, ending with others, as plain IotBaseState lists.
 * Each list starts empty, getters hand out the live list, and setters swap in the given list by
 * reference.
 */
package com.garlelin.control.handler.iot.bean;

import com.garlelin.control.handler.iot.bean.state.IotAcState;
import com.garlelin.control.handler.iot.bean.state.IotBaseState;
import com.garlelin.control.handler.iot.bean.state.IotCurtainState;
import com.garlelin.control.handler.iot.bean.state.IotKeyState;
import com.garlelin.control.handler.iot.bean.state.IotLampState;

import java.util.ArrayList;
import java.util.List;

public class IotStateBean {
    /**
     * Every list starts as an empty ArrayList, so getters return non-null unless a setter has
     * stored null.
     */
    private List<IotLampState> lamps = new ArrayList<>();
    private List<IotAcState> airs = new ArrayList<>();
    private List<IotCurtainState> curtains = new ArrayList<>();
    /**
     * Apart from ks, these lists hold plain IotBaseState entries with no subtype fields.
     */
    private List<IotBaseState> rfids = new ArrayList<>();
    private List<IotBaseState> doorMs = new ArrayList<>();
    private List<IotBaseState> soss = new ArrayList<>();
    private List<IotBaseState> doorPs = new ArrayList<>();
    private List<IotBaseState> jacks = new ArrayList<>();
    private List<IotKeyState> ks = new ArrayList<>();
    private List<IotBaseState> vens = new ArrayList<>();
    private List<IotBaseState> infras = new ArrayList<>();
    private List<IotBaseState> others = new ArrayList<>();

    /**
     * Returns the stored list itself, so adding to it changes this bean.
     */
    public List<IotLampState> getLamps() {
        return lamps;
    }

    /**
     * Stores the reference as given, without copying; passing null makes getLamps return null. The
     * other setters behave the same way.
     */
    public void setLamps(List<IotLampState> lamps) {
        this.lamps = lamps;
    }

    public List<IotAcState> getAirs() {
        return airs;
    }

    public void setAirs(List<IotAcState> airs) {
        this.airs = airs;
    }

    public List<IotCurtainState> getCurtains() {
        return curtains;
    }

    public void setCurtains(List<IotCurtainState> curtains) {
        this.curtains = curtains;
    }

    public List<IotBaseState> getRfids() {
        return rfids;
    }

    public void setRfids(List<IotBaseState> rfids) {
        this.rfids = rfids;
    }

    public List<IotBaseState> getDoorMs() {
        return doorMs;
    }

    public void setDoorMs(List<IotBaseState> doorMs) {
        this.doorMs = doorMs;
    }

    public List<IotBaseState> getSoss() {
        return soss;
    }

    public void setSoss(List<IotBaseState> soss) {
        this.soss = soss;
    }

    public List<IotBaseState> getDoorPs() {
        return doorPs;
    }

    public void setDoorPs(List<IotBaseState> doorPs) {
        this.doorPs = doorPs;
    }

    public List<IotBaseState> getJacks() {
        return jacks;
    }

    public void setJacks(List<IotBaseState> jacks) {
        this.jacks = jacks;
    }

    public List<IotKeyState> getKs() {
        return ks;
    }

    public void setKs(List<IotKeyState> ks) {
        this.ks = ks;
    }

    public List<IotBaseState> getVens() {
        return vens;
    }

    public void setVens(List<IotBaseState> vens) {
        this.vens = vens;
    }

    public List<IotBaseState> getInfras() {
        return infras;
    }

    public void setInfras(List<IotBaseState> infras) {
        this.infras = infras;
    }

    public List<IotBaseState> getOthers() {
        return others;
    }

    public void setOthers(List<IotBaseState> others) {
        this.others = others;
    }
}
