/*
 * Callback that passes a success flag, a bFromCache flag, and a list of Model entities.
 */
package com.garlelin.control.handler.data.callback;

import com.garlelin.db.entity.Model;

import java.util.List;

/**
 * 型号信息
 */
public interface IModelsCallback {
    void onModels(boolean bSuccess, boolean bFromCache, List<Model> models);
}
