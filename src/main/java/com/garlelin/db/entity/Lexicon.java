/*
 * Pairs a list name with its data text, both set by the constructor or by setters; data is stored
 * as given, with no parsing or checks.
 */
package com.garlelin.db.entity;

/**
 * 语音词库: one named word list handed to the speech app.
 */
public class Lexicon {
    private String name;
    private String data;

    public Lexicon(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public Lexicon() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
