/*
 * Main screen for a public-area control panel. It starts background work (serial port, HTTP
 * reporting, screen brightness, polling on the master screen, an IOT keep-alive timer and a web
 * socket), builds five tab fragments and switches between them from a bottom menu. initData
 * creates the timer and the fragment list. initViews binds the views, builds the tabs, registers
 * two broadcast receivers and then either fetches room info or starts MQTT. Room info and
 * master-name results arrive through onRoomInfo and onMasterDeviceName, which write shared
 * SysState fields, persist them through SPHelper and lead to MQTT starting. EventBus handlers
 * update the status icons, speech settings and polling, a self-check rebuilds the tabs, and
 * onDestroy releases the receivers and the timer.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garlelin.aidl.iot.IotManager;
import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.base.CommonActivity;
import com.garlelin.control.bean.RoomInfoResp;
import com.garlelin.control.event.DataRefreshEvent;
import com.garlelin.control.event.IotStateEvent;
import com.garlelin.control.event.MqttStateEvent;
import com.garlelin.control.event.ParamRefreshEvent;
import com.garlelin.control.event.RestartEvent;
import com.garlelin.control.event.SelfCheckEvent;
import com.garlelin.control.handler.control.PollModuleHandler;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.handler.data.SerialPortApi;
import com.garlelin.control.handler.data.callback.IMasterDeviceNameCallback;
import com.garlelin.control.handler.data.callback.IRoomInfoCallback;
import com.garlelin.control.handler.mqtt.MqttHandler;
import com.garlelin.control.handler.mqtt.manager.DispatchCenter;
import com.garlelin.control.receiver.GarlelinReceiver;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.ConfigCheck;
import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.control.utils.ServiceUtil;
import com.garlelin.control.utils.Util;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.fragment.MoreFragment;
import com.garlelin.housekeeper.launcher.fragment.PublicACsFragment;
import com.garlelin.housekeeper.launcher.fragment.PublicCurtainsFragment;
import com.garlelin.housekeeper.launcher.fragment.PublicLampFragment;
import com.garlelin.housekeeper.launcher.fragment.PublicSceneFragment;
import com.garlelin.housekeeper.launcher.receiver.TimeTickReceiver;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.bean.NetStateEvent;
import com.garlelin.sdk.socket.WebSocketManager;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.AppUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.SPHelper;
import com.garlelin.sdk.utils.ShellUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 公共区域主界面
 */
public class PublicActivity extends CommonActivity implements View.OnClickListener, IMasterDeviceNameCallback, IRoomInfoCallback {
    /**
     * Runs the IOT keep-alive task on its own background thread; it is created once and cancelled
     * in onDestroy.
     */
    private Timer timer;
    private ImageView ivNetError;
    private ImageView ivMqttError;
    private ImageView ivIotError;
    private LinearLayout layoutScene;
    private LinearLayout layoutLight;
    private LinearLayout layoutCurtain;
    private LinearLayout layoutAC;
    private LinearLayout layoutMore;
    private ImageView ivScene;
    private ImageView ivLight;
    private ImageView ivCurtain;
    private ImageView ivAC;
    private ImageView ivMore;
    private TextView tvScene;
    private TextView tvLight;
    private TextView tvCurtain;
    private TextView tvAC;
    private TextView tvMore;
    /**
     * Tab fragments in menu order: scene, lamp, AC, curtain, more. onClick selects them by this
     * position.
     */
    private List<BaseFragment> fragments;
    private GarlelinReceiver garlelinReceiver;
    /**
     * Kept in a field so onDestroy can cancel it and drop the reference.
     */
    private TimerTask serviceRunningTask;
    /**
     * Both receivers are created once, reused if registerReceiver runs again, and unregistered in
     * onDestroy.
     */
    private TimeTickReceiver timeTickReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_public;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void initData(Intent intent) {
        //定时器创建
        if (timer == null) {
            timer = new Timer();
        }
        //调度中心处理
        if (SysState.dispatchingInfo != null) {
            DispatchCenter.getInstance().deal();
        }
        //串口初始化
        SerialPortApi.instance().start();
        //临时令牌
        HttpApi.getAuthorizationTime(0, null);
        //基本信息上报
        HttpApi.uploadIp(false);
        HttpApi.updateFirmwareVersion();
        //创建Fragment集合
        fragments = new ArrayList<>();
        //亮度调节
        ScreenBrightnessUtil.start();
        //主屏轮询
        if (SysState.isMaster) {
            PollModuleHandler.instance().start();
        }
        //IOT保活
        if (serviceRunningTask == null) {
            serviceRunningTask = new TimerTask() {
                @Override
                public void run() {
                    if (!ServiceUtil.isServiceRunning(App.instance(), "com.garlelin.housekeeper.iot.IOTService") && AppUtil.checkAppInstalled("com.garlelin.housekeeper.iot")) {
                        IotManager.instance().start();
                    }
                }
            };
        }
        // The first check runs after 5 000 ms, then every 20 000 ms.
        timer.schedule(serviceRunningTask, 5 * 1000, 20 * 1000);
        //开启套接字
        WebSocketManager.instance().init("wss://cloud.example/rcucloud/cloud/checkData");
    }

