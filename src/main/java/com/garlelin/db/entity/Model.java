/*
 * Holds one scene record whose parts are stored as raw JSON strings: the name, the conditions, the
 * MQTT conditions and orders, the commands, the delayed commands, the modules, the buttons and the
 * audio. The string getters and setters pass that text through unchanged. The getters that return
 * typed objects or lists parse it with fastjson on every call. Parsed results are neither cached
 * nor written back, so changing a returned list leaves the stored JSON as it was; to keep a
 * change, serialize it again and use the setter. The selected and checked flags are plain booleans
 * held apart from the JSON data.
 */
package com.garlelin.db.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 场景
 */
public class Model {
    private String id;
    /**
     * 是否支持设备触发执行
     */
    private String allowDeviceTrigger;
    private String belongMaster;
    /**
     * 场景名称
     */
    private String modelName;
    private String modelType;
    private String modelVersion;
    /**
     * 是否需要插卡
     */
    private String needCard;
    /**
     * 是否展示
     */
    private String show;
    /**
     * 场景命令别名
     */
    private String speechAlias;
    private String timeCode;
    /**
     * 触发条件
     */
    private String trigCondition;
    private String useTimes;
    /**
     * JSON array text that getModelConditions parses into ModelCondition items.
     */
    private String modelConditionCmdVoList;
    /**
     * Returned by both isSelected and getSelected. Unlike checked, the constructor sets it.
     */
    private boolean selected;
    private String commonAreaId;
    private int index;

    /**
     * 触发指令
     */
    private String modelMqttConditionVoList;
    /**
     * A flag independent of selected. No constructor sets it, so it starts false.
     */
    private boolean checked;

    /**
     * Each argument goes to the field of the same name. Some parameters fill fields declared
     * further down the class, such as modelCmdVoList and modelAudioVo, and checked is left false.
     */
    public Model(String id, String allowDeviceTrigger, String belongMaster,
                 String modelName, String modelType, String modelVersion,
                 String needCard, String show, String speechAlias, String timeCode,
                 String trigCondition, String useTimes,
                 String modelConditionCmdVoList,
                 String modelMqttConditionVoList,
                 String modelCmdVoList,
                 String modelMqttOrderVoList,
                 String delayModelCmdVoList,
                 String modelModulesVoList,
                 String modelButtonsVoList,
                 String modelAudioVo,
                 boolean selected,
                 String commonAreaId,
                 int index) {
        this.id = id;
        this.allowDeviceTrigger = allowDeviceTrigger;
        this.belongMaster = belongMaster;
        this.modelName = modelName;
        this.modelType = modelType;
        this.modelVersion = modelVersion;
        this.needCard = needCard;
        this.show = show;
        this.speechAlias = speechAlias;
        this.timeCode = timeCode;
        this.trigCondition = trigCondition;
        this.useTimes = useTimes;
        this.modelConditionCmdVoList = modelConditionCmdVoList;
        this.modelMqttConditionVoList = modelMqttConditionVoList;
        this.modelCmdVoList = modelCmdVoList;
        this.modelMqttOrderVoList = modelMqttOrderVoList;
        this.delayModelCmdVoList = delayModelCmdVoList;
        this.modelModulesVoList = modelModulesVoList;
        this.modelButtonsVoList = modelButtonsVoList;
        this.modelAudioVo = modelAudioVo;
        this.selected = selected;
        this.commonAreaId = commonAreaId;
        this.index = index;
    }

    public Model() {
    }

    public String getAllowDeviceTrigger() {
        return allowDeviceTrigger;
    }

    public void setAllowDeviceTrigger(String allowDeviceTrigger) {
        this.allowDeviceTrigger = allowDeviceTrigger;
    }

    public String getBelongMaster() {
        return belongMaster;
    }

