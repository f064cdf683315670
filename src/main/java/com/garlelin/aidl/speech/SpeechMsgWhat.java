/*
 * Integer command codes from 101 to 119 that SpeechManager puts into the what entry of its
 * broadcast Bundle. Each value is distinct, so a receiver can switch on them.
 */
package com.garlelin.aidl.speech;

public class SpeechMsgWhat {

    public static final int WHAT_SPEECH_CLIENT_REPLY = 101;
    public static final int WHAT_SPEECH_INIT = 102;
    public static final int WHAT_SPEECH_AUTH = 103;
    public static final int WHAT_SPEECH_NOTIFY_WORDS = 104;
    public static final int WHAT_SPEECH_SPEAK = 105;
    /**
     * 106 is not assigned; WAKEUP jumps from SPEAK's 105 to 107.
     */
    public static final int WHAT_SPEECH_WAKEUP = 107;
    public static final int WHAT_SPEECH_UPDATE = 108;
    public static final int WHAT_SPEECH_COMMAND = 109;
    public static final int WHAT_SPEECH_MESSAGE = 110;
    public static final int WHAT_SPEECH_STATE = 111;
    public static final int WHAT_SPEECH_UPDATE_WAKEUP_WORDS = 112;
    public static final int WHAT_SPEECH_SKILL_INTENT = 113;
    public static final int WHAT_SPEECH_AVATAR = 114;
    public static final int WHAT_SPEECH_LOCATION = 115;
    public static final int WHAT_SPEECH_DESTROY = 116;
    public static final int WHAT_SPEECH_CHANGE_SPEAKER = 117;
    public static final int WHAT_SPEECH_SWITCH_DUOLUN = 118;
    public static final int WHAT_SPEECH_TTS_MODE = 119;
}
