/*
 * Holds the parameters of one phone operation: which action to take (ACTION_ constants), how to
 * place a call (CALL_TYPE_ constants) with a number or record position, and mute and socket flags.
 * It is a plain holder with no logic, and each value means only what the reading code takes it to
 * mean.
 */
package com.garlelin.control.bean;

/**
 * @Filename PhoneCallBean
 * @Description 电话相关操作参数
 */
public class PhoneCallBean {
    public static final byte ACTION_BASE = 0;//初始化，正常主界面
    public static final byte ACTION_CALL = 1;//发起通话
    public static final byte ACTION_HANG_UP = 2;//挂断电话
    public static final byte ACTION_MSG_CALL = 3;//整个消息电话管理，包括通话记录和电话本
    public static final byte ACTION_ANSWER_PHONE = 4;//接听电话
    public static final byte ACTION_MUTE = 5;//静音

    public static final byte CALL_TYPE_POSITION = 0;//通过位置打电话
    public static final byte CALL_TYPE_NUMBER = 1;//通过电话号码打电话
    public static final byte CALL_TYPE_NAME = 2;//通过字符名称打电话

    /**
     * Declared int while the ACTION_ constants are bytes; they widen implicitly in setAction, and
     * a fresh bean starts at 0, the same as ACTION_BASE.
     */
    private int action;//相关操作，主要用于语音控制使用
    /**
     * Defaults to 0, which equals CALL_TYPE_POSITION, so a bean with no call type set reads as a
     * call by position.
     */
    private int callType;//启动电话类型，比如通过号码，通过位置
    private String callNumber;//启动通话时的电话号码
    private int callPosition;//启动通话时的记录位置，电话越用越多，避免效率问题

    /**
     * Both flags start false until their setters are called.
     */
    private boolean mute;//是否静音
    private boolean isSocket;//是否可消除权限提示框，可避免第一次通话时出现权限顶部提示框

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public int getCallPosition() {
        return callPosition;
    }

    public void setCallPosition(int callPosition) {
        this.callPosition = callPosition;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isSocket() {
        return isSocket;
    }

    public void setSocket(boolean socket) {
        isSocket = socket;
    }
}
