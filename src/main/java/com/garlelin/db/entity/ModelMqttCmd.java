package com.garlelin.db.entity;

/**
 * One MQTT order of a scene, built by Model.getModelMqttCmds from modelMqttOrderVoList. Nothing
 * reads its fields yet, so it holds none.
 */
public class ModelMqttCmd {
}
