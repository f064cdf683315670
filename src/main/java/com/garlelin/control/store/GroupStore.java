/*
 * Singleton in-memory holder for four Group lists: lamp, ac, curtain and common. cache replaces
 * them together. The getters return the held lists themselves, so every caller shares the same
 * instances. Only the common list offers a lookup by id.
 */
package com.garlelin.control.store;

import android.text.TextUtils;

import com.garlelin.db.entity.Group;

import java.util.ArrayList;
import java.util.List;

public class GroupStore {

    private static GroupStore instance;
    private List<Group> lampGroups = new ArrayList<>();
    private List<Group> acGroups = new ArrayList<>();
    private List<Group> curtainGroups = new ArrayList<>();
    private List<Group> commonGroups = new ArrayList<>();

    private GroupStore(){

    }
    public static GroupStore instance() {
        if(instance == null) {
            instance = new GroupStore();
        }
        return instance;
    }
    public void cache(List<Group> lampGroups, List<Group> acGroups, List<Group> curtainGroups, List<Group> commonGroups) {
        // A null argument keeps the current list for that category, so one category can be
        // refreshed by passing null for the others. Because the lists start empty and are only
        // ever replaced by non-null ones, they are never null.
        if(lampGroups != null) {
            this.lampGroups = lampGroups;
        }
        
        if(acGroups != null) {
            this.acGroups = acGroups;
        }
        if(curtainGroups != null) {
            this.curtainGroups = curtainGroups;
        }
        if(commonGroups != null) {
            this.commonGroups = commonGroups;
        }
    }

    public List<Group> getLampGroups() {
        return lampGroups;
    }
    public List<Group> getAcGroups() {
        return acGroups;
    }
    public List<Group> getCurtainGroups() {
        return curtainGroups;
    }
    public List<Group> getCommonGroups() {
        return commonGroups;
    }

    /**
     * An empty or null id returns null without scanning. Otherwise the list is scanned in order
     * and the first group whose id matches is returned.
     */
    public Group getCommonGroupById(String groupId){
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        for (Group group:commonGroups) {
            if (groupId.equals(group.getId())) {
                return group;
            }
        }
        return null;
    }
}
