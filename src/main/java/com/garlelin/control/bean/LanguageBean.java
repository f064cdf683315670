/*
 * One row of the language picker: a display name and a selected flag that a list can toggle
 * through setSelected.
 */
package com.garlelin.control.bean;

/**
 * 语言切换列表项
 */
public class LanguageBean {

    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