    public void setBelongMaster(String belongMaster) {
        this.belongMaster = belongMaster;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    public void setModelVersion(String modelVersion) {
        this.modelVersion = modelVersion;
    }

    public String getNeedCard() {
        return needCard;
    }

    public void setNeedCard(String needCard) {
        this.needCard = needCard;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getSpeechAlias() {
        return speechAlias;
    }

    public void setSpeechAlias(String speechAlias) {
        this.speechAlias = speechAlias;
    }

    public String getTimeCode() {
        return timeCode;
    }

    public void setTimeCode(String timeCode) {
        this.timeCode = timeCode;
    }

    public String getTrigCondition() {
        return trigCondition;
    }

    public void setTrigCondition(String trigCondition) {
        this.trigCondition = trigCondition;
    }

    public String getUseTimes() {
        return useTimes;
    }

    public void setUseTimes(String useTimes) {
        this.useTimes = useTimes;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setModelModulesVoList(String modelModulesVoList) {
        this.modelModulesVoList = modelModulesVoList;
    }

    public void setModelButtonsVoList(String modelButtonsVoList) {
        this.modelButtonsVoList = modelButtonsVoList;
    }

    public String getModelModulesVoList() {
        return modelModulesVoList;
    }

    public String getModelButtonsVoList() {
        return modelButtonsVoList;
    }

    public String getModelName() {
        return this.modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getDelayModelCmdVoList() {
        return this.delayModelCmdVoList;
    }

    public void setDelayModelCmdVoList(String delayModelCmdVoList) {
        this.delayModelCmdVoList = delayModelCmdVoList;
    }

    public void setCommonAreaId(String commonAreaId) {
        this.commonAreaId = commonAreaId;
    }

    public String getCommonAreaId() {
        return commonAreaId;
    }

    public String getModelCmdVoList() {
        return this.modelCmdVoList;
    }

    public void setModelCmdVoList(String modelCmdVoList) {
        this.modelCmdVoList = modelCmdVoList;
    }

    public String getModelConditionCmdVoList() {
        return this.modelConditionCmdVoList;
    }

    public void setModelConditionCmdVoList(String modelConditionCmdVoList) {
        this.modelConditionCmdVoList = modelConditionCmdVoList;
    }

    public String getModelMqttConditionVoList() {
        return this.modelMqttConditionVoList;
    }

    public void setModelMqttConditionVoList(String modelMqttConditionVoList) {
        this.modelMqttConditionVoList = modelMqttConditionVoList;
    }

    public String getModelMqttOrderVoList() {
        return this.modelMqttOrderVoList;
    }

    public void setModelMqttOrderVoList(String modelMqttOrderVoList) {
        this.modelMqttOrderVoList = modelMqttOrderVoList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns the raw audio JSON; getModelSpeech returns the parsed content.
     */
    public String getModelAudioVo() {
        return modelAudioVo;
    }

    public void setModelAudioVo(String modelAudioVo) {
        this.modelAudioVo = modelAudioVo;
    }

    /**
     * 场景按钮
     */
    private String modelButtonsVoList;
    /**
     * 触发和执行参数
     */
    private String modelCmdVoList;
    /**
     * 延时设备动作
     */
    private String delayModelCmdVoList;
    /**
     * 模组触发
     */
    private String modelModulesVoList;
    /**
     * 模组mqtt指令
     */
    private String modelMqttOrderVoList;
    /**
     * 触发声音
     */
    private String modelAudioVo;

    /**
     * Each list getter parses its string on every call. For a null string fastjson returns null
     * rather than an empty list, so loops over the result need a null check.
     */
    public List<ModelButton> getModelButtons() {
        return JSONArray.parseArray(modelButtonsVoList, ModelButton.class);
    }

    public List<ModelModules> getModelModules() {
        return JSONArray.parseArray(modelModulesVoList, ModelModules.class);
    }

    /**
     * Delayed and immediate commands share the ModelCmd type and differ only in their source
     * string: this method parses delayModelCmdVoList, and getModelCmds parses modelCmdVoList.
     */
    public List<ModelCmd> getDelayModelCmds() {
        return JSONArray.parseArray(delayModelCmdVoList, ModelCmd.class);
    }

    public List<ModelCmd> getModelCmds() {
        return JSONArray.parseArray(modelCmdVoList, ModelCmd.class);
    }

    public List<ModelCondition> getModelConditions() {
        return JSONArray.parseArray(modelConditionCmdVoList, ModelCondition.class);
    }

    public List<ModelMqttCondition> getModelMqttConditions() {
        return JSONArray.parseArray(modelMqttConditionVoList, ModelMqttCondition.class);
    }

    /**
     * Parses modelMqttOrderVoList, the MQTT orders, which is a separate string from the MQTT
     * condition list read by getModelMqttConditions.
     */
    public List<ModelMqttCmd> getModelMqttCmds() {
        return JSONArray.parseArray(modelMqttOrderVoList, ModelMqttCmd.class);
    }

    /**
     * Parses modelName as JSON into a Name; getModelName returns the same text unparsed.
     */
    public Name getName() {
        return JSON.parseObject(modelName, Name.class);
    }

    /**
     * Returns the same value as isSelected.
     */
    public boolean getSelected() {
        return this.selected;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Parses modelAudioVo into a ModelSpeech and returns only its content. When parsing yields
     * null, as for a null modelAudioVo, it returns null instead of throwing.
     */
    public String getModelSpeech() {
        ModelSpeech modelSpeech = JSONObject.parseObject(modelAudioVo, ModelSpeech.class);
        if (modelSpeech != null)
            return modelSpeech.getContent();
        return null;
    }
}
