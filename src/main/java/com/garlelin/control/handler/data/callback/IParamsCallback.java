/*
 * Callback that passes a success flag, a bFromCache flag, and a list of Param entities.
 */
package com.garlelin.control.handler.data.callback;

import com.garlelin.db.entity.Param;

import java.util.List;

/**
 * 参数信息
 */
public interface IParamsCallback {
    void onParams(boolean bSuccess, boolean bFromCache, List<Param> params);
}
