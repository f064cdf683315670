package com.garlelin.db.entity;

/**
 * Name of a device, scene, group or contact in each display language, parsed from JSON text such
 * as {"zh":"...","en":"..."}. Util.getNameByLanguage picks the field for SysState.language.
 */
public class Name {
    private String zh;
    private String en;
    private String japan;
    private String korean;

    public String getZh() {
        return zh;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getJapan() {
        return japan;
    }

    public void setJapan(String japan) {
        this.japan = japan;
    }

    public String getKorean() {
        return korean;
    }

    public void setKorean(String korean) {
        this.korean = korean;
    }
}
