/*
 * Holds a device's parameters, all stored as strings, with two helpers that turn the timing and
 * speed strings into ints with fixed fallbacks.
 */
package com.garlelin.db.entity;

public class DeviceParams {
    private String disable;
    private String executionTime;
    /**
     * 组成员
     */
    private String groupMember;
    private String isRealDM;
    /**
     * 电机转动方向
     */
    private String reverse;
    /**
     * 电机转动速度
     */
    private String speed;

    public DeviceParams() {
    }

    public void setExecutionTime(String executionTime) {
        this.executionTime = executionTime;
    }

    public String getExecutionTime() {
        return executionTime;
    }

    /**
     * Returns 0 when executionTime is null or not an integer, because Integer.parseInt throws and
     * the exception is swallowed. For example, "15" gives 15, while "1.5" or null gives 0.
     */
    public int getExecutionTimeInt() {
        try {
            return Integer.parseInt(executionTime);
        } catch (Exception e) {
        }
        return 0;
    }

    public void setGroupMember(String groupMember) {
        this.groupMember = groupMember;
    }

    public String getGroupMember() {
        return groupMember;
    }

    public String getSpeed() {
        return speed;
    }

    /**
     * Same parsing as getExecutionTimeInt, but the fallback is 1, not 0. For example, "3" gives 3,
     * while null or "fast" gives 1.
     */
    public int getSpeedInt() {
        try {
            return Integer.parseInt(speed);
        } catch (Exception e) {
        }
        return 1;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setReverse(String reverse) {
        this.reverse = reverse;
    }

    public String getReverse() {
        return reverse;
    }

    public String getDisable() {
        return disable;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public void setIsRealDM(String isRealDM) {
        this.isRealDM = isRealDM;
    }

    public String getIsRealDM() {
        return isRealDM;
    }
}
