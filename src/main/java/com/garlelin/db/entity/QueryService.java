/*
 * Holds a service name, its type and the textSrc text as plain strings, set together by the
 * three-argument constructor or one at a time; nothing is validated, so a no-argument instance has
 * all three null.
 */
package com.garlelin.db.entity;

/**
 * 房间可查询服务: the text spoken when the guest asks for name.
 */
public class QueryService {
    private String name;
    private String type;
    private String textSrc;

    public QueryService(String name, String type, String textSrc) {
        this.name = name;
        this.type = type;
        this.textSrc = textSrc;
    }

    public QueryService() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTextSrc() {
        return textSrc;
    }

    public void setTextSrc(String textSrc) {
        this.textSrc = textSrc;
    }
}
