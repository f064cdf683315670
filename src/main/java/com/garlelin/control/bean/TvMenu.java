/*
 * Carries the data of one menu entry in 17 fields (13 String, 3 int and one boolean), each exposed
 * through a plain getter and setter. Setters assign the value as given and getters return it, so
 * the object only stores data and nothing keeps fields consistent with each other. Unset fields
 * read as null, 0 or false by Java defaults.
 */
package com.garlelin.control.bean;

public class TvMenu {

    /**
     * Exposed through isActivity rather than getActivity, the usual bean form for a primitive
     * boolean, so the bean property name is activity; it defaults to false.
     */
    private boolean activity;
    private String activityPackage;
    /**
     * children is a single String, not a list of TvMenu objects, so any nested entries stay in
     * whatever text form was stored here.
     */
    private String children;
    private String mainClass;
    private String mediaPath;
    private String menuEnName;
    private String menuIcon;
    private String menuId;
    private String menuName;
    private String menuType;
    /**
     * Nothing in this class sorts by orderIndex, and entries never given a value all share the
     * default 0.
     */
    private int orderIndex;
    /**
     * publish is an int, not a boolean, so any value, including negatives, is accepted unchanged.
     */
    private int publish;
    /**
     * srcOthersPath and srcOthersPathDesc, like srcPath and srcPathDesc, are separate fields, so
     * setting a path leaves its Desc untouched.
     */
    private String srcOthersPath;
    private String srcOthersPathDesc;
    private String srcPath;
    private String srcPathDesc;
    private int versionCode;

    public boolean isActivity() {
        return activity;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    public String getActivityPackage() {
        return activityPackage;
    }

    public void setActivityPackage(String activityPackage) {
        this.activityPackage = activityPackage;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getMainClass() {
        return mainClass;
    }

    public void setMainClass(String mainClass) {
        this.mainClass = mainClass;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getMenuEnName() {
        return menuEnName;
    }

    public void setMenuEnName(String menuEnName) {
        this.menuEnName = menuEnName;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public int getPublish() {
        return publish;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getSrcOthersPath() {
        return srcOthersPath;
    }

    public void setSrcOthersPath(String srcOthersPath) {
        this.srcOthersPath = srcOthersPath;
    }

    public String getSrcOthersPathDesc() {
        return srcOthersPathDesc;
    }

    public void setSrcOthersPathDesc(String srcOthersPathDesc) {
        this.srcOthersPathDesc = srcOthersPathDesc;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getSrcPathDesc() {
        return srcPathDesc;
    }

    public void setSrcPathDesc(String srcPathDesc) {
        this.srcPathDesc = srcPathDesc;
    }
}
