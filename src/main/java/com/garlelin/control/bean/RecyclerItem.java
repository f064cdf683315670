/*
 * Model for one list or grid cell. There are two constructor families. The int-id constructors
 * leave type and resPath null, and the name/type constructors leave id at 0. The icon is picked by
 * resId when it is nonzero, else by resPath. checked, the counts and account are mutable, so a
 * list can update a cell in place.
 */
package com.garlelin.control.bean;

/**
 * 列表/宫格项：id或type区分功能，图标取resId（非0时）否则取resPath
 */
public class RecyclerItem {

    /**
     * Stays 0 for items built with the String-type constructors.
     */
    private int id;
    private String name;
    private String type;
    private int resId;
    private String resPath;
    private boolean checked;
    private int count;
    private int onlineCount;
    private String account;
    private int unreadCount;

    /**
     * Root of the id chain: the other id constructors call this one, then add resId and checked.
     */
    public RecyclerItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public RecyclerItem(int id, String name, int resId) {
        this(id, name);
        this.resId = resId;
    }

    public RecyclerItem(int id, String name, int resId, boolean checked) {
        this(id, name, resId);
        this.checked = checked;
    }

    /**
     * Leaves id at 0 and resPath null. A nonzero resId makes the icon come from the drawable
     * resource.
     */
    public RecyclerItem(String name, String type, int resId) {
        this.name = name;
        this.type = type;
        this.resId = resId;
    }

    /**
     * Leaves resId at 0, so the icon comes from resPath.
     */
    public RecyclerItem(String name, String type, String resPath) {
        this.name = name;
        this.type = type;
        this.resPath = resPath;
    }

    /**
     * Same as the three-argument path constructor, plus an initial checked state.
     */
    public RecyclerItem(String name, String type, String resPath, boolean checked) {
        this(name, type, resPath);
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getResId() {
        return resId;
    }

    public String getResPath() {
        return resPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
