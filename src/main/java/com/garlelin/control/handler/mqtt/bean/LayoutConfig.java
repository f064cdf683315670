/*
 * Describes three page layouts, each a list of LayoutInfo entries held by Control, Sip and More;
 * Sip adds an enable flag. The nested classes are static, so a config is assembled by building
 * each page and passing it to the matching setter. Lists are stored and returned as the same
 * reference, so changes made through a getter, such as updating an entry's unreadCount, show in
 * the config itself.
 */
package com.garlelin.control.handler.mqtt.bean;

import java.util.List;

/**
 * 布局配置: entries of the control page, the phone page and the more page.
 */
public class LayoutConfig {
    /**
     * Each page reference is null until set, so code reading getControl(), getSip() or getMore()
     * must check it before using the list.
     */
    private Control control;
    private Sip sip;
    private More more;

    public Control getControl() {
        return control;
    }

    public void setControl(Control control) {
        this.control = control;
    }

    public Sip getSip() {
        return sip;
    }

    public void setSip(Sip sip) {
        this.sip = sip;
    }

    public More getMore() {
        return more;
    }

    public void setMore(More more) {
        this.more = more;
    }

    public static class Control {
        private List<LayoutInfo> emqxLayoutInfo;

        public List<LayoutInfo> getEmqxLayoutInfo() {
            return emqxLayoutInfo;
        }

        public void setEmqxLayoutInfo(List<LayoutInfo> emqxLayoutInfo) {
            this.emqxLayoutInfo = emqxLayoutInfo;
        }
    }

    /**
     * enable shows the phone tab.
     */
    public static class Sip {
        /**
         * Starts false, so a Sip built without setEnable keeps the phone tab hidden.
         */
        private boolean enable;
        private List<LayoutInfo> emqxLayoutInfo;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public List<LayoutInfo> getEmqxLayoutInfo() {
            return emqxLayoutInfo;
        }

        public void setEmqxLayoutInfo(List<LayoutInfo> emqxLayoutInfo) {
            this.emqxLayoutInfo = emqxLayoutInfo;
        }
    }

    public static class More {
        private List<LayoutInfo> emqxLayoutInfo;

        public List<LayoutInfo> getEmqxLayoutInfo() {
            return emqxLayoutInfo;
        }

        public void setEmqxLayoutInfo(List<LayoutInfo> emqxLayoutInfo) {
            this.emqxLayoutInfo = emqxLayoutInfo;
        }
    }

    /**
     * One entry: iconUri is relative to uccUrl; account is the number dialled by
     * "phone_number_setting_account" entries ("*12" is the voice-message box).
     */
    public static class LayoutInfo {
        /**
         * Primitive int, so entries built without an index all read 0; nothing in this class sorts
         * entries by it or rejects duplicates.
         */
        private int layoutIndex;
        private String type;
        private String label;
        private String iconUri;
        private String account;
        /**
         * Starts at 0; setUnreadCount accepts any int, negatives included, so callers must keep
         * the count in range themselves.
         */
        private int unreadCount;//未读留言数(本地)

        public int getLayoutIndex() {
            return layoutIndex;
        }

        public void setLayoutIndex(int layoutIndex) {
            this.layoutIndex = layoutIndex;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getIconUri() {
            return iconUri;
        }

        public void setIconUri(String iconUri) {
            this.iconUri = iconUri;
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
}
