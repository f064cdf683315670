/*
 * Plain record for one device group. The constructor sets the five stored fields but not selected,
 * which starts false. Every Group built here is therefore unselected until a screen calls
 * setSelected.
 */
package com.garlelin.db.entity;

/**
 * 设备分组 (light, aircondition, curtain or common_area_type).
 */
public class Group {
    private String id;
    private String name;
    private String enname;
    /**
     * 其他语言名称(JSON, see Name)
     */
    private String otherName;
    /**
     * Free text; the class comment lists the group kinds, but nothing here enforces them.
     */
    private String type;
    /**
     * Not stored; set by the screens that list the groups.
     */
    private boolean selected;

    public Group(String id, String name, String enname, String otherName, String type) {
        this.id = id;
        this.name = name;
        this.enname = enname;
        this.otherName = otherName;
        this.type = type;
    }

    public Group() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads the screen-only flag; changing it leaves the stored fields untouched.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
