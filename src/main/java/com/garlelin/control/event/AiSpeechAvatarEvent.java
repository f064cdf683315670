package com.garlelin.control.event;

/**
 * 语音形象事件
 */
public class AiSpeechAvatarEvent {
}
