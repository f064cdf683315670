package com.garlelin.db.entity;

/**
 * 场景触发声音, parsed by Model.getModelSpeech from modelAudioVo.
 */
public class ModelSpeech {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
