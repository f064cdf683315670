package com.garlelin.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Lazy singleton over one SharedPreferences file named after the package. init must run before any
 * other method, otherwise spf is null.
 */
public class SPHelper {

    private static SPHelper spHelper;
    private static Application app;

    public static SPHelper instance() {
        if (spHelper == null) {
            spHelper = new SPHelper();
        }
        return spHelper;
    }

    private SharedPreferences spf;

    /**
     * Calling init again rebinds the helper to the given app's file.
     */
    public void init(Application app){
        SPHelper.app = app;
        spf = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    private SPHelper() {}

    public void clear() {
        // clear uses apply, which is asynchronous and reports nothing. The other writes use
        // commit, which blocks until written and returns false if the write fails.
        spf.edit().clear().apply();
    }

    public boolean remove(String key) {
        return spf.edit().remove(key).commit();
    }

    /**
     * 存储
     *
     * @param key   key
     * @param value value
     */
    public boolean putData(String key, String value) {
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * 存储
     *
     * @param key   KEY
     * @param value VALUE
     */
    public boolean putData(String key, int value) {
        SharedPreferences.Editor editor = spf.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 存储
     *
     * @param key   KEY
     * @param value VALUE
     */
    public boolean putData(String key, long value) {
        SharedPreferences.Editor editor = spf.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 存储
     *
     * @param key   KEY
     * @param value VALUE
     */
    public boolean putData(String key, boolean value) {
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 存储
     *
     * @param key   KEY
     * @param value VALUE
     */
    public boolean putData(String key, float value) {
        SharedPreferences.Editor editor = spf.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    /**
     * 存储
     *
     * @param key   KEY
     * @param value VALUE
     */
    public boolean putData(String key, Set<String> value) {
        SharedPreferences.Editor editor = spf.edit();
        // The stored set and the one returned by getData should not be changed afterwards. Store a
        // new set instead.
        editor.putStringSet(key, value);
        return editor.commit();
    }

    /**
     * 获取保存的数据
     *
     * @param key       key
     * @param defaultVB defaultVB
     * @return int
     */
    public int getData(String key, int defaultVB) {
        // The default applies only when the key is absent. A key stored with another type throws
        // ClassCastException in every getData overload.
        return spf.getInt(key, defaultVB);
    }

    /**
     * 获取保存的数据
     *
     * @param key       key
     * @param defaultVB defaultVB
     * @return long
     */
    public long getData(String key, long defaultVB) {
        return spf.getLong(key, defaultVB);
    }

    /**
     * 获取保存的数据
     *
     * @param key       key
     * @param defaultVB defaultVB
     * @return String
     */
    public String getData(String key, String defaultVB) {
        return spf.getString(key, defaultVB);
    }

    /**
     * 获取保存的数据
     *
     * @param key       key
     * @param defaultVB defaultVB
     * @return float
     */
    public float getData(String key, float defaultVB) {
        return spf.getFloat(key, defaultVB);
    }

    /**
     * 获取保存的数据
     *
     * @param key       key
     * @param defaultVB defaultVB
     * @return boolean
     */
    public boolean getData(String key, boolean defaultVB) {
        return spf.getBoolean(key, defaultVB);
    }

    /**
     * 获取保存的数据
     *
     * @param key       key
     * @param defaultVB defaultVB
     * @return Set
     */
    public Set<String> getData(String key, Set<String> defaultVB) {
        return spf.getStringSet(key, defaultVB);
    }
}
