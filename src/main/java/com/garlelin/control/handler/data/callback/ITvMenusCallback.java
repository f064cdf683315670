/*
 * Callback that passes a success flag and a list of TvMenu beans.
 */
package com.garlelin.control.handler.data.callback;

import com.garlelin.control.bean.TvMenu;

import java.util.List;

/**
 * TV的菜单
 */
public interface ITvMenusCallback {
    void onTvMenus(boolean bSuccess, List<TvMenu> tvMenus);
}
