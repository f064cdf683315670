package com.garlelin.sdk.base.mvp;

/**
 * @Description: 界面层
 */
public interface BaseView {
}
