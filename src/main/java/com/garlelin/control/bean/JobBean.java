/*
 * Pairs a scene id with its scheduled time, both as strings; the class only stores and returns
 * them.
 */
package com.garlelin.control.bean;

/**
 * @Filename JobBean
 * @Description 告知FM定时场景的id
 */
public class JobBean {
    private String modelId;
    private String schTime;

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setSchTime(String schTime) {
        this.schTime = schTime;
    }

    public String getSchTime() {
        return schTime;
    }
}
