/*
 * Callback that passes a success flag, a bFromCache flag, and a list of Module entities.
 */
package com.garlelin.control.handler.data.callback;

import java.util.List;

/**
 * 点位信息
 */
public interface IModulesCallback {
    /**
     * The fully qualified name keeps this Module type distinct from java.lang.Module.
     */
    void onModules(boolean bSuccess, boolean bFromCache, List<com.garlelin.db.entity.Module> modules);
}