    @Override
    public void initViews() {
        //ImageView
        ivNetError = findViewById(R.id.ivNetError);
        ivMqttError = findViewById(R.id.ivMqttError);
        ivIotError = findViewById(R.id.ivIotError);
        layoutScene = findViewById(R.id.layoutScene);
        // The scene tab starts selected, matching the fragment at index 0 that refreshLayout
        // shows.
        layoutScene.setSelected(true);
        layoutLight = findViewById(R.id.layoutLight);
        layoutAC = findViewById(R.id.layoutAC);
        layoutCurtain = findViewById(R.id.layoutCurtain);
        layoutMore = findViewById(R.id.layoutMore);
        ivScene = findViewById(R.id.ivScene);
        ivLight = findViewById(R.id.ivLight);
        ivAC = findViewById(R.id.ivAC);
        ivCurtain = findViewById(R.id.ivCurtain);
        ivMore = findViewById(R.id.ivMore);
        //TextView
        tvScene = findViewById(R.id.tvScene);
        tvLight = findViewById(R.id.tvLight);
        tvAC = findViewById(R.id.tvAC);
        tvCurtain = findViewById(R.id.tvCurtain);
        tvMore = findViewById(R.id.tvMore);
        //点击事件
        layoutScene.setOnClickListener(this);
        layoutLight.setOnClickListener(this);
        layoutAC.setOnClickListener(this);
        layoutCurtain.setOnClickListener(this);
        layoutMore.setOnClickListener(this);
        //加载界面
        refreshLayout();
        //注册广播
        registerReceiver();
        //IOT
        if (AppUtil.checkAppInstalled("com.garlelin.housekeeper.iot")) {
            IotManager.instance().start();
        } else {
            logger.e("未安装IOT");
        }
        //配置参数
        if (SysState.roomInfo == null) {
            HttpApi.getRoomInfo(this);
        } else {
            MqttHandler.instance().start();
        }
    }

    /**
     * Rebuilds all five tab fragments from scratch and resets the menu selection to the scene tab.
     * It runs at view setup and again when a self-check ends. The old fragments are removed before
     * the list is cleared, so the removal still has their references.
     */
    private void refreshLayout() {
        //移除Fragment
        removeRootFragments(fragments);
        fragments.clear();
        //构建Fragment
        fragments.add(new PublicSceneFragment());
        fragments.add(new PublicLampFragment());
        PublicACsFragment publicACsFragment = new PublicACsFragment();
        fragments.add(publicACsFragment);
        PublicCurtainsFragment publicCurtainsFragment = new PublicCurtainsFragment();
        fragments.add(publicCurtainsFragment);
        fragments.add(new MoreFragment());
        //选中菜单
        layoutScene.setSelected(true);
        layoutLight.setSelected(false);
        layoutAC.setSelected(false);
        layoutCurtain.setSelected(false);
        layoutMore.setSelected(false);
        //加载Fragment
        loadMultiRootFragments(R.id.frameLayout, fragments, 0);
    }

