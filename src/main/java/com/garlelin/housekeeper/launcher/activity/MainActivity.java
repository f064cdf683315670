/*
 * Runs the launcher's main screen. initData starts the serial, HTTP and web socket work and
 * schedules a watchdog that keeps the speech and IoT services running. initViews binds the views,
 * builds the bottom tabs and requests room info; the room-info callback picks the master or slave
 * role and starts MQTT. EventBus handlers, some on the main thread and some asynchronous, update
 * shared SysState fields and the flags speechIsAwaken, isVisible and isRefresh. The speech icon
 * and the flipping hint bar are redrawn from SysState.aiSpeechState through initSpeech and
 * initFlipper.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.garlelin.aidl.iot.IotManager;
import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.base.CommonActivity;
import com.garlelin.control.bean.RoomInfoResp;
import com.garlelin.control.event.AiSpeechAvatarEvent;
import com.garlelin.control.event.DataErrorEvent;
import com.garlelin.control.event.DataRefreshEvent;
import com.garlelin.control.event.IncomingMuteEvent;
import com.garlelin.control.event.InsertCardTipEvent;
import com.garlelin.control.event.IotStateEvent;
import com.garlelin.control.event.LayoutRefreshEvent;
import com.garlelin.control.event.MqttStateEvent;
import com.garlelin.control.event.ParamRefreshEvent;
import com.garlelin.control.event.PerformClickEvent;
import com.garlelin.control.event.RestartEvent;
import com.garlelin.control.event.SOSEvent;
import com.garlelin.control.event.SelfCheckEvent;
import com.garlelin.control.event.SipIngEvent;
import com.garlelin.control.event.SipOverEvent;
import com.garlelin.control.event.SpeechEvent;
import com.garlelin.control.event.VoiceMsgRefreshEvent;
import com.garlelin.control.handler.aispeech.SkillDeal;
import com.garlelin.control.handler.control.CommonControl;
import com.garlelin.control.handler.control.ModelControl;
import com.garlelin.control.handler.control.PollModuleHandler;
import com.garlelin.control.handler.control.NoCardHandler;
import com.garlelin.control.handler.control.PowerControl;
import com.garlelin.control.handler.data.DBApi;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.handler.data.SerialPortApi;
import com.garlelin.control.handler.data.callback.IAlarmsCallback;
import com.garlelin.control.handler.data.callback.IMasterDeviceNameCallback;
import com.garlelin.control.handler.data.callback.IRoomInfoCallback;
import com.garlelin.control.handler.mqtt.MqttHandler;
import com.garlelin.control.handler.mqtt.TVHandler;
import com.garlelin.control.handler.mqtt.bean.LayoutConfig;
import com.garlelin.control.handler.mqtt.manager.DispatchCenter;
import com.garlelin.control.receiver.GarlelinReceiver;
import com.garlelin.control.store.AlarmStore;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.LexiconStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.ConfigCheck;
import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.control.utils.ServiceUtil;
import com.garlelin.control.utils.SoundPoolUtil;
import com.garlelin.control.utils.Util;
import com.garlelin.db.DBFactory;
import com.garlelin.db.entity.Alarm;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.fragment.ControlFragment;
import com.garlelin.housekeeper.launcher.fragment.MoreFragment;
import com.garlelin.housekeeper.launcher.fragment.PhoneFragment;
import com.garlelin.housekeeper.launcher.receiver.TimeTickReceiver;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.bean.NetStateEvent;
import com.garlelin.sdk.socket.WebSocketManager;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.AppUtil;
import com.garlelin.sdk.utils.FragmentManager;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.SPHelper;
import com.garlelin.sdk.utils.ShellUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;
import per.goweii.anylayer.Layer;

/**
 * Serves as the click listener for the three tabs and the speech controls, and as the callback for
 * the asynchronous alarm, master-name and room-info lookups started here.
 */
public class MainActivity extends CommonActivity implements View.OnClickListener, IAlarmsCallback, IMasterDeviceNameCallback, IRoomInfoCallback {

