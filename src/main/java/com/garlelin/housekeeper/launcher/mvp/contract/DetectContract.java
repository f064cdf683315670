/*
 * Defines the MVP contract for the module detection screen. View adds nothing to BaseView. Ptr is
 * the presenter side: it gives brand lists by machine type, handles spoken prompts for detection
 * events, refreshes adapters and builds the Intent for the next page from a detected module.
 */
package com.garlelin.housekeeper.launcher.mvp.contract;

import android.content.Context;
import android.content.Intent;

import com.garlelin.control.bean.RecyclerItem;
import com.garlelin.control.event.DetectEvent;
import com.garlelin.housekeeper.launcher.adapter.BrandAdapter;
import com.garlelin.housekeeper.launcher.adapter.ModuleAdapter;
import com.garlelin.sdk.base.mvp.BaseView;
import com.garlelin.serialport.module.IModule;

import java.util.List;

/**
 * 模块检测模块协议接口
 */
public interface DetectContract {
    interface View extends BaseView {
    }

    /**
     * Implementations fill the adapters they are given directly, instead of returning data for the
     * view to bind.
     */
    interface Ptr {
        //通过一体机类型获取厂商列表
        List<RecyclerItem> getBrands(String type);

        //检测事件TTS逻辑
        boolean detectEventTTS(DetectEvent detectEvent);

        //刷新厂商列表
        void notifyBrandAdapter(BrandAdapter brandAdapter, int currentBrandPosition);

        //设置模块适配器的数据
        void setModuleAdapterNewData(ModuleAdapter moduleAdapter, String type);

        //获取下一个页面Intent
        Intent getIntent(Context context, IModule iModule);
    }
}
