/*
 * Restores saved device state from shared preferences and JSON config files into the static
 * SysState fields, then starts LoadService with this launch's "type" and "from" extras. It then
 * waits for a LoadDoneEvent before opening either PublicActivity or MainActivity and finishing
 * itself. SysState is the shared store that later screens read, so what this class loads decides
 * how the launcher behaves after loading.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garlelin.control.base.CommonActivity;
import com.garlelin.control.bean.RoomInfoResp;
import com.garlelin.control.contants.Const;
import com.garlelin.control.event.LoadDoneEvent;
import com.garlelin.control.handler.control.PollModuleHandler;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.handler.mqtt.bean.DispatchingInfo;
import com.garlelin.control.handler.mqtt.bean.GuestDemand;
import com.garlelin.control.handler.mqtt.bean.LayoutConfig;
import com.garlelin.control.handler.mqtt.bean.LexiconDemand;
import com.garlelin.control.handler.mqtt.bean.PcAcConfigV2;
import com.garlelin.control.handler.mqtt.bean.PcAirConfig;
import com.garlelin.control.handler.mqtt.manager.PcAcConfigV2Manager;
import com.garlelin.control.service.LoadService;
import com.garlelin.control.store.SysState;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.FileUtil;
import com.garlelin.sdk.utils.SPHelper;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadActivity extends CommonActivity {

    /**
     * Launch extra "type" (0 when absent); it is not used here, only forwarded to LoadService.
     */
    private int type;

    /**
     * Launch extra "from" (null when absent); it is forwarded to LoadService unchanged.
     */
    private String from;

    @Override
    public void initData(Intent intent) {
        type = intent.getIntExtra("type", 0);
        from = intent.getStringExtra("from");

        //酒店名称
        SysState.hotelName = SPHelper.instance().getData("hotelName", "");
        // True only when the saved hotel name equals this exact literal; the empty default leaves
        // it false.
        SysState.isISEYA = "示例旅馆".equals(SysState.hotelName);

        //房间号
        SysState.roomCode = SPHelper.instance().getData("roomCode", "");
        // Placed after roomCode is restored so the notification sees the saved room code rather
        // than the previous value.
        HttpApi.notifyRoomCodeToMap();
        //系统电源状态
        SysState.isPowerOn = SPHelper.instance().getData("isPowerOn", true);
        PollModuleHandler.instance().resetDoorOpenTimeStamp();
        //系统语言
        SysState.language = SPHelper.instance().getData("language", "zh");
        //房卡是否在孔
        SysState.isCardInserted = SPHelper.instance().getData("isCardInserted", false);
        //PMS判断是否入住
        SysState.pmsIsCheckIn = SPHelper.instance().getData("pmsIsCheckIn", true);
        //PMS到期日
        SysState.expireDay = SPHelper.instance().getData("expireTime", "");
        //服务器时间戳
        SysState.serverTimeStamp = SPHelper.instance().getData("serverTimeStamp", 0L);
        //PMS到期时间戳
        SysState.expireDateTimeStamp = SPHelper.instance().getData("expireTimeStamp", 0L);

        //电视推送Topic
        SysState.tvTopics = SPHelper.instance().getData("tvTopics", "");
        // tvTopics is a '|'-separated list, and the client id is the text after the last '/' of
        // the first non-empty topic. For example, "a/b/tv01|a/b/tv02" gives "tv01". A topic with
        // no '/' is used whole because lastIndexOf returns -1 and the substring starts at 0. If
        // every entry is empty, tvClientId keeps its old value.
        if (!TextUtils.isEmpty(SysState.tvTopics)) {
            for (String topic : SysState.tvTopics.split("\\|")) {
                if (!TextUtils.isEmpty(topic)) {
                    SysState.tvClientId = topic.substring(topic.lastIndexOf("/") + 1);
                    break;
                }
            }
        }

        //房间信息
        String jsonRoomInfo = SPHelper.instance().getData("roomInfo", "");
        // Role fields are set only when the saved JSON is non-empty and parses to a non-null
        // object. Otherwise isPublicArea, isMaster and masterDeviceName keep whatever they held
        // before.
        if (!TextUtils.isEmpty(jsonRoomInfo)) {
            SysState.roomInfo = JSONObject.parseObject(jsonRoomInfo, RoomInfoResp.RoomInfo.class);
            if (SysState.roomInfo != null) {
                SysState.isPublicArea = "1".equals(SysState.roomInfo.getCommonArea());
                // A master saves its role and uses its own chip id as the master device name. A
                // slave instead reads the master's name from preferences.
                if ("1".equals(SysState.roomInfo.getIsMaster())) {// 主机
                    SysState.isMaster = true;
                    SysState.ownedSlave = SPHelper.instance().getData("ownedSlave", false);
                    SPHelper.instance().putData("isMaster", true);
                    SysState.masterDeviceName = AndroidUtil.getChipId();
                } else {// 从机
                    SysState.isMaster = false;
                    SPHelper.instance().putData("isMaster", false);
                    SysState.masterDeviceName = SPHelper.instance().getData("masterDeviceName", "");
                }
            }
        }

        // The new-format file takes priority, so when it exists the older air.config is never
        // read. isPcACConfigV2 is set before parsing, so it stays true even if reading or parsing
        // fails.
        if (new File(Const.LAUNCHER_CONFIG_DIR, "air.config.new").exists()) {//空调新版配置项
            SysState.isPcACConfigV2 = true;
            try {
                PcAcConfigV2 pcAcConfigV2 = JSONObject.parseObject(FileUtil.readTxtFromFile(Const.LAUNCHER_CONFIG_DIR + "air.config.new"), PcAcConfigV2.class);
                PcAcConfigV2Manager.dealConfig(pcAcConfigV2);
            } catch (Exception e) {
                // Read and parse failures are only logged, so one broken file does not stop the
                // rest of loading.
                logger.e(e);
            }
        } else if (new File(Const.LAUNCHER_CONFIG_DIR, "air.config").exists()) {//空调配置项
            try {
                SysState.airConfig = JSONObject.parseObject(FileUtil.readTxtFromFile(Const.LAUNCHER_CONFIG_DIR + "air.config"), PcAirConfig.class);
            } catch (Exception e) {
                logger.e(e);
            }
        }

        // Each remaining file is optional and independent. A missing or unreadable file leaves its
        // SysState field unchanged.
        if (new File(Const.LAUNCHER_CONFIG_DIR, "guest.demand").exists()) {//当前住客需求配置
            try {
                SysState.guestDemand = JSONObject.parseObject(FileUtil.readTxtFromFile(Const.LAUNCHER_CONFIG_DIR + "guest.demand"), GuestDemand.class);
            } catch (Exception e) {
                logger.e(e);
            }
        }

        if (new File(Const.LAUNCHER_CONFIG_DIR, "layout.config").exists()) {//布局配置项
            try {
                SysState.layoutConfig = JSONObject.parseObject(FileUtil.readTxtFromFile(Const.LAUNCHER_CONFIG_DIR + "layout.config"), LayoutConfig.class);
            } catch (Exception e) {
                logger.e(e);
            }
        }

        if (new File(Const.LAUNCHER_CONFIG_DIR, "demand.lexicon").exists()) {//需求词典
            try {
                // This file holds a JSON array, so it is parsed into a list rather than a single
                // object.
                SysState.lexiconDemands = JSONObject.parseArray(FileUtil.readTxtFromFile(Const.LAUNCHER_CONFIG_DIR + "demand.lexicon"), LexiconDemand.class);
            } catch (Exception e) {
                logger.e(e);
            }
        }

        if (new File(Const.LAUNCHER_CONFIG_DIR, "dispatch.info").exists()) {//MQTT调度信息
            try {
                SysState.dispatchingInfo = JSONObject.parseObject(FileUtil.readTxtFromFile(Const.LAUNCHER_CONFIG_DIR + "dispatch.info"), DispatchingInfo.class);
            } catch (Exception e) {
                logger.e(e);
            }
        }
    }

    @Override
    public void initViews() {
        // Only starts the service; navigation waits until LoadDoneEvent arrives.
        startLoadService();
    }

    /**
     * Delivered on the main thread so starting the next activity and calling finish run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(final LoadDoneEvent event) {
        toMain();
    }

    private void toMain() {
        // isPublicArea comes from the room info's commonArea being "1"; without saved room info it
        // keeps its prior value.
        if (SysState.isPublicArea) {
            App.instance().startActivity(new Intent(LoadActivity.this, PublicActivity.class));
        } else {
            App.instance().startActivity(new Intent(LoadActivity.this, MainActivity.class));
        }
        // Finishing removes the loading screen, so back navigation does not return to it.
        finish();
    }

    private void startLoadService() {
        Intent intent = new Intent(this, LoadService.class);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        startService(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }
}