    /**
     * Set to true whenever the waiting animation starts. The next synthesized-text event then
     * swaps in the speaking animation and clears the flag, so the swap happens once per exchange.
     */
    private boolean animTag = false;
    private ImageView ivNetError;
    private ImageView ivMqttError;
    private ImageView ivIotError;
    private ImageView ivSpeech;
    private ImageView ivTriangle;
    private ViewFlipper vfSpeech;
    private LinearLayout layoutControl;
    private LinearLayout layoutPhone;
    private LinearLayout layoutMore;
    private ImageView ivControl;
    private ImageView ivPhone;
    private ImageView ivMore;
    private TextView tvControl;
    private TextView tvPhone;
    private TextView tvMore;
    private TextView tvAiSpeechProgress;
    private TextView tvMsgUnread;
    private DialogLayer aiSpeechUpdateDialog;
    //是否开启语音唤醒
    private boolean speechIsAwaken;
    //对讲期间临时保存唤醒状态
    private boolean tempSpeechIsAwaken;
    //插卡提示
    private DialogLayer dialogInsertCard;
    //SOS报警
    private DialogLayer sosDialog;
    /**
     * Static, so it is shared by every instance of this activity. It records a layout refresh that
     * was requested while the screen was hidden, and onResume consumes it.
     */
    private static boolean isRefresh;
    /**
     * True between onResume and onPause. It starts as true, so refresh requests that arrive before
     * the first resume rebuild the layout at once.
     */
    private boolean isVisible = true;
    /**
     * Ordered as control first, phone second only when that tab is shown, and more always last.
     * onClick picks fragments by these positions.
     */
    private List<BaseFragment> fragments;
    private GarlelinReceiver garlelinReceiver;
    private TimeTickReceiver timeTickReceiver;
    private Timer timer;
    private TimerTask serviceRunningTask;
    /**
     * Cleared and refilled by every initSpeech call. Callers receive this same list instance, not
     * a copy.
     */
    private final List<String> speechList = new ArrayList<>();
    /**
     * Holds the last synthesized reply text. It is passed to SkillDeal with each recognized
     * command.
     */
    public static String speech;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Intent intent) {
        // Created lazily, so a timer that already exists is reused.
        if (timer == null) {
            timer = new Timer();
        }
        // Processes any dispatch info already waiting in SysState before the other services start.
        if (SysState.dispatchingInfo != null) {
            DispatchCenter.getInstance().deal();
        }
        SerialPortApi.instance().start();
        HttpApi.getAuthorizationTime(0, null);
        //上传外网IP
        HttpApi.uploadIp(false);
        //更新固件版本
        HttpApi.updateFirmwareVersion();
        //获取呼叫服务
        HttpApi.getCallService();
        HttpApi.getQueryService();
        Util.initIO();
        // Loads the user's saved wake-up choice; it defaults to on when nothing has been saved.
        speechIsAwaken = SPHelper.instance().getData("speechIsAwaken", true);
        fragments = new ArrayList<>();
        ScreenBrightnessUtil.start();
        //主机控制轮询查询模块
        if (SysState.isMaster) {
            PollModuleHandler.instance().start();
        }
        // Watchdog task that restarts the speech and IoT services when ServiceUtil reports them
        // not running.
        if (serviceRunningTask == null) {
            serviceRunningTask = new TimerTask() {
                @Override
                public void run() {
                    // Status 0 starts both services if their packages are installed, 1 starts only
                    // speech, and 2 force-stops speech unless the state is 1 or 2, then starts
                    // speech and IoT. Other values do nothing.
                    int runningStatus = ServiceUtil.isSpeechIotServiceRunning(App.instance());
                    if (runningStatus == 0) {
                        if (AppUtil.checkAppInstalled("com.garlelin.aispeech")) {
                            SpeechManager.instance().start(ParamStore.aiSpeechIsDuoLun, 1);
                        }
                        if (AppUtil.checkAppInstalled("com.garlelin.housekeeper.iot")) {
                            IotManager.instance().start();
                        }
                    } else if (runningStatus == 1) {
                        if (AppUtil.checkAppInstalled("com.garlelin.aispeech")) {
                            SpeechManager.instance().start(ParamStore.aiSpeechIsDuoLun, 1);
                        }
                    } else if (runningStatus == 2) {
                        //语音未就绪时先结束语音进程再重启
                        if (SysState.aiSpeechState != 2 && SysState.aiSpeechState != 1) {
                            ShellUtil.execCommand("am force-stop com.garlelin.aispeech", false);
                        }
                        // Unlike the other branches, this one starts speech without first checking
                        // that the speech package is installed.
                        SpeechManager.instance().start(ParamStore.aiSpeechIsDuoLun, 1);
                        if (AppUtil.checkAppInstalled("com.garlelin.housekeeper.iot")) {
                            IotManager.instance().start();
                        }
                    }
                }
            };
        }
        // First run comes 5000 ms after scheduling, then every 20000 ms. A TimerTask can be
        // scheduled only once, and Timer.schedule throws IllegalStateException for a task that is
        // already scheduled or cancelled, so this must run once per activity instance.
        timer.schedule(serviceRunningTask, 5000, 20000);
        WebSocketManager.instance().init("wss://cloud.example/rcucloud/cloud/checkData");
    }

    @Override
    public void initViews() {
        tvMsgUnread = findViewById(R.id.tvMsgUnread);
        ivNetError = findViewById(R.id.ivNetError);
        ivMqttError = findViewById(R.id.ivMqttError);
        ivIotError = findViewById(R.id.ivIotError);
        ivSpeech = findViewById(R.id.ivSpeech);
        vfSpeech = findViewById(R.id.vfSpeech);
        vfSpeech.setOnClickListener(this);
        // A long press on the hint bar, like one on the icon, turns voice wake-up off. closeSpeech
        // only acts while the engine is in state 2.
        vfSpeech.setOnLongClickListener(v -> {
            closeSpeech();
            return true;
        });
        ivTriangle = findViewById(R.id.ivTriangle);
        layoutControl = findViewById(R.id.layoutControl);
        // Control is selected by default to match fragment position 0, which refreshLayout loads.
        layoutControl.setSelected(true);
        layoutPhone = findViewById(R.id.layoutPhone);
        layoutMore = findViewById(R.id.layoutMore);
        ivControl = findViewById(R.id.ivControl);
        ivPhone = findViewById(R.id.ivPhone);
        ivMore = findViewById(R.id.ivMore);
        tvControl = findViewById(R.id.tvControl);
        tvPhone = findViewById(R.id.tvPhone);
        tvMore = findViewById(R.id.tvMore);
        layoutControl.setOnClickListener(this);
        layoutPhone.setOnClickListener(this);
        layoutMore.setOnClickListener(this);
        ivSpeech.setOnClickListener(this);
        ivSpeech.setOnLongClickListener(v -> {
            closeSpeech();
            return true;
        });
        // Runs after the tab views are bound, because refreshLayout changes layoutPhone's
        // visibility.
        refreshLayout();
        registerReceiver();
        // Loads alarms asynchronously; the result arrives in onAlarms.
        DBApi.getAlarms(this);
        if (AppUtil.checkAppInstalled("com.garlelin.housekeeper.iot")) {
            IotManager.instance().start();
        } else {
            logger.e("未安装IOT");
        }
        // When the speech package is missing, the state is set to -2 and the bar shows the
        // not-installed hint. Otherwise the engine's auth and init events set the state later.
        if (AppUtil.checkAppInstalled("com.garlelin.aispeech")) {
            SpeechManager.instance().start(ParamStore.aiSpeechIsDuoLun, 1);
        } else {
            logger.e("未安装语音引擎");
            SysState.aiSpeechState = -2;
            initFlipper(initSpeech(-2));
        }
        // With no cached room info, MQTT start is left to onRoomInfo or onMasterDeviceName once
        // the role is known. Otherwise MQTT starts now.
        if (SysState.roomInfo == null) {
            HttpApi.getRoomInfo(this);
        } else {
            MqttHandler.instance().start();
        }
    }

    /**
     * 关闭语音
     */
    private void closeSpeech() {
        // Changes speechIsAwaken only in memory. The value is persisted when the engine confirms
        // through a "wakeup" event. The announcement is queued before wake-up is turned off.
        if (SysState.aiSpeechState == 2) {
            speechIsAwaken = false;
            SpeechManager.instance().tts(getString(R.string.turn_off_ai_speech));
            speechDisabled();
            initFlipper(initSpeech(-97));
            SpeechManager.instance().wakeup(false);
        }
    }

    /**
     * Rebuilds the tab fragments from scratch. Without a layout config and with controlUiNum "7"
     * the list is [Control, More] and the phone tab is hidden; otherwise it is [Control, Phone,
     * More]. With a config, the phone tab depends only on the SIP entry being present and enabled.
     */
    private void refreshLayout() {
        // Old back stacks and root fragments are removed before the list is cleared, so no stale
        // fragment stays attached.
        FragmentManager.popAll();
        removeRootFragments(fragments);
        fragments.clear();
        //默认加载控制页面
        if (SysState.layoutConfig != null) {
            this.fragments.add(new ControlFragment());
            LayoutConfig.Sip sip = SysState.layoutConfig.getSip();
            if (sip != null && sip.isEnable()) {
                layoutPhone.setVisibility(View.VISIBLE);
                this.fragments.add(new PhoneFragment());
            } else {
                layoutPhone.setVisibility(View.GONE);
            }
            this.fragments.add(new MoreFragment());
        } else {
            this.fragments.add(new ControlFragment());
            if ("7".equals(ParamStore.controlUiNum)) {
                layoutPhone.setVisibility(View.GONE);
            } else {
                layoutPhone.setVisibility(View.VISIBLE);
                this.fragments.add(new PhoneFragment());
            }
            this.fragments.add(new MoreFragment());
        }
        // Resets only the selected flags to the control tab. The control tab is the one
        // loadMultiRootFragments shows at position 0.
        layoutControl.setSelected(true);
        layoutPhone.setSelected(false);
        layoutMore.setSelected(false);
        loadMultiRootFragments(R.id.frameLayout, fragments, 0);
    }

    /**
     * Maps an engine state to the hint lines and restyles the icon. Every branch adds at least one
     * line, so the bar is never left empty. The disabled style is applied first, and only the
     * final branch, for state 2 or any state not listed, restores the enabled style.
     */
    private List<String> initSpeech(int state) {
        speechList.clear();
        speechDisabled();
        if (state == -99) {
            // State -99 replaces the disabled style with the network-error icon, background and
            // pointer.
            startAiAnim(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_ai_speech_net_error, null), false);
            vfSpeech.setBackgroundResource(R.drawable.shape_bg_ai_speech_error);
            ivTriangle.setImageResource(R.drawable.layer_ai_speech_triangle_error);
            speechList.add(getString(R.string.internet_error));
        } else if (state == -97) {
            speechList.add(getString(R.string.ai_speech_closed));
        } else if (state == -2) {
            speechList.add(getString(R.string.ai_speech_not_installed));
        } else if (state == -1) {
            speechList.add(getString(R.string.ai_speech_connect_fail));
            // Force-stops the engine on a pool thread for states -1 and -3, so the watchdog task
            // starts it again on its next run.
            GlobalThreadPool.getPool().execute(() -> ShellUtil.execCommand("am force-stop com.garlelin.aispeech", false));
        } else if (state == -3) {
            speechList.add(getString(R.string.ai_speech_init_fail));
            GlobalThreadPool.getPool().execute(() -> ShellUtil.execCommand("am force-stop com.garlelin.aispeech", false));
        } else if (state == -4) {
            speechList.add(getString(R.string.ai_speech_auth_fail));
        } else if (state == -5) {
            speechList.add(getString(R.string.ai_speech_disconnect));
        } else if (state == 1) {
            speechList.add(getString(R.string.ai_speech_updating));
        } else {
            speechEnabled();
            speechList.add(getString(R.string.wake_up_nihao_xiaowei));
            speechList.add(getString(R.string.try_turnon_light));
            speechList.add(getString(R.string.try_turnon_ac));
            speechList.add(getString(R.string.try_open_curtain));
            speechList.add(getString(R.string.try_cctv1));
            speechList.add(getString(R.string.try_play_music));
            // wakeupWords is split on '|' (escaped because split takes a regex). For "X|Y|Z" there
            // are three parts, so each hint swaps the default Chinese wake phrase for X when the
            // language is "zh", or the default pinyin for Y otherwise. A value with two parts or
            // fewer leaves the hints unchanged.
            if (!TextUtils.isEmpty(ParamStore.wakeupWords)) {
                String[] strings = ParamStore.wakeupWords.split("\\|");
                if (strings.length > 2) {
                    String zh = strings[0];
                    String pinyin = strings[1];
                    for (int i = 0; i < speechList.size(); i++) {
                        String newZh = speechList.get(i).replace("你好小为", zh);
                        String newPinyin = speechList.get(i).replace("ni hao xiao wei", pinyin);
                        if ("zh".equals(SysState.language)) {
                            speechList.set(i, newZh);
                        } else {
                            speechList.set(i, newPinyin);
                        }
                    }
                }
            }
        }
        return speechList;
    }

    /**
     * Replaces the bar's children with one centred white TextView per line, then starts the
     * automatic cycling between them.
     */
    private void initFlipper(List<String> wordList) {
        vfSpeech.removeAllViews();
        for (String word : wordList) {
            TextView tv = new TextView(this);
            tv.setText(word);
            tv.setTextSize(22);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            vfSpeech.addView(tv);
        }
        vfSpeech.startFlipping();
    }

    /**
     * Shows one fixed line with cycling stopped. Used for live dialog text until initFlipper
     * restores the hints.
     */
    private void setFlipperText(String text) {
        vfSpeech.removeAllViews();
        vfSpeech.stopFlipping();
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(22);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        vfSpeech.addView(tv);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivSpeech || id == R.id.vfSpeech) {
            // In state 2, a tap first turns wake-up back on if it was off. Once wake-up is on, a
            // tap starts listening with the same steps as the AiSpeechAvatarEvent handler.
            if (SysState.aiSpeechState == 2) {
                if (!speechIsAwaken) {
                    speechIsAwaken = true;
                    initFlipper(initSpeech(SysState.aiSpeechState));
                    SpeechManager.instance().wakeup(true);
                } else {
                    SpeechManager.instance().avatar();
                    animTag = true;
                    startAiAnim(ResourcesCompat.getDrawable(getResources(), R.drawable.anim_ai_speech_waiting, null), true);
                    TVHandler.instance().mute();
                    CommonControl.stopWelcome();
                    // Puts the screen at full configured brightness and stops auto-dimming. The
                    // "avatar.silence" text event restarts the dimming.
                    ScreenBrightnessUtil.setScreenBrightness(SysState.brightness);
                    ScreenBrightnessUtil.stop();
                }
            } else {
                // In any other state a tap restarts the engine. It is force-stopped first unless
                // it is updating (state 1).
                if (SysState.aiSpeechState != 1) {
                    ShellUtil.execCommand("am force-stop com.garlelin.aispeech", false);
                }
                SpeechManager.instance().start(ParamStore.aiSpeechIsDuoLun, 1);
            }
        } else if (id == R.id.layoutControl) {
            layoutControl.setSelected(true);
            layoutPhone.setSelected(false);
            layoutMore.setSelected(false);
            ivControl.setImageResource(R.mipmap.ic_control_checked);
            ivPhone.setImageResource(R.mipmap.ic_phone);
            ivMore.setImageResource(R.mipmap.ic_more);
            tvControl.setTextColor(getColor(R.color.white));
            tvMore.setTextColor(getColor(R.color.color_ADADAD));
            tvPhone.setTextColor(getColor(R.color.color_ADADAD));
            FragmentManager.popAll();
            // Position 0 is always the control fragment.
            loadRootFragment(fragments.get(0));
        } else if (id == R.id.layoutPhone) {
            tvMsgUnread.setVisibility(View.GONE);
            layoutControl.setSelected(false);
            layoutPhone.setSelected(true);
            layoutMore.setSelected(false);
            ivControl.setImageResource(R.mipmap.ic_control);
            ivPhone.setImageResource(R.mipmap.ic_phone_checked);
            ivMore.setImageResource(R.mipmap.ic_more);
            tvControl.setTextColor(getColor(R.color.color_ADADAD));
            tvMore.setTextColor(getColor(R.color.color_ADADAD));
            tvPhone.setTextColor(getColor(R.color.white));
            FragmentManager.popAll();
            // Position 1 is the phone fragment only while the phone tab is shown. A hidden tab
            // cannot be tapped, and PerformClickEvent checks visibility before clicking it.
            loadRootFragment(fragments.get(1));
        } else if (id == R.id.layoutMore) {
            layoutControl.setSelected(false);
            layoutPhone.setSelected(false);
            layoutMore.setSelected(true);
            ivControl.setImageResource(R.mipmap.ic_control);
            ivPhone.setImageResource(R.mipmap.ic_phone);
            ivMore.setImageResource(R.mipmap.ic_more_checked);
            tvControl.setTextColor(getColor(R.color.color_ADADAD));
            tvMore.setTextColor(getColor(R.color.white));
            tvPhone.setTextColor(getColor(R.color.color_ADADAD));
            // The more fragment is always last, so size minus one works with or without the phone
            // tab.
            loadRootFragment(fragments.get(fragments.size() - 1));
            FragmentManager.popAll();
        }
    }

    @Override
    protected void onPause() {
        isVisible = false;
        super.onPause();
    }

    @Override
    protected void onStart() {
        // An empty device store triggers ConfigCheck.recover before the base class start runs.
        if (DeviceStore.instance().getIDevices().isEmpty()) {
            ConfigCheck.recover();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        isVisible = true;
        // Applies a layout refresh deferred while hidden, and clears the flag so it runs once.
        if (isRefresh) {
            isRefresh = false;
            refreshLayout();
        }
        super.onResume();
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    /**
     * On "start", shows a loading view and reloads authorization, call, query and TV topic data.
     * On "end", uploads the IP with the true flag, re-requests room info and refreshes the layout,
     * or defers it if hidden. With the reboot flag set, it restarts the app 5000 ms later on a
     * pool thread, but only if mainHandler exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(SelfCheckEvent event) {
        String type = event.getData();
        if ("start".equals(type)) {
            showLoading(getString(R.string.self_checking));
            HttpApi.getAuthorizationTime(0, null);
            HttpApi.getCallService();
            HttpApi.getQueryService();
            HttpApi.getTvTopics(null);
        } else if ("end".equals(type)) {
            dismissLoading();
            //上传外网IP
            HttpApi.uploadIp(true);
            HttpApi.getRoomInfo(this);
            if (isVisible) {
                refreshLayout();
            } else {
                isRefresh = true;
            }
            if (SysState.isRebootLauncher) {
                showToast(this, "关键数据发生变化，即将在5秒后重启应用");
                if (mainHandler != null) {
                    mainHandler.postDelayed(() -> GlobalThreadPool.getPool().execute(() -> ShellUtil.execCommand("am restart " + AppUtil.getPackageName(), false)), 5000);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(RestartEvent event) {
        // Starts a fresh copy of the app and closes this activity.
        Util.restartApp(App.instance());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(InsertCardTipEvent event) {
        // The dialog is built once and reused while the tip is open. Closing it dismisses and
        // drops it, so the next open builds a new one.
        if (event.isOpen()) {
            if (dialogInsertCard == null) {
                dialogInsertCard = AnyLayer.dialog()
                        .contentView(R.layout.dialog_insert_card_tip)
                        .backgroundColorRes(R.color.bg_dialog)
                        .gravity(Gravity.CENTER);
                dialogInsertCard.onShowListener(new Layer.OnShowListener() {
                    @Override
                    public void onShowing(Layer layer) {
                        // While showing, the tip is spoken and the screen is brought to full
                        // brightness.
                        SpeechManager.instance().tts(getString(R.string.insert_card_tip));
                        ScreenBrightnessUtil.setScreenBrightness(SysState.brightness);
                    }

                    @Override
                    public void onShown(Layer layer) {
                        // Once shown, dimming restarts and the image's frame animation begins. The
                        // image drawable must be an AnimationDrawable, or the cast fails.
                        ScreenBrightnessUtil.restart();
                        ImageView ivInsertCard = layer.getView(R.id.ivInsertCard);
                        AnimationDrawable anim = (AnimationDrawable) ivInsertCard.getDrawable();
                        anim.start();
                    }
                });
            }
            dialogInsertCard.show();
        } else {
            if (dialogInsertCard != null) {
                dialogInsertCard.dismiss();
                dialogInsertCard = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(DataErrorEvent event) {
        // Type 1 opens ErrorActivity and keeps this screen. Any other type goes to LoadActivity
        // and finishes here: type 4 with the "reload" origin when the version table is empty,
        // otherwise type 3.
        if (event.getType() == 1) {
            startActivity(new Intent(App.instance(), ErrorActivity.class));
        } else {
            Intent intent = new Intent(App.instance(), LoadActivity.class);
            if (DBFactory.instance().getDaoSession().getVersionDao().loadAll().isEmpty()) {
                logger.e("检测到数据库数据为空");
                intent.putExtra("type", 4);
                intent.putExtra("from", "reload");
            } else {
                intent.putExtra("type", 3);
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * Runs on a background thread. Saves the current wake-up choice and turns wake-up off for the
     * call. A second call event before the end event would save false, and wake-up would then stay
     * off afterwards.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void receiveEvent(SipIngEvent sipIngEvent) {
        tempSpeechIsAwaken = speechIsAwaken;
        if (tempSpeechIsAwaken) {
            speechIsAwaken = false;
            SpeechManager.instance().wakeup(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void receiveEvent(SipOverEvent sipOverEvent) {
        // Turns wake-up back on only if it was on when the call started.
        if (tempSpeechIsAwaken) {
            speechIsAwaken = true;
            SpeechManager.instance().wakeup(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(AiSpeechAvatarEvent event) {
        // Same steps as tapping the icon while awake. animTag is set so the first reply text
        // switches to the speaking animation.
        SpeechManager.instance().avatar();
        animTag = true;
        startAiAnim(ResourcesCompat.getDrawable(getResources(), R.drawable.anim_ai_speech_waiting, null), true);
        TVHandler.instance().mute();
        CommonControl.stopWelcome();
        ScreenBrightnessUtil.setScreenBrightness(SysState.brightness);
        ScreenBrightnessUtil.stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(PerformClickEvent event) {
        // Simulated tab clicks run only while this screen is in front; otherwise the user is asked
        // by voice to return home. The phone tab is clicked only when it is visible.
        if (isVisible) {
            String type = event.getType();
            if ("more".equals(type)) {
                layoutMore.performClick();
            } else if ("control".equals(type)) {
                layoutControl.performClick();
            } else if ("phone".equals(type)) {
                if (layoutPhone.getVisibility() == View.VISIBLE) {
                    layoutPhone.performClick();
                }
            }
        } else {
            SpeechManager.instance().tts("请返回主页后再进行此操作");
        }
    }

    /**
     * Runs on a background thread. New wake words go to the engine only when it is ready (state
     * 2). The master restarts its module polling so it picks up the refreshed data.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void receiveEvent(DataRefreshEvent event) {
        if (SysState.aiSpeechState == 2) {
            SpeechManager.instance().updateWakeupWords(ParamStore.wakeupWords);
        }
        //重启轮询查询模块
        if (SysState.isMaster) {
            PollModuleHandler.instance().start();
        }
    }

    /**
     * Sticky, so the last posted network state is delivered as soon as the activity registers.
     * wakeup(false) on disconnect leaves speechIsAwaken unchanged, so reconnecting restores the
     * user's choice.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEvent(NetStateEvent core) {
        if (core.isConnected()) {
            ivSpeech.setEnabled(true);
            vfSpeech.setEnabled(true);
            // While connected, an awake engine gets the hints for its current state; otherwise the
            // bar shows the closed hint (-97).
            if (speechIsAwaken) {
                SpeechManager.instance().wakeup(true);
                initFlipper(initSpeech(SysState.aiSpeechState));
            } else {
                initFlipper(initSpeech(-97));
            }
            ivNetError.setVisibility(View.GONE);
            //上传外网IP
            HttpApi.uploadIp(false);
        } else {
            ivSpeech.setEnabled(false);
            vfSpeech.setEnabled(false);
            SpeechManager.instance().wakeup(false);
            ivNetError.setVisibility(View.VISIBLE);
            // The network-error hint (-99) replaces whatever the engine state showed.
            initFlipper(initSpeech(-99));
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
    public void receiveEvent(VoiceMsgRefreshEvent core) {
        int count = core.getUnreadMsgCount();
        // Shows the unread badge for any positive count; zero or a negative count hides it.
        if (count > 0) {
            tvMsgUnread.setVisibility(View.VISIBLE);
            tvMsgUnread.setText(String.valueOf(count));
        } else {
            tvMsgUnread.setVisibility(View.GONE);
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

    /**
     * Runs on a background thread and pushes the current city and multi-turn setting to the
     * engine.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void receiveEvent(ParamRefreshEvent event) {
        //刷新语音城市
        SpeechManager.instance().location(ParamStore.city);
        //刷新AI多轮
        SpeechManager.instance().duoLun(ParamStore.aiSpeechIsDuoLun);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(LayoutRefreshEvent event) {
        // Rebuilds now if visible; otherwise sets isRefresh so onResume rebuilds later.
        if (isVisible) {
            refreshLayout();
        } else {
            isRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverEvent(SOSEvent event) {
        // The SOS dialog cannot be closed by Back or an outside touch, only by a clearing event.
        // It is built once and reused after dismissal.
        if (event.isTrigger()) {
            if (sosDialog == null) {
                sosDialog = AnyLayer.dialog()
                        .contentView(R.layout.dialog_sos)
                        .cancelableOnClickKeyBack(false)
                        .cancelableOnTouchOutside(false);
                sosDialog.onShowListener(new Layer.OnShowListener() {
                    @Override
                    public void onShowing(Layer layer) {
                    }

                    @Override
                    public void onShown(Layer layer) {
                        // Sound starts only after the dialog is fully shown, and it is stopped as
                        // soon as dismissal begins.
                        SoundPoolUtil.create().playVoiceRes(R.raw.sos, 100, true);
                    }
                });
                sosDialog.onDismissListener(new Layer.OnDismissListener() {
                    @Override
                    public void onDismissing(Layer layer) {
                        SoundPoolUtil.create().stop();
                    }

                    @Override
                    public void onDismissed(Layer layer) {
                    }
                });
            }
            sosDialog.show();
        } else {
            if (sosDialog != null) {
                sosDialog.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(SpeechEvent speechEvent) {
        String type = speechEvent.getEventType();
        //鉴权回调
        if ("auth".equals(type)) {
            // A successful auth sets state 2, pushes the wake words and the lexicon as JSON, then
            // applies the user's saved wake-up choice.
            if (speechEvent.isSuccess()) {
                SysState.aiSpeechState = 2;
                SpeechManager.instance().updateWakeupWords(ParamStore.wakeupWords);
                SpeechManager.instance().notifyWords(JSONObject.toJSONString(LexiconStore.instance().getLexicons()));
                if (speechIsAwaken) {
                    initFlipper(initSpeech(2));
                    SpeechManager.instance().wakeup(true);
                } else {
                    initFlipper(initSpeech(-97));
                    SpeechManager.instance().wakeup(false);
                }
            } else {
                //鉴权失败
                SysState.aiSpeechState = -4;
                initFlipper(initSpeech(-4));
            }
        }
        //初始化引擎回调
        else if ("init".equals(type)) {
            boolean isSuccess = speechEvent.isSuccess();
            boolean isFull = speechEvent.isFull();
            // A failed init sets -3, which also force-stops the engine through initSpeech. A
            // successful but not full init sets state 1 (updating). A full success leaves the
            // state for the auth event to set.
            if (!isSuccess) {
                SysState.aiSpeechState = -3;
                initFlipper(initSpeech(-3));
            } else {
                if (!isFull) {
                    SysState.aiSpeechState = 1;
                    initFlipper(initSpeech(1));
                }
            }
        }
        //执行命令
        else if ("command".equals(type)) {
            String commandJson = speechEvent.getCommand();
            String data = speechEvent.getData();
            // Commands with empty data are dropped. checkCard can block the command based on card
            // state. The last synthesized text is passed along with the command.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_SPEECH, "语音" + commandJson, true)) return;
            SkillDeal.deal(commandJson, data, speech);
        }
        //销毁回调
        else if ("destroy".equals(type)) {
            // A destroyed engine shows the disconnect hint (-5) until the watchdog or a tap
            // restarts it.
            SysState.aiSpeechState = -5;
            initFlipper(initSpeech(-5));
        }
        //更新回调
        else if ("update".equals(type)) {
            int state = speechEvent.getState();
            String content = speechEvent.getResult();
            switch (state) {
                //开始更新
                case 0:
                    SysState.aiSpeechState = 1;
                    // The dialog instance is reused if one exists. bindData saves the progress
                    // view so later progress events can update it.
                    if (aiSpeechUpdateDialog == null) {
                        aiSpeechUpdateDialog = AnyLayer.dialog();
                    }
                    aiSpeechUpdateDialog.contentView(R.layout.dialog_ai_speech_update)
                            .backgroundColorRes(R.color.bg_dialog)
                            .cancelableOnClickKeyBack(true)
                            .cancelableOnTouchOutside(true)
                            .bindData((layer -> {
                                tvAiSpeechProgress = layer.getView(R.id.tvProgress);
                                TextView tvContent = layer.getView(R.id.tvContent);
                                tvContent.setText(content);
                            }))
                            .show();
                    break;
                //正在更新
                case 1:
                    SysState.aiSpeechState = 1;
                    if (aiSpeechUpdateDialog != null && aiSpeechUpdateDialog.isShow() && tvAiSpeechProgress != null) {
                        // Progress text is the reported value plus a percent sign, e.g. "45" shows
                        // "45%". It is skipped when the dialog is closed or not yet bound.
                        tvAiSpeechProgress.setText(content + "%");
                    }
                    break;
                //更新完成
                case 2:
                    // Completion dismisses the dialog and drops the instance, so the next update
                    // builds a new one.
                    if (aiSpeechUpdateDialog != null) {
                        aiSpeechUpdateDialog.dismiss();
                        aiSpeechUpdateDialog = null;
                    }
                    showToast(App.instance(), getString(R.string.ai_speech_downloaded));
                    break;
                //更新失败
                case 3:
                    // Failure dismisses the dialog but keeps the instance, then force-stops the
                    // engine on the main thread so the watchdog can start it again.
                    if (aiSpeechUpdateDialog != null && aiSpeechUpdateDialog.isShow()) {
                        aiSpeechUpdateDialog.dismiss();
                    }
                    showToast(App.instance(), getString(R.string.ai_speech_download_error));
                    ShellUtil.execCommand("am force-stop com.garlelin.aispeech", false);
                    break;
            }
        }
        //返回文本
        else if ("text".equals(type)) {
            int state = speechEvent.getType();
            String result = speechEvent.getData();
            if (result == null) {
                return;
            }
            switch (state) {
                //合成语音
                case 1:
                    // The speaking animation is set only on the first reply after listening began,
                    // so repeated replies do not restart it.
                    if (animTag) {
                        startAiAnim(ResourcesCompat.getDrawable(getResources(), R.drawable.anim_ai_speech_speaking, null), true);
                        animTag = false;
                    }
                    setFlipperText(result);
                    // Stored so the next command event can pass the spoken reply to SkillDeal.
                    speech = result;
                    break;
                //语音沉默
                case 2:
                    // Only the exact "avatar.silence" text restores dimming, TV sound and the idle
                    // hints.
                    if (result.equals("avatar.silence")) {
                        ScreenBrightnessUtil.restart();
                        TVHandler.instance().unMute();
                        initFlipper(initSpeech(SysState.aiSpeechState));
                    }
                    break;
                //语义识别成功
                case 3:
                    // Recognized speech switches back to the waiting animation, mutes the TV,
                    // stops the welcome, silences intercom audio and lights the screen. The
                    // recognized text is then shown.
                    animTag = true;
                    startAiAnim(ResourcesCompat.getDrawable(getResources(), R.drawable.anim_ai_speech_waiting, null), true);
                    TVHandler.instance().mute();
                    //如果开启夜起模式 则打开夜起模式
                    if (ParamStore.enableNightUpMode && Util.isExeNightUpModel("1")) {
                        ModelControl.openNightUpModel();
                    }
                    CommonControl.stopWelcome();
                    //通知对讲语音沉默
                    EventBus.getDefault().post(new IncomingMuteEvent());
                    ScreenBrightnessUtil.setScreenBrightness(SysState.brightness);
                    ScreenBrightnessUtil.stop();
                    setFlipperText(result);
                    break;
            }
        }
        //唤醒状态
        else if ("wakeup".equals(type)) {
            // The wake-up choice is persisted only after the engine confirms the change.
            if (speechEvent.isSuccess()) {
                SPHelper.instance().putData("speechIsAwaken", speechIsAwaken);
            }
        }
        //超时沉默
        else if ("standby".equals(type)) {
            // A standby timeout while ready turns wake-up back on if the user had closed it,
            // saving the choice right away.
            if (SysState.aiSpeechState == 2) {
                if (!speechIsAwaken) {
                    speechIsAwaken = true;
                    SPHelper.instance().putData("speechIsAwaken", true);
                    initFlipper(initSpeech(SysState.aiSpeechState));
                    SpeechManager.instance().wakeup(true);
                }
            }
        }
    }

    /**
     * Always sets the background. When isStart is true the drawable must be an AnimationDrawable,
     * or the cast fails; static icons are passed with false. An animation already running is not
     * restarted.
     */
    private void startAiAnim(Drawable drawable, boolean isStart) {
        ivSpeech.setBackground(drawable);
        if (isStart) {
            AnimationDrawable anim = (AnimationDrawable) drawable;
            if (!anim.isRunning()) {
                anim.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters both receivers, cancels the watchdog task and the timer, and drops them so a
        // new instance creates them again.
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
            timer = null;
        }
        super.onDestroy();
    }

    private void registerReceiver() {
        // ACTION_TIME_TICK is delivered only to receivers registered in code, so this receiver
        // cannot be declared in the manifest.
        if (timeTickReceiver == null) {
            timeTickReceiver = new TimeTickReceiver();
        }
        IntentFilter timeTickFilter = new IntentFilter();
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, timeTickFilter);
        if (garlelinReceiver == null) {
            garlelinReceiver = new GarlelinReceiver();
        }
        IntentFilter clickFilter = new IntentFilter();
        clickFilter.addAction("com.povoo.window.CLICK");
        clickFilter.addAction("com.garlelin.ac.door");
        clickFilter.addAction("com.garlelin.infra.select");
        // Priority 100 sets this receiver's order among receivers of ordered broadcasts for the
        // same actions.
        clickFilter.setPriority(100);
        registerReceiver(garlelinReceiver, clickFilter);
    }

    /**
     * Restores the normal icon, bar background and pointer; used when the engine is ready.
     */
    private void speechEnabled() {
        startAiAnim(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_ai_speech, null), false);
        vfSpeech.setBackgroundResource(R.drawable.shape_bg_ai_speech);
        ivTriangle.setImageResource(R.drawable.layer_ai_speech_triangle);
    }

    /**
     * Applies the grey disabled style; initSpeech applies it first for every state.
     */
    private void speechDisabled() {
        startAiAnim(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_ai_speech_disable, null), false);
        vfSpeech.setBackgroundResource(R.drawable.shape_bg_ai_speech_disable);
        ivTriangle.setImageResource(R.drawable.layer_ai_speech_triangle_disable);
    }

    @Override
    public void onAlarms(boolean success, List<Alarm> data) {
        // On success, the last alarm of type 1 and the last of type 2 are cached; other types are
        // ignored and a missing type is cached as null. On failure the cache is left unchanged.
        if (success) {
            Alarm doorAlarm = null;
            Alarm voiceAlarm = null;
            for (Alarm alarm : data) {
                if (alarm.getType() == 1) {
                    doorAlarm = alarm;
                }
                if (alarm.getType() == 2) {
                    voiceAlarm = alarm;
                }
            }
            AlarmStore.instance().cache(doorAlarm, voiceAlarm);
        }
    }

    @Override
    public void onMasterDeviceName(String deviceName) {
        // An empty name falls back to the saved name, or the chip id if none was saved. A
        // non-empty name is saved. MQTT then starts, because a slave's MQTT start waits for this
        // name.
        if (TextUtils.isEmpty(deviceName)) {
            SysState.masterDeviceName = SPHelper.instance().getData("masterDeviceName", AndroidUtil.getChipId());
        } else {
            SPHelper.instance().putData("masterDeviceName", deviceName);
            SysState.masterDeviceName = deviceName;
        }
        MqttHandler.instance().start();
    }

    @Override
    public void onRoomInfo(RoomInfoResp.RoomInfo roomInfo) {
        // Caches the room info and persists it as JSON. Role "1" makes this device the master: it
        // uses its own chip id, starts MQTT and fetches its slaves. Otherwise it saves the slave
        // role and asks for the master's name, and MQTT starts in onMasterDeviceName.
        if (roomInfo != null) {
            SysState.roomInfo = roomInfo;
            SPHelper.instance().putData("roomInfo", JSONObject.toJSONString(roomInfo));
            if ("1".equals(roomInfo.getIsMaster())) {
                SysState.isMaster = true;
                SPHelper.instance().putData("isMaster", true);
                SysState.masterDeviceName = AndroidUtil.getChipId();
                MqttHandler.instance().start();
                HttpApi.ownedSlave();
            } else {
                SysState.isMaster = false;
                SPHelper.instance().putData("isMaster", false);
                HttpApi.getMasterDeviceName(this);
            }
            String commonArea = roomInfo.getCommonArea();
            // Restarts the app when the public-area setting differs from the room's commonArea.
            // For example, isPublicArea true with commonArea "0" restarts, while commonArea "1"
            // does not.
            if (SysState.isPublicArea) {
                if (!"1".equals(commonArea)) {
                    GlobalThreadPool.getPool().execute(() -> ShellUtil.execCommand("am restart " + AppUtil.getPackageName(), false));
                }
            } else {
                if ("1".equals(commonArea)) {
                    GlobalThreadPool.getPool().execute(() -> ShellUtil.execCommand("am restart " + AppUtil.getPackageName(), false));
                }
            }
        } else {
            // Without room info, the saved role is used, defaulting to master. The master also
            // reloads the saved owned-slave flag, defaulting to false.
            SysState.isMaster = SPHelper.instance().getData("isMaster", true);
            if (SysState.isMaster) {
                SysState.ownedSlave = SPHelper.instance().getData("ownedSlave", false);
                SysState.masterDeviceName = AndroidUtil.getChipId();
                MqttHandler.instance().start();
            } else {
                HttpApi.getMasterDeviceName(this);
            }
        }
    }

}
