/*
 * Holds the connection settings for MqttManager as a mutable bean. Server, client id, credentials
 * and autoReconnect have setters. cleanSession, timeout and keepAliveTime have only getters, so
 * they always keep their field defaults.
 */
package com.garlelin.mqtt;

/**
 * Mqtt连接配置
 * <p>
 * cleanSession, timeout and keepAliveTime start at Paho's own defaults (true, 30 s, 60 s), since
 * MqttManager always passes them on to MqttConnectOptions.
 */
public class MqttOptions {
    private String serverUri;//服务器地址
    private String clientId;//客户端ID
    private String username;
    /**
     * Held as a plain String and returned unchanged; nothing here masks or converts it.
     */
    private String password;
    /**
     * Starts false, so reconnection stays off unless setAutoReconnect(true) is called.
     */
    private boolean autoReconnect;//自动重连
    private boolean cleanSession = true;
    private int timeout = 30;//连接超时(秒)
    private int keepAliveTime = 60;//心跳间隔(秒)

    public String getServerUri() {
        return serverUri;
    }

    public void setServerUri(String serverUri) {
        this.serverUri = serverUri;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public boolean isCleanSession() {
        return cleanSession;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getKeepAliveTime() {
        return keepAliveTime;
    }
}