    //广播注册
    private void registerReceiver() {
        //时间类广播
        if (timeTickReceiver == null) {
            timeTickReceiver = new TimeTickReceiver();
        }
        IntentFilter filter1 = new IntentFilter();
        // TIME_TICK arrives once a minute and is delivered only to receivers registered at
        // runtime.
        filter1.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, filter1);
        //自定义广播
        if (garlelinReceiver == null) {
            garlelinReceiver = new GarlelinReceiver();
        }
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.povoo.window.CLICK");
        filter2.addAction("com.garlelin.ac.door");
        filter2.addAction("com.garlelin.infra.select");
        // Priority 100 takes effect for ordered broadcasts, where higher-priority receivers get
        // the intent first.
        filter2.setPriority(100);
        registerReceiver(garlelinReceiver, filter2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layoutScene) {
            layoutScene.setSelected(true);
            layoutLight.setSelected(false);
            layoutAC.setSelected(false);
            layoutCurtain.setSelected(false);
            layoutMore.setSelected(false);
            ivScene.setImageResource(R.mipmap.ic_control_checked);
            ivLight.setImageResource(R.mipmap.ic_lamp);
            ivAC.setImageResource(R.mipmap.ic_aircondition);
            ivCurtain.setImageResource(R.mipmap.ic_curtain);
            ivMore.setImageResource(R.mipmap.ic_more);
            tvScene.setTextColor(getColor(R.color.white));
            tvLight.setTextColor(getColor(R.color.color_ADADAD));
            tvAC.setTextColor(getColor(R.color.color_ADADAD));
            tvCurtain.setTextColor(getColor(R.color.color_ADADAD));
            tvMore.setTextColor(getColor(R.color.color_ADADAD));
            loadRootFragment(fragments.get(0));
        } else if (id == R.id.layoutLight) {
            layoutScene.setSelected(false);
            layoutLight.setSelected(true);
            layoutAC.setSelected(false);
            layoutCurtain.setSelected(false);
            layoutMore.setSelected(false);
            ivScene.setImageResource(R.mipmap.ic_control);
            ivLight.setImageResource(R.mipmap.ic_lamp_checked);
            ivAC.setImageResource(R.mipmap.ic_aircondition);
            ivCurtain.setImageResource(R.mipmap.ic_curtain);
            ivMore.setImageResource(R.mipmap.ic_more);
            tvScene.setTextColor(getColor(R.color.color_ADADAD));
            tvLight.setTextColor(getColor(R.color.white));
            tvAC.setTextColor(getColor(R.color.color_ADADAD));
            tvCurtain.setTextColor(getColor(R.color.color_ADADAD));
            tvMore.setTextColor(getColor(R.color.color_ADADAD));
            loadRootFragment(fragments.get(1));
        } else if (id == R.id.layoutAC) {
            layoutScene.setSelected(false);
            layoutLight.setSelected(false);
            layoutAC.setSelected(true);
            layoutCurtain.setSelected(false);
            layoutMore.setSelected(false);
            ivScene.setImageResource(R.mipmap.ic_control);
            ivLight.setImageResource(R.mipmap.ic_lamp);
            ivAC.setImageResource(R.mipmap.ic_aircondition_checked);
            ivCurtain.setImageResource(R.mipmap.ic_curtain);
            ivMore.setImageResource(R.mipmap.ic_more);
            tvScene.setTextColor(getColor(R.color.color_ADADAD));
            tvLight.setTextColor(getColor(R.color.color_ADADAD));
            tvAC.setTextColor(getColor(R.color.white));
            tvCurtain.setTextColor(getColor(R.color.color_ADADAD));
            tvMore.setTextColor(getColor(R.color.color_ADADAD));
            loadRootFragment(fragments.get(2));
        } else if (id == R.id.layoutCurtain) {
            layoutScene.setSelected(false);
            layoutLight.setSelected(false);
            layoutAC.setSelected(false);
            layoutCurtain.setSelected(true);
            layoutMore.setSelected(false);
            ivScene.setImageResource(R.mipmap.ic_control);
            ivLight.setImageResource(R.mipmap.ic_lamp);
            ivAC.setImageResource(R.mipmap.ic_aircondition);
            ivCurtain.setImageResource(R.mipmap.ic_curtain_checked);
            ivMore.setImageResource(R.mipmap.ic_more);
            tvScene.setTextColor(getColor(R.color.color_ADADAD));
            tvLight.setTextColor(getColor(R.color.color_ADADAD));
            tvAC.setTextColor(getColor(R.color.color_ADADAD));
            tvCurtain.setTextColor(getColor(R.color.white));
            tvMore.setTextColor(getColor(R.color.color_ADADAD));
            loadRootFragment(fragments.get(3));
        } else if (id == R.id.layoutMore) {
            layoutScene.setSelected(false);
            layoutLight.setSelected(false);
            layoutAC.setSelected(false);
            layoutCurtain.setSelected(false);
            layoutMore.setSelected(true);
            ivScene.setImageResource(R.mipmap.ic_control);
            ivLight.setImageResource(R.mipmap.ic_lamp);
            ivAC.setImageResource(R.mipmap.ic_aircondition);
            ivCurtain.setImageResource(R.mipmap.ic_curtain);
            ivMore.setImageResource(R.mipmap.ic_more_checked);
            tvScene.setTextColor(getColor(R.color.color_ADADAD));
            tvLight.setTextColor(getColor(R.color.color_ADADAD));
            tvAC.setTextColor(getColor(R.color.color_ADADAD));
            tvCurtain.setTextColor(getColor(R.color.color_ADADAD));
            tvMore.setTextColor(getColor(R.color.white));
            // The More tab takes the last index: with the five fragments built in refreshLayout,
            // size 5 gives index 4.
            loadRootFragment(fragments.get(fragments.size() - 1));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(SelfCheckEvent event) {
        String status = event.getData();
        if ("start".equals(status)) {
            //加载Loading
            showLoading(getString(R.string.self_checking));
            //更新令牌
            HttpApi.getAuthorizationTime(0, null);
            //更新呼叫服务
            HttpApi.getCallService();
            //更新查询服务
            HttpApi.getQueryService();
            //更新电视主题
            HttpApi.getTvTopics(null);
        } else if ("end".equals(status)) {
            //隐藏Loading
            dismissLoading();
            //上报基本信息
            HttpApi.uploadIp(true);
            //获取房间信息
            HttpApi.getRoomInfo(this);
            //加载页面
            refreshLayout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(RestartEvent event) {
        Util.restartApp(App.instance());
        finish();
    }

    /**
     * Being sticky, this handler receives the last NetStateEvent posted before registration, so
     * the network icon is correct from the start. Each reconnect also re-uploads the IP with the
     * false flag.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEvent(NetStateEvent event) {
        if (event.isConnected()) {
            ivNetError.setVisibility(View.GONE);
            HttpApi.uploadIp(false);
        } else {
            ivNetError.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(MqttStateEvent event) {
        if (event.isSuccess()) {
            ivMqttError.setVisibility(View.GONE);
        } else {
            ivMqttError.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(IotStateEvent event) {
        if (event.isSuccess()) {
            ivIotError.setVisibility(View.GONE);
        } else {
            ivIotError.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ParamRefreshEvent event) {
        //位置
        SpeechManager.instance().location(ParamStore.city);
        //是否多轮对话
        SpeechManager.instance().duoLun(ParamStore.aiSpeechIsDuoLun);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(DataRefreshEvent event) {
        //唤醒词
        if (SysState.aiSpeechState == 2) {
            SpeechManager.instance().updateWakeupWords(ParamStore.wakeupWords);
        }
        //刷新轮询
        if (SysState.isMaster) {
            PollModuleHandler.instance().start();
        }
    }

    @Override
    protected void onStart() {
        if (DeviceStore.instance().getIDevices().isEmpty()) {
            ConfigCheck.recover();
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (garlelinReceiver != null) {
            unregisterReceiver(garlelinReceiver);
        }
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }
        if (serviceRunningTask != null) {
            serviceRunningTask.cancel();
            serviceRunningTask = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onMasterDeviceName(String masterDeviceName) {
        //主屏信息处理
        if (TextUtils.isEmpty(masterDeviceName)) {
            SysState.masterDeviceName = SPHelper.instance().getData("masterDeviceName", AndroidUtil.getChipId());
        } else {
            SPHelper.instance().putData("masterDeviceName", masterDeviceName);
            SysState.masterDeviceName = masterDeviceName;
        }
        //订阅消息
        MqttHandler.instance().start();
    }

    @Override
    public void onRoomInfo(RoomInfoResp.RoomInfo roomInfo) {
        if (roomInfo != null) {
            //配置参数
            SysState.roomInfo = roomInfo;
            SPHelper.instance().putData("roomInfo", JSONObject.toJSONString(roomInfo));
            //配置主从
            if ("1".equals(roomInfo.getIsMaster())) {
                SysState.isMaster = true;
                SPHelper.instance().putData("isMaster", true);
                SysState.masterDeviceName = AndroidUtil.getChipId();
                //订阅消息
                MqttHandler.instance().start();
                HttpApi.ownedSlave();
            } else {
                SysState.isMaster = false;
                SPHelper.instance().putData("isMaster", false);
                HttpApi.getMasterDeviceName(this);
            }
            //重启应用
            String comm = roomInfo.getCommonArea();
            if (SysState.isPublicArea) {
                if (!"1".equals(comm)) {
                    GlobalThreadPool.getPool().execute(() -> ShellUtil.execCommand("am restart " + AppUtil.getPackageName(), false));
                }
            } else {
                if ("1".equals(comm)) {
                    GlobalThreadPool.getPool().execute(() -> ShellUtil.execCommand("am restart " + AppUtil.getPackageName(), false));
                }
            }
        } else {
            // The default of true means a device with no stored flag acts as master and subscribes
            // under its own chip ID.
            SysState.isMaster = SPHelper.instance().getData("isMaster", true);
            if (SysState.isMaster) {
                SysState.ownedSlave = SPHelper.instance().getData("ownedSlave", false);
                SysState.masterDeviceName = AndroidUtil.getChipId();
                //订阅消息
                MqttHandler.instance().start();
            } else {
                // A slave with no fresh room info still asks the server for its master's name;
                // MQTT starts in that callback.
                HttpApi.getMasterDeviceName(this);
            }
        }
    }
}
