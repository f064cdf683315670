/*
 * Groups twelve int version numbers with two String fields, each behind a getter and setter that
 * store and return the value without checks. No method compares, increments or validates versions,
 * so any comparison against an earlier copy happens outside this class. An int left unset reads as
 * 0, which cannot be told apart from a version explicitly set to 0.
 */
package com.garlelin.control.bean;

public class VersionResp {
    private int backMusicVersion;
    private int deviceConfigVersion;
    private int helpVersion;
    private int hotspotVersion;
    /**
     * houseKeeperSipVersion and sipVersion are separate counters, and setting one never changes
     * the other.
     */
    private int houseKeeperSipVersion;
    private int lexiconVersion;
    /**
     * modelVersion and moduleVersion differ by two letters but are distinct fields, so their
     * accessors are easy to swap by mistake.
     */
    private int modelVersion;
    private int moduleVersion;
    private int paramsVersion;
    /**
     * rcuRoomHouseKeeperId is the only identifier among the fields and is a String, so it starts
     * as null rather than 0.
     */
    private String rcuRoomHouseKeeperId;
    private int sipVersion;
    private int themeVersion;
    private int welcomeVoiceVersion;
    /**
     * redVersionVoList is a single String, not a List, so any elements it holds stay in their text
     * form; it is null until set.
     */
    private String redVersionVoList;

    public int getBackMusicVersion() {
        return backMusicVersion;
    }

    public void setBackMusicVersion(int backMusicVersion) {
        this.backMusicVersion = backMusicVersion;
    }

    public int getDeviceConfigVersion() {
        return deviceConfigVersion;
    }

    public void setDeviceConfigVersion(int deviceConfigVersion) {
        this.deviceConfigVersion = deviceConfigVersion;
    }

    public int getHelpVersion() {
        return helpVersion;
    }

    public void setHelpVersion(int helpVersion) {
        this.helpVersion = helpVersion;
    }

    public int getHotspotVersion() {
        return hotspotVersion;
    }

    public void setHotspotVersion(int hotspotVersion) {
        this.hotspotVersion = hotspotVersion;
    }

    public int getHouseKeeperSipVersion() {
        return houseKeeperSipVersion;
    }

    public void setHouseKeeperSipVersion(int houseKeeperSipVersion) {
        this.houseKeeperSipVersion = houseKeeperSipVersion;
    }

    public int getLexiconVersion() {
        return lexiconVersion;
    }

    public void setLexiconVersion(int lexiconVersion) {
        this.lexiconVersion = lexiconVersion;
    }

    public int getModelVersion() {
        return modelVersion;
    }

    public void setModelVersion(int modelVersion) {
        this.modelVersion = modelVersion;
    }

    public int getModuleVersion() {
        return moduleVersion;
    }

    public void setModuleVersion(int moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public int getParamsVersion() {
        return paramsVersion;
    }

    public void setParamsVersion(int paramsVersion) {
        this.paramsVersion = paramsVersion;
    }

    public String getRcuRoomHouseKeeperId() {
        return rcuRoomHouseKeeperId;
    }

    public void setRcuRoomHouseKeeperId(String rcuRoomHouseKeeperId) {
        this.rcuRoomHouseKeeperId = rcuRoomHouseKeeperId;
    }

    public int getSipVersion() {
        return sipVersion;
    }

    public void setSipVersion(int sipVersion) {
        this.sipVersion = sipVersion;
    }

    public int getThemeVersion() {
        return themeVersion;
    }

    public void setThemeVersion(int themeVersion) {
        this.themeVersion = themeVersion;
    }

    public int getWelcomeVoiceVersion() {
        return welcomeVoiceVersion;
    }

    public void setWelcomeVoiceVersion(int welcomeVoiceVersion) {
        this.welcomeVoiceVersion = welcomeVoiceVersion;
    }

    /**
     * The setter is declared before its getter here, unlike the other pairs, but declaration order
     * has no effect on behaviour.
     */
    public void setRedVersionVoList(String redVersionVoList) {
        this.redVersionVoList = redVersionVoList;
    }

    public String getRedVersionVoList() {
        return redVersionVoList;
    }
}
