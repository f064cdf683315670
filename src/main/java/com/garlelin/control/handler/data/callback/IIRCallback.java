/*
 * Callback that passes a success flag, a bFromCache flag, and a list of RedCode entities.
 */
package com.garlelin.control.handler.data.callback;

import com.garlelin.db.entity.RedCode;

import java.util.List;

/**
 * 红外线信息
 */
public interface IIRCallback {
    void onIR(boolean bSuccess, boolean bFromCache, List<RedCode> data);
}
