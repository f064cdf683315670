package com.garlelin.db.entity;

/**
 * One MQTT trigger of a scene, built by Model.getModelMqttConditions from
 * modelMqttConditionVoList. topic is a String.format pattern that takes the chip id.
 */
public class ModelMqttCondition {
    private String topic;
    private String message;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
