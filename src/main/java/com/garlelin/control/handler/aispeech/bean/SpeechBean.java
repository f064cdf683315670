package com.garlelin.control.handler.aispeech.bean;

/**
 * Base of the speech slot beans parsed from a skill's slot JSON.
 */
public class SpeechBean {
}
