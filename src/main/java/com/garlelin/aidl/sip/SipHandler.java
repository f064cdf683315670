/*
 * Decodes the SIP service's replies, which reach this Handler through the Messenger that
 * SipManager passes as replyTo. The type string in each Bundle picks one ISipListener callback and
 * decides which keys are read for it; unknown types are ignored. SipManager builds a fresh
 * instance per connection and sets the listener through setSipListener; with no listener set,
 * messages are read and discarded.
 */
package com.garlelin.aidl.sip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;

public class SipHandler extends Handler {

    private final Logger logger = XLog.tag("SipHandler").build();

    private ISipListener sipListener;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Only SipMsgWhat.WHAT_SIP_TO_LAUNCHER is handled; every other what is ignored.
            case SipMsgWhat.WHAT_SIP_TO_LAUNCHER:
                Bundle data = msg.getData();
                // Missing keys give null from getString and 0 or false from getInt and getBoolean,
                // so a partial Bundle still reaches the listener with those defaults.
                String type = data.getString("type");
                Log.d("SipHandler","Sip Message Type:"+type);
                if ("register".equals(type)) {
                    int code = data.getInt("code");
                    String reason = data.getString("reason");
                    if (sipListener != null) {
                        sipListener.onRegister(code, reason);
                    }
                } else if ("callState".equals(type)) {
                    // The remote party comes from key uri here, but from key remoteUri in the
                    // incoming branch.
                    int callState = data.getInt("callState");
                    int role = data.getInt("role");
                    String stateText = data.getString("stateText");
                    String callId = data.getString("callId");
                    String remoteUri = data.getString("uri");
                    String contact = data.getString("contact");
                    boolean isVideo = data.getBoolean("isVideo");
                    if (sipListener != null) {
                        sipListener.onCallState(callState, stateText, remoteUri, isVideo);
                    }
                } else if ("incoming".equals(type)) {
                    if (sipListener != null) {
                        sipListener.onIncoming(data.getString("remoteUri"));
                    }
                } else if ("voicemail".equals(type)) {
                    if (sipListener != null) {
                        String wholeMsg = data.getString("WholeMsg");
                        // A null or empty WholeMsg produces no onVoiceMsg call at all, whereas
                        // text that cannot be parsed still reports 0 and 0.
                        if (wholeMsg != null && !TextUtils.isEmpty(wholeMsg)) {
                            // 形如 "Voice-Message: 新/旧 (...)"
                            int mesStart = wholeMsg.indexOf("Voice-Message: ");
                            int mesEnd = wholeMsg.lastIndexOf(" (");
                            // Example: "Voice-Message: 2/5 (0/0)" gives mesStart 0 and mesEnd 18,
                            // the last " (", so mesStr is "2/5". The guard keeps substring from
                            // being called with an end before its start and turns such input into
                            // an empty string.
                            String mesStr = (mesStart < 0 || mesEnd < mesStart + "Voice-Message: ".length()) ? "" : wholeMsg.substring(mesStart + "Voice-Message: ".length(), mesEnd);
                            int newSipVoiceCount = 0;
                            int totalSipVoiceCount = 0;
                            if (!TextUtils.isEmpty(mesStr)) {
                                // Anything other than exactly one slash, such as "1/2/3" or "4",
                                // leaves both counts at 0.
                                String[] mesSpilt = mesStr.split("/");
                                if (mesSpilt.length == 2) {
                                    try {
                                        newSipVoiceCount = Integer.parseInt(mesSpilt[0]);
                                        // Total is new plus old, so the example reports 2 and 7.
                                        // If the first number parses and the second does not, new
                                        // keeps its value and total stays 0, e.g. "3/x" yields 3
                                        // and 0.
                                        totalSipVoiceCount = newSipVoiceCount + Integer.parseInt(mesSpilt[1]);
                                    } catch (Exception ex) {
                                        logger.e(ex);
                                    }
                                }
                            }
                            sipListener.onVoiceMsg(newSipVoiceCount, totalSipVoiceCount);
                        }
                    }
                }
        }
    }

    public void setSipListener(ISipListener sipListener) {
        this.sipListener = sipListener;
    }
}
