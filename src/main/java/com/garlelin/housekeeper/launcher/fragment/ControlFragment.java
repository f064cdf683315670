/*
 * Drives the launcher's home control screen: clock, date, weather, room temperature and humidity,
 * hotel and room label, a grid of control tiles, an optional "more" tile and a row of mode
 * buttons. initViews finds the views, fills the tile grid either from the server layout in
 * SysState.layoutConfig or from a preset picked by ParamStore.controlUiNum, and starts two tasks
 * on one Timer: a 5-second sensor poll that also refreshes AC and floor heating, and an hourly
 * weather fetch. EventBus subscribers keep tile check states, mode buttons, clock, unread badges
 * and the address in step with SysState, DeviceStore and ModelStore. Tile and mode clicks open a
 * sub-fragment, toggle a room service through DPControl, post a NumberCallEvent or run a mode on a
 * pool thread. Work that arrives off the main thread reaches the views through handler.post, and
 * onDestroyView cancels the tasks and the timer.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.control.bean.DeviceInfoResp;
import com.garlelin.control.bean.RecyclerItem;
import com.garlelin.control.bean.WeatherBean;
import com.garlelin.control.event.ACOnEvent;
import com.garlelin.control.event.ControlRefreshEvent;
import com.garlelin.control.event.DataRefreshEvent;
import com.garlelin.control.event.ModelsRefreshEvent;
import com.garlelin.control.event.NumberCallEvent;
import com.garlelin.control.event.ParamRefreshEvent;
import com.garlelin.control.event.SelfCheckEvent;
import com.garlelin.control.event.TimeRefreshEvent;
import com.garlelin.control.event.VoiceMsgRefreshEvent;
import com.garlelin.control.handler.control.AcControl;
import com.garlelin.control.handler.control.DPControl;
import com.garlelin.control.handler.control.FloorHeatingControl;
import com.garlelin.control.handler.control.ModelControl;
import com.garlelin.control.handler.control.NoCardHandler;
import com.garlelin.control.handler.control.PowerControl;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.handler.data.callback.IDeviceInfoCallback;
import com.garlelin.control.handler.data.callback.IWeatherCallback;
import com.garlelin.control.handler.mqtt.bean.LayoutConfig;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.ResUtil;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Model;
import com.garlelin.db.entity.ModelButton;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.activity.SleepActivity;
import com.garlelin.housekeeper.launcher.adapter.ControlAdapter;
import com.garlelin.housekeeper.launcher.adapter.ModelAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.bean.NetStateEvent;
import com.garlelin.sdk.utils.DateUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.SPHelper;
import com.garlelin.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One object is the click listener for both adapters and the callback for the device-info and
 * weather requests, so onItemClick uses instanceof to tell a tile click from a mode click.
 */
public class ControlFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener,
        IDeviceInfoCallback, IWeatherCallback {

    /**
     * Background picture; setIndexResByHotelName loads into it through Glide when the hotel name
     * matches one of its fixed names.
     */
    private ImageView ivIndex;

    private TextView tvTime;

    private TextView tvDate;

    private TextView tvWeather;

    private TextView tvWeatherTem;

    private TextView tvAddress;

    private TextView tvHum;

    private TextView tvTem;

    /**
     * Cancelled and nulled in onDestroyView like the other tasks; initViews does not create it.
     */
    private TimerTask timeTask;

    /**
     * Built lazily in initViews and set back to null in onDestroyView, so the next view gets a new
     * task instead of reusing a cancelled one.
     */
    private TimerTask temHumTask;

    /**
     * Same lifecycle as temHumTask: built in initViews, cancelled and nulled in onDestroyView.
     */
    private TimerTask weatherTask;

    private RecyclerView controlRecycler;

    /**
     * Its item list is replaced wholesale by refreshControlRecycler. The event handlers then flip
     * checked flags or unread counts on those same items and notify only the positions they
     * change.
     */
    private ControlAdapter controlAdapter;

    private RecyclerView modelRecycler;

    /**
     * Its data is ModelStore's visible-model list, so the positions carried by a
     * ModelsRefreshEvent and the "position" extra sent to SleepActivity are indexes into that
     * list.
     */
    private ModelAdapter modelAdapter;

    /**
     * Extra tile outside the grid. Its tag is a LayoutConfig.LayoutInfo when a 5- or 7-entry
     * server layout puts its last entry here, or a String key when a preset fills it. The click
     * listener and the unread-message handler branch on that tag type.
     */
    private ConstraintLayout controlMore;

    /**
     * Icon of the more tile, set from a mipmap for presets or loaded by Glide from the layout icon
     * URL.
     */
    private ImageView ivRes;

    /**
     * Label of the more tile, written together with ivRes by refreshControlRecycler.
     */
    private TextView tvName;
    //消息未读数
    private TextView tvMsgUnread;
    //上次点击时间
    private long lastClickTime = 0;

    /**
     * A single Timer thread runs both the sensor and the weather task. It is created in bundleData
     * and cancelled and nulled in onDestroyView.
     */
    private Timer timer;

    private ImageView ivWeather;

    public ControlFragment() {
        setRoot(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_control;
    }

    @Override
    public void bundleData(Bundle savedInstanceState) {
        // initViews schedules on this timer and sets up both adapters, so these objects have to
        // exist before it runs.
        timer = new Timer();
        controlAdapter = new ControlAdapter();
        modelAdapter = new ModelAdapter();
        controlAdapter.setOnItemClickListener(this);
        // The fragment itself handles clicks from both adapters; onItemClick tells them apart by
        // adapter class.
        modelAdapter.setOnItemClickListener(this);
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void initViews() {
        ivIndex = findViewById(R.id.ivIndex);
        // The font is read from assets each time initViews runs and is applied to the time text
        // alone.
        Typeface typeface =
                Typeface.createFromAsset(App.instance().getAssets(), "font_din_bold.ttf");
        tvTime = findViewById(R.id.tvTime);
        tvTime.setTypeface(typeface);
        tvDate = findViewById(R.id.tvDate);
        tvWeather = findViewById(R.id.tvWeather);
        tvWeatherTem = findViewById(R.id.tvWeatherTem);
        tvAddress = findViewById(R.id.tvAddress);
        tvHum = findViewById(R.id.tvHum);
        tvTem = findViewById(R.id.tvTem);
        ivWeather = findViewById(R.id.ivWeather);
        ivRes = findViewById(R.id.ivRes);
        tvName = findViewById(R.id.tvName);
        controlMore = findViewById(R.id.controlMore);
        tvMsgUnread = findViewById(R.id.tvMsgUnread);
        LinearLayout layoutHumTem = findViewById(R.id.layoutHumTem);
        // When the room-sensor flag is off the whole row is hidden, but temHumTask is still
        // scheduled below and keeps writing SysState.tem and hum and the hidden texts.
        if (!ParamStore.roomTemHumVisible) {
            layoutHumTem.setVisibility(View.GONE);
        }
        // The more tile does not go through onItemClick. A LayoutInfo tag repeats onItemClick's
        // type switch without the one-second repeat-click guard, and a String tag uses the short
        // key list further down.
        controlMore.setOnClickListener(v -> {
            Object obj = controlMore.getTag();
            if (obj instanceof LayoutConfig.LayoutInfo) {
                //功能配置的按钮点击监听
                LayoutConfig.LayoutInfo layoutInfo = (LayoutConfig.LayoutInfo) controlMore.getTag();
                if (layoutInfo == null) return;
                switch (layoutInfo.getType()) {
                    case "light":
                        startFragment(new LampFragment());
                        break;
                    case "curtain_control":
                        startFragment(new CurtainsFragment());
                        break;
                    case "air":
                        startFragment(new ACsFragment());
                        break;
                    case "morning_call":
                        startFragment(new AlarmFragment());
                        break;
                    case "service_key":
                        startFragment(new ServiceFragment());
                        break;
                    case "clear":
                        // The clean toggle is sent only when PowerControl.checkCard returns true;
                        // when it returns false the click ends with no state change here.
                        if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "门牌", true)) {
                            return;
                        }
                        // Sends the opposite of the current SysState.isSweep. This screen does not
                        // set SysState itself; the tile's checked look follows later through a
                        // ControlRefreshEvent.
                        DPControl.sweep(!SysState.isSweep);
                        break;
                    case "dnd":
                        if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK,
                                "门牌", true)) {
                            return;
                        }
                        // SOS blocks turning do-not-disturb on, not turning it off. For example,
                        // isSOS true with isDnd false shows the toast and returns, while isSOS
                        // true with isDnd true still sends dnd(false).
                        if (SysState.isSOS && !SysState.isDnd) {
                            ToastUtil.showToast(App.instance(),
                                    "SOS打开时，无法打开勿扰", Toast.LENGTH_LONG);
                            return;
                        }
                        DPControl.dnd(!SysState.isDnd);
                        break;
                    case "tv_control":
                        startFragment(new TvControlFragment());
                        break;
                    case "phone_control":
                        startFragment(new PhoneControlFragment());
                        break;
                    case "exhaust":
                        //新风
                        Bundle venbundle = new Bundle();
                        venbundle.putString("type", "ven");
                        OtherFragment otherFragment1 = new OtherFragment();
                        otherFragment1.setArguments(venbundle);
                        startFragment(otherFragment1);
                        break;
                    case "phone_number_setting_account":
                        //拨打账号电话
                        LayoutConfig.LayoutInfo info = (LayoutConfig.LayoutInfo) controlMore.getTag();
                        if (info != null) {
                            //判断是否可以点击，如果是留言系统，且无留言时，不可以点击
                            if ("*12".equals(info.getAccount())) {
                                int unreadCount = info.getUnreadCount();
                                if (unreadCount <= 0) {
                                    showToast(App.instance(), "暂无留言信息");
                                    return;
                                }
                            }
                            // The number is handed off on EventBus as a NumberCallEvent; this
                            // class does not place the call itself.
                            NumberCallEvent event = new NumberCallEvent();
                            event.setNumber(info.getAccount());
                            EventBus.getDefault().post(event);
                        }
                        break;
                }
            } else if (obj instanceof String) {
                String key = (String) controlMore.getTag();
                if ("service_key".equals(key)) {
                    startFragment(new ServiceFragment());
                } else if ("other".equals(key)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "other");
                    OtherFragment otherFragment = new OtherFragment();
                    otherFragment.setArguments(bundle);
                    startFragment(otherFragment);
                } else if ("morning_call".equals(key)) {
                    startFragment(new AlarmFragment());
                }
            }

        });
        controlRecycler = findViewById(R.id.controlRecycler);
        // refreshControlRecycler writes controlMore, tvName, ivRes and controlRecycler, so it has
        // to run after all four are found above.
        refreshControlRecycler();
        modelRecycler = findViewById(R.id.modelRecycler);
        modelRecycler.setAdapter(modelAdapter);
        // The span count equals the number of visible modes so they fit in a single row, for
        // example 3 modes give 3 columns. With no modes it falls back to 1, because a
        // GridLayoutManager needs a span count of at least 1.
        int size = ModelStore.instance().getVisibleModels().size();
        modelRecycler.setLayoutManager(
                new GridLayoutManager(App.instance(), size == 0 ? 1 : size));
        // If a selected visible mode has buttons, the sleep-mode flag is raised. This loop only
        // sets it; nothing in this method clears it.
        for (int i = 0; i < ModelStore.instance().getVisibleModels().size(); i++) {
            Model model = ModelStore.instance().getVisibleModels().get(i);
            if (model.isSelected()) {
                List<ModelButton> buttons =
                        model.getModelButtons();
                if (buttons != null && !buttons.isEmpty()) {
                    SysState.isInSleepMode(true);
                }
            }
        }
        // The adapter receives the store's own list returned by getVisibleModels, not a list built
        // here.
        modelAdapter.setNewData(ModelStore.instance().getVisibleModels());
        // The clock values are applied through handler.post. If handler is null the first clock
        // text is skipped until the next TimeRefreshEvent.
        Util.getWeekTime(App.instance(), (date, time, week) -> {
            if (handler != null) {
                handler.post(() -> {
                    tvTime.setText(time);
                    tvDate.setText(date + " " + week);
                });
            }
        });
        // The task is created only when none exists; onDestroyView nulls it so a rebuilt view gets
        // a new instance.
        if (temHumTask == null) {
            temHumTask = new TimerTask() {
                @Override
                public void run() {
                    //从数据中获取温湿度
                    //刷新ac
                    SysState.tem = Util.getTem();
                    SysState.hum = Util.getHum();
                    AcControl.refreshAC();
                    FloorHeatingControl.refreshFloorHeating(SysState.tem);
                    if (handler != null) {
                        handler.post(() -> {
                            refreshTemHum();
                        });
                    }
                }
            };
        }
        //3秒后开始，5秒一次
        timer.schedule(temHumTask, 3000, 5000);
        if (weatherTask == null) {
            weatherTask = new TimerTask() {
                @Override
                public void run() {
                    // The result arrives through refreshWeather on this same object.
                    HttpApi.getWeather(ControlFragment.this);
                }
            };
        }
        //5秒后开始，1小时一次
        timer.schedule(weatherTask, 5 * DateUtil.SECOND_MILLISECONDS, DateUtil.HOUR_MILLISECONDS);
        // An empty hotel name means device info is not known yet: it is requested with this object
        // as callback, and onDeviceInfo then fills the address and background. Otherwise the
        // values already in SysState are shown at once.
        if (TextUtils.isEmpty(SysState.hotelName)) {
            //获取基础数据
            HttpApi.getDeviceInfo(this);
        } else {
            // Address format is hotel name, a middle dot, then room code; hotel "A" and room
            // "1203" give "A · 1203".
            tvAddress.setText(SysState.hotelName + " · " + SysState.roomCode);
            //根据酒店修改背景
            setIndexResByHotelName();
        }
    }

    /**
     * 时间刷新
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void receiveEvent(TimeRefreshEvent event) {
        // Delivered on a background thread. The text is written in a posted runnable and only
        // while the fragment is visible, so a hidden screen keeps its old time until an event
        // arrives while it is shown again.
        Util.getWeekTime(App.instance(), (date, time, week) -> {
            if (handler != null) {
                handler.post(() -> {
                    if (this.isVisible()) {
                        tvTime.setText(time);
                        tvDate.setText(date + " " + week);
                    }
                });
            }
        });
    }

    /**
     * 模式按钮刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ModelsRefreshEvent event) {
        //刷新指定位置
        List<Integer> positions = event.getPositions();
        // Positions index into modelAdapter's data. A null list skips the partial refresh but
        // still runs the sleep check below.
        if (positions != null) {
            for (int i = 0; i < positions.size(); i++) {
                modelAdapter.notifyItemChanged(positions.get(i));
            }
        }
        //选中的模式带按钮时打开睡眠界面
        for (int i = 0; i < ModelStore.instance().getVisibleModels().size(); i++) {
            Model model = ModelStore.instance().getVisibleModels().get(i);
            List<ModelButton> buttons =
                    model.getModelButtons();
            if (model.isSelected() &&
                    (buttons != null && !buttons.isEmpty())) {
                Intent intent = new Intent(App.instance(), SleepActivity.class);
                intent.putExtra("position", i);
                App.instance().startActivity(intent);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(DataRefreshEvent event) {
        // The mode count can change with new data, so the span count, the sleep flag and the
        // adapter data are rebuilt the same way initViews does it.
        int size = ModelStore.instance().getVisibleModels().size();
        modelRecycler.setLayoutManager(
                new GridLayoutManager(App.instance(), size == 0 ? 1 : size));
        for (int i = 0; i < ModelStore.instance().getVisibleModels().size(); i++) {
            Model model = ModelStore.instance().getVisibleModels().get(i);
            if (model.isSelected()) {
                List<ModelButton> buttons =
                        model.getModelButtons();
                if (buttons != null && !buttons.isEmpty()) {
                    SysState.isInSleepMode(true);
                }
            }
        }
        modelAdapter.setNewData(ModelStore.instance().getVisibleModels());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ControlRefreshEvent event) {
        // Syncs tile check marks with SysState. Layout-config items are matched by type ("dnd",
        // "clear", "holdOn") and preset items, which have an empty type, by id. Only items whose
        // flag actually differs are redrawn.
        List<RecyclerItem> items = controlAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            RecyclerItem item = items.get(i);
            String type = item.getType();
            if (!TextUtils.isEmpty(type)) {
                if ("dnd".equals(type)) {
                    if (item.isChecked() != SysState.isDnd) {
                        item.setChecked(SysState.isDnd);
                        controlAdapter.notifyItemChanged(i);
                    }
                } else if ("clear".equals(type)) {
                    if (item.isChecked() != SysState.isSweep) {
                        item.setChecked(SysState.isSweep);
                        controlAdapter.notifyItemChanged(i);
                    }
                } else if ("holdOn".equals(type)) {
                    if (item.isChecked() != SysState.isHoldOn) {
                        item.setChecked(SysState.isHoldOn);
                        controlAdapter.notifyItemChanged(i);
                    }
                }
            } else {
                int id = item.getId();
                // These ids are the preset ids set in refreshControlRecycler and switched on in
                // onItemClick: 3 is clean, 4 is do-not-disturb, 5 is hold on.
                if (id == 3) {
                    if (item.isChecked() != SysState.isSweep) {
                        item.setChecked(SysState.isSweep);
                        controlAdapter.notifyItemChanged(i);
                    }
                } else if (id == 4) {
                    if (item.isChecked() != SysState.isDnd) {
                        item.setChecked(SysState.isDnd);
                        controlAdapter.notifyItemChanged(i);
                    }
                } else if (id == 5) {
                    if (item.isChecked() != SysState.isHoldOn) {
                        item.setChecked(SysState.isHoldOn);
                        controlAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void receiveEvent(SelfCheckEvent event) {
        //自检，刷新基础数据
        HttpApi.getDeviceInfo(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void receiveEvent(ParamRefreshEvent event) {
        // Parameters can change which preset or layout applies, so the grid is rebuilt.
        // refreshControlRecycler touches views, so it is posted to the handler while the weather
        // request is started from this background thread.
        HttpApi.getWeather(this);
        if (handler != null) {
            handler.post(() -> {
                refreshControlRecycler();
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ACOnEvent event) {
        // The AC tile is the item typed "air" or the preset item with id 0. The method returns at
        // the first such item, so only one AC tile is updated per event.
        List<RecyclerItem> items = controlAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            RecyclerItem item = items.get(i);
            String type = item.getType();
            if (!TextUtils.isEmpty(type)) {
                if ("air".equals(type)) {
                    if (item.isChecked() != DeviceStore.instance().isAcOn()) {
                        item.setChecked(DeviceStore.instance().isAcOn());
                        controlAdapter.notifyItemChanged(i);
                    }
                    //找到ac图标后直接return，退出循环
                    return;
                }
            } else {
                int id = item.getId();
                if (id == 0) {
                    if (item.isChecked() != DeviceStore.instance().isAcOn()) {
                        item.setChecked(DeviceStore.instance().isAcOn());
                        controlAdapter.notifyItemChanged(i);
                    }
                    //找到ac图标后直接return，退出循环
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(VoiceMsgRefreshEvent event) {
        // The grid's unread counts are updated only when the tile count is even: 4 or 6 tiles are
        // scanned, 3 tiles are skipped. Every grid item whose account is "*12" gets the new count.
        int count = controlAdapter.getData().size();
        int msgCount = event.getUnreadMsgCount();
        //如果展示在recycler中
        if (count % 2 == 0) {
            //刷新消息总数
            for (int i = 0; i < controlAdapter.getData().size(); i++) {
                RecyclerItem item = controlAdapter.getItem(i);
                if (item != null && "*12".equals(item.getAccount())) {
                    item.setUnreadCount(msgCount);
                    controlAdapter.notifyItemChanged(i);
                }
            }
        }
        // The more tile carries a LayoutInfo only for 5- or 7-entry server layouts. The count is
        // written onto that LayoutInfo so the click handler's zero check sees it, and the badge
        // shows only for counts above zero.
        if (controlMore.getVisibility() == View.VISIBLE) {
            //展示在更多按钮中
            Object tag = controlMore.getTag();
            if (tag instanceof LayoutConfig.LayoutInfo) {
                LayoutConfig.LayoutInfo info = (LayoutConfig.LayoutInfo) tag;
                if ("*12".equals(info.getAccount())) {
                    info.setUnreadCount(msgCount);
                    tvMsgUnread.setText(String.valueOf(msgCount));
                    if (msgCount > 0) {
                        tvMsgUnread.setVisibility(View.VISIBLE);
                    } else {
                        tvMsgUnread.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    //联网成功的通知
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEvent(NetStateEvent event) {
        if (event.isConnected()) {
            SysState.hotelName = SPHelper.instance().getData("hotelName", "");
            SysState.roomCode = SPHelper.instance().getData("roomCode", "");
            tvAddress.setText(SysState.hotelName + " · " + SysState.roomCode);
            // isISEYA becomes true only when the hotel name equals this fixed literal, the same
            // literal used in onDeviceInfo and setIndexResByHotelName.
            SysState.isISEYA = "ISEYA\u4e16\u91ce\u9152\u5e97".equals(SysState.hotelName);
        }
    }


    @Override
    public void refreshWeather(WeatherBean.Results.WeatherData weatherData) {
        if (weatherData != null) {
            if (this.isVisible()) {
                if (handler != null) {
                    handler.post(() -> {
                        tvWeather.setText(weatherData.getWeather());
                        tvWeatherTem.setText(weatherData.getTemperature());
                        String dayWeather = weatherData.getDayPictureUrl();
                        String nightWeather = weatherData.getNightPictureUrl();

                        String iconName;
                        int resId;
                        // The icon comes from the file name at the end of the day or night URL:
                        // the text after the last '/' with ".png" removed is looked up as a mipmap
                        // name, so ".../icons/sunny.png" looks up "sunny". A URL with no '/' is
                        // used whole, since lastIndexOf returns -1 and substring starts at 0.
                        if (DateUtil.nowIsNight()) {
                            //晚上
                            iconName =
                                    nightWeather.substring(nightWeather.lastIndexOf("/") + 1);
                            resId = ResUtil.getMipResIdByName(iconName.replace(".png", ""));
                        } else {
                            //白天
                            iconName =
                                    dayWeather.substring(dayWeather.lastIndexOf("/") + 1);
                            resId = ResUtil.getMipResIdByName(iconName.replace(".png", ""));
                        }
                        // A resource id of 0 is treated as no match and the duoyun icon is shown
                        // instead.
                        if (resId == 0) {
                            ivWeather.setImageResource(R.mipmap.duoyun);
                        } else {
                            ivWeather.setImageResource(resId);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDeviceInfo(boolean success, DeviceInfoResp.DeviceInfo deviceInfo) {
        if (success && deviceInfo != null) {
            //保存到本地
            // This runs on a pool thread while the main thread may read both values (LoadActivity,
            // the NetStateEvent handler, a new screen's name check). The room is saved before the
            // name, and both before SysState, so wherever a name is read, its room is there too.
            SPHelper.instance().putData("roomCode", deviceInfo.getRoomCode());
            SPHelper.instance().putData("hotelName", deviceInfo.getHotelName());
            SysState.roomCode = deviceInfo.getRoomCode();
            SysState.hotelName = deviceInfo.getHotelName();
            SysState.isISEYA = "ISEYA\u4e16\u91ce\u9152\u5e97".equals(SysState.hotelName);
        } else {
            SysState.hotelName = SPHelper.instance().getData("hotelName", "");
            SysState.roomCode = SPHelper.instance().getData("roomCode", "");
            SysState.isISEYA = "ISEYA\u4e16\u91ce\u9152\u5e97".equals(SysState.hotelName);
        }
        // This callback is not on the main thread, so the address text and the background change
        // are posted to the handler; with a null handler they are skipped.
        if (handler != null) {
            handler.post(() -> {
                tvAddress.setText(SysState.hotelName + " · " + SysState.roomCode);
                //根据酒店修改背景
                setIndexResByHotelName();
            });
        }
        //通知地图刷新房间号
        HttpApi.notifyRoomCodeToMap();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof ControlAdapter) {
            long now = System.currentTimeMillis();
            // A tile click within 1000 ms of the last accepted tile click is dropped. For example,
            // accepted at 10000, then 10600 is ignored and 11000 is accepted, since 1000 is not
            // below 1000. The timestamp moves only on accepted clicks, and mode clicks are not
            // throttled.
            if (now - lastClickTime < 1000) {
                //快速连点屏蔽掉
                return;
            } else {
                lastClickTime = now;
            }
            RecyclerItem item = controlAdapter.getItem(position);
            if (item == null) {
                return;
            }
            String type = item.getType();
            // A non-empty type marks a layout-config item and is dispatched by type. The return
            // after the switch keeps such items out of the id switch below even when the type
            // matches no case.
            if (!TextUtils.isEmpty(type)) {
                //布局配置中的类型
                switch (type) {
                    case "light":
                        startFragment(new LampFragment());
                        break;
                    case "curtain_control":
                        startFragment(new CurtainsFragment());
                        break;
                    case "air":
                        startFragment(new ACsFragment());
                        break;
                    case "morning_call":
                        startFragment(new AlarmFragment());
                        break;
                    case "service_key":
                        startFragment(new ServiceFragment());
                        break;
                    case "clear":
                        if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK,
                                "门牌", true)) {
                            return;
                        }
                        DPControl.sweep(!SysState.isSweep);
                        break;
                    case "dnd":
                        if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK,
                                "门牌", true)) {
                            return;
                        }
                        if (SysState.isSOS && !SysState.isDnd) {
                            ToastUtil.showToast(App.instance(),
                                    "SOS打开时，无法打开勿扰", Toast.LENGTH_LONG);
                            return;
                        }
                        DPControl.dnd(!SysState.isDnd);
                        break;
                    case "tv_control":
                        startFragment(new TvControlFragment());
                        break;
                    case "phone_control":
                        startFragment(new PhoneControlFragment());
                        break;
                    case "exhaust":
                        //新风
                        Bundle venbundle = new Bundle();
                        venbundle.putString("type", "ven");
                        OtherFragment otherFragment1 = new OtherFragment();
                        otherFragment1.setArguments(venbundle);
                        startFragment(otherFragment1);
                        break;
                    // The account was copied from the LayoutInfo when the grid was built, and the
                    // unread count is kept current by receiveEvent(VoiceMsgRefreshEvent); the same
                    // "*12" zero check applies as for the more tile.
                    case "phone_number_setting_account":
                        //拨打电话
                        String account = item.getAccount();
                        //判断是否可以点击，如果是留言系统，且无留言时，不可以点击
                        if ("*12".equals(account)) {
                            int unreadCount = item.getUnreadCount();
                            if (unreadCount <= 0) {
                                showToast(App.instance(), "暂无留言信息");
                                return;
                            }
                        }
                        NumberCallEvent event = new NumberCallEvent();
                        event.setNumber(account);
                        EventBus.getDefault().post(event);
                        break;
                }
                return;
            }
            //默认展示的功能
            switch (item.getId()) {
                case 0:
                    startFragment(new ACsFragment());
                    break;
                case 1:
                    startFragment(new LampFragment());
                    break;
                case 2:
                    startFragment(new CurtainsFragment());
                    break;
                case 3:
                    //打扫
                    if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK,
                            "门牌", true)) {
                        return;
                    }
                    DPControl.sweep(!SysState.isSweep);
                    break;
                case 4:
                    //勿扰
                    if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK,
                            "门牌", true)) {
                        return;
                    }
                    //判断是否可以打开勿扰
                    if (SysState.isSOS && !SysState.isDnd) {
                        ToastUtil.showToast(App.instance(),
                                "SOS打开时，无法打开勿扰", Toast.LENGTH_LONG);
                        return;
                    }
                    DPControl.dnd(!SysState.isDnd);
                    break;
                // Hold on uses the same card check as clean and do-not-disturb, but SOS does not
                // block it.
                case 5:
                    //请稍后
                    if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK,
                            "门牌", true)) {
                        return;
                    }
                    DPControl.holdOn(!SysState.isHoldOn);
                    break;
                case 6:
                    startFragment(new AlarmFragment());
                    break;
                case 7:
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "other");
                    OtherFragment otherFragment = new OtherFragment();
                    otherFragment.setArguments(bundle);
                    startFragment(otherFragment);
                    break;
            }
        } else if (adapter instanceof ModelAdapter) {
            //模式
            if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "模式", true)) {
                return;
            }
            Model model = modelAdapter.getItem(position);
            GlobalThreadPool.getPool().execute(() -> {
                ModelControl.executeModel(model);
            });
        }
    }

    /**
     * A temperature of -99 and a humidity of 0 are treated as "no reading" and show "--.-℃" and
     * "--.-%"; any other value is shown followed by its unit.
     */
    private void refreshTemHum() {
        if (SysState.tem != -99) {
            tvTem.setText(SysState.tem + "℃");
        } else {
            tvTem.setText("--.-℃");
        }
        if (SysState.hum != 0) {
            tvHum.setText(SysState.hum + "%");
        } else {
            tvHum.setText("--.-%");
        }
    }

    /**
     * Builds a fresh tile list on each call. A server layout in SysState.layoutConfig takes
     * precedence; without one, ParamStore.controlUiNum picks a fixed preset. The adapter is
     * attached and the list handed over at the end in both cases.
     */
    private void refreshControlRecycler() {
        List<RecyclerItem> dataList = new ArrayList<>();
        if (SysState.layoutConfig != null) {
            LayoutConfig.Control control = SysState.layoutConfig.getControl();
            if (control != null) {
                List<LayoutConfig.LayoutInfo> deviceList = control.getEmqxLayoutInfo();
                //按 layoutIndex 从小到大排序
                deviceList.sort(Comparator.comparingInt(LayoutConfig.LayoutInfo::getLayoutIndex));
                int size = deviceList.size();
                // Entry count picks the shape, with the horizontal grid's span count as the number
                // of rows. 4 gives 2 rows; 5 gives 4 tiles in 2 rows plus the more tile; 6 gives 3
                // rows; 7 gives 6 tiles in 3 rows plus the more tile; 8 gives 4 rows. Any other
                // count leaves the list empty and the layout manager and more tile as they were.
                if (size == 4) {
                    controlMore.setVisibility(View.GONE);
                    for (int i = 0; i < deviceList.size(); i++) {
                        LayoutConfig.LayoutInfo info = deviceList.get(i);
                        String type = info.getType();
                        // Do-not-disturb and clean tiles start with their SysState flag as checked
                        // state. Other tiles carry the layout's account for the phone case. Icon
                        // URLs are uccUrl and iconUri joined with nothing in between.
                        if ("dnd".equals(type)) {
                            dataList.add(new RecyclerItem(info.getLabel(),
                                    type, SysState.uccUrl + info.getIconUri(),
                                    SysState.isDnd));
                        } else if ("clear".equals(type)) {
                            dataList.add(new RecyclerItem(info.getLabel(),
                                    type, SysState.uccUrl + info.getIconUri(),
                                    SysState.isSweep));
                        } else {
                            RecyclerItem item =
                                    new RecyclerItem(info.getLabel(),
                                            type,
                                            SysState.uccUrl + info.getIconUri());
                            item.setAccount(info.getAccount());
                            dataList.add(item);
                        }
                    }
                    controlRecycler.setLayoutManager(
                            new GridLayoutManager(App.instance(), 2,
                                    GridLayoutManager.HORIZONTAL, false));
                } else if (size == 5) {
                    for (int i = 0; i < size; i++) {
                        LayoutConfig.LayoutInfo info = deviceList.get(i);
                        // With 5 entries the fifth, index 4 after sorting, becomes the more tile,
                        // and its LayoutInfo is stored as the tag read by the click listener and
                        // the unread-message handler.
                        if (i == 4) {
                            //更多按钮
                            tvName.setText(info.getLabel());
                            // Glide loads the remote icon into ivRes asynchronously, tied to this
                            // fragment.
                            Glide.with(this).load(SysState.uccUrl + info.getIconUri()).into(ivRes);
                            controlMore.setVisibility(View.VISIBLE);
                            controlMore.setTag(info);
                        } else {
                            String type = info.getType();
                            if ("dnd".equals(type)) {
                                dataList.add(new RecyclerItem(info.getLabel(),
                                        type, SysState.uccUrl + info.getIconUri(),
                                        SysState.isDnd));
                            } else if ("clear".equals(type)) {
                                dataList.add(new RecyclerItem(info.getLabel(),
                                        type, SysState.uccUrl + info.getIconUri(),
                                        SysState.isSweep));
                            } else {
                                RecyclerItem item = new RecyclerItem(info.getLabel(),
                                        type,
                                        SysState.uccUrl + info.getIconUri());
                                item.setAccount(info.getAccount());
                                dataList.add(item);
                            }
                        }
                    }
                    controlRecycler.setLayoutManager(
                            new GridLayoutManager(App.instance(), 2,
                                    GridLayoutManager.HORIZONTAL, false));
                } else if (size == 6) {
                    // Six entries fill a 3-row grid with no more tile.
                    controlMore.setVisibility(View.GONE);
                    for (int i = 0; i < deviceList.size(); i++) {
                        LayoutConfig.LayoutInfo info = deviceList.get(i);
                        String type = info.getType();
                        if ("dnd".equals(type)) {
                            dataList.add(new RecyclerItem(info.getLabel(),
                                    type, SysState.uccUrl + info.getIconUri(),
                                    SysState.isDnd));
                        } else if ("clear".equals(type)) {
                            dataList.add(new RecyclerItem(info.getLabel(),
                                    type, SysState.uccUrl + info.getIconUri(),
                                    SysState.isSweep));
                        } else {
                            RecyclerItem item = new RecyclerItem(info.getLabel(),
                                    type,
                                    SysState.uccUrl + info.getIconUri());
                            item.setAccount(info.getAccount());
                            dataList.add(item);
                        }
                    }
                    controlRecycler.setLayoutManager(
                            new GridLayoutManager(App.instance(), 3,
                                    GridLayoutManager.HORIZONTAL, false));
                } else if (size == 7) {
                    for (int i = 0; i < size; i++) {
                        LayoutConfig.LayoutInfo info = deviceList.get(i);
                        // With 7 entries the seventh, index 6, becomes the more tile, the same way
                        // index 4 does for 5 entries.
                        if (i == 6) {
                            //更多按钮
                            tvName.setText(info.getLabel());
                            Glide.with(this).load(SysState.uccUrl + info.getIconUri()).into(ivRes);
                            controlMore.setVisibility(View.VISIBLE);
                            controlMore.setTag(info);
                        } else {
                            String type = info.getType();
                            if ("dnd".equals(type)) {
                                dataList.add(new RecyclerItem(info.getLabel(),
                                        type, SysState.uccUrl + info.getIconUri(),
                                        SysState.isDnd));
                            } else if ("clear".equals(type)) {
                                dataList.add(new RecyclerItem(info.getLabel(),
                                        type, SysState.uccUrl + info.getIconUri(),
                                        SysState.isSweep));
                            } else {
                                RecyclerItem item = new RecyclerItem(info.getLabel(),
                                        type,
                                        SysState.uccUrl + info.getIconUri());
                                item.setAccount(info.getAccount());
                                dataList.add(item);
                            }
                        }
                    }
                    controlRecycler.setLayoutManager(
                            new GridLayoutManager(App.instance(), 3,
                                    GridLayoutManager.HORIZONTAL, false));
                } else if (size == 8) {
                    // Eight entries fill a 4-row grid with no more tile.
                    controlMore.setVisibility(View.GONE);
                    for (int i = 0; i < deviceList.size(); i++) {
                        LayoutConfig.LayoutInfo info = deviceList.get(i);
                        String type = info.getType();
                        if ("dnd".equals(type)) {
                            dataList.add(new RecyclerItem(info.getLabel(),
                                    type, SysState.uccUrl + info.getIconUri(),
                                    SysState.isDnd));
                        } else if ("clear".equals(type)) {
                            dataList.add(new RecyclerItem(info.getLabel(),
                                    type, SysState.uccUrl + info.getIconUri(),
                                    SysState.isSweep));
                        } else {
                            RecyclerItem item = new RecyclerItem(info.getLabel(),
                                    type,
                                    SysState.uccUrl + info.getIconUri());
                            item.setAccount(info.getAccount());
                            dataList.add(item);
                        }
                    }
                    controlRecycler.setLayoutManager(
                            new GridLayoutManager(App.instance(), 4,
                                    GridLayoutManager.HORIZONTAL, false));
                }
            }
        } else if ("1".equals(ParamStore.controlUiNum)) {
            dataList.add(new RecyclerItem(1, getString(R.string.lamp), R.mipmap.ic_lamp));
            dataList.add(new RecyclerItem(2, getString(R.string.curtain), R.mipmap.ic_curtain));
            dataList.add(new RecyclerItem(0, getString(R.string.air_condition),
                    R.mipmap.ic_aircondition));
            dataList.add(new RecyclerItem(6, getString(R.string.alarm), R.mipmap.ic_alarm));
            tvName.setText(getString(R.string.service));
            ivRes.setImageResource(R.mipmap.ic_service);
            controlMore.setVisibility(View.VISIBLE);
            // The String tag "service_key" makes the more tile open ServiceFragment.
            controlMore.setTag("service_key");
            controlRecycler.setLayoutManager(
                    new GridLayoutManager(App.instance(), 2, GridLayoutManager.HORIZONTAL, false));
        } else if ("2".equals(ParamStore.controlUiNum)) {
            dataList.add(new RecyclerItem(1, getString(R.string.lamp), R.mipmap.ic_lamp));
            dataList.add(new RecyclerItem(0, getString(R.string.air_condition),
                    R.mipmap.ic_aircondition));
            dataList.add(new RecyclerItem(2, getString(R.string.curtain), R.mipmap.ic_curtain));
            dataList.add(new RecyclerItem(3, getString(R.string.sweep),
                    R.mipmap.ic_sweep, SysState.isSweep));
            dataList.add(new RecyclerItem(4, getString(R.string.dnd),
                    R.mipmap.ic_dnd, SysState.isDnd));
            dataList.add(new RecyclerItem(6, getString(R.string.alarm),
                    R.mipmap.ic_alarm));
            controlRecycler.setLayoutManager(
                    new GridLayoutManager(App.instance(), 3,
                            GridLayoutManager.HORIZONTAL, false));
            tvName.setText(getString(R.string.other));
            ivRes.setImageResource(R.mipmap.ic_other);
            controlMore.setVisibility(View.VISIBLE);
            // Preset "2" puts six tiles in 3 rows and turns the more tile into "other", which
            // opens OtherFragment with type "other".
            controlMore.setTag("other");
        } else if ("3".equals(ParamStore.controlUiNum)) {
            dataList.add(new RecyclerItem(1, getString(R.string.lamp), R.mipmap.ic_lamp));
            dataList.add(new RecyclerItem(0, getString(R.string.air_condition),
                    R.mipmap.ic_aircondition));
            dataList.add(new RecyclerItem(2, getString(R.string.curtain), R.mipmap.ic_curtain));
            dataList.add(new RecyclerItem(3, getString(R.string.sweep),
                    R.mipmap.ic_sweep, SysState.isSweep));
            dataList.add(new RecyclerItem(4, getString(R.string.dnd),
                    R.mipmap.ic_dnd, SysState.isDnd));
            dataList.add(new RecyclerItem(5, getString(R.string.wait),
                    R.mipmap.ic_wait, SysState.isHoldOn));
            controlRecycler.setLayoutManager(
                    new GridLayoutManager(App.instance(), 3,
                            GridLayoutManager.HORIZONTAL, false));
            tvName.setText(getString(R.string.alarm));
            ivRes.setImageResource(R.mipmap.ic_alarm);
            // Preset "3" swaps the alarm into the more tile, tagged "morning_call", so the grid
            // has room for hold on.
            controlMore.setTag("morning_call");
            controlMore.setVisibility(View.VISIBLE);
        } else if ("4".equals(ParamStore.controlUiNum)) {
            dataList.add(new RecyclerItem(1, getString(R.string.lamp), R.mipmap.ic_lamp));
            dataList.add(new RecyclerItem(0, getString(R.string.air_condition),
                    R.mipmap.ic_aircondition));
            dataList.add(new RecyclerItem(2, getString(R.string.curtain), R.mipmap.ic_curtain));
            dataList.add(new RecyclerItem(6, getString(R.string.alarm),
                    R.mipmap.ic_alarm));
            dataList.add(new RecyclerItem(3, getString(R.string.sweep),
                    R.mipmap.ic_sweep, SysState.isSweep));
            dataList.add(new RecyclerItem(4, getString(R.string.dnd),
                    R.mipmap.ic_dnd, SysState.isDnd));
            dataList.add(new RecyclerItem(5, getString(R.string.wait),
                    R.mipmap.ic_wait, SysState.isHoldOn));
            // Preset "4" shows all eight default tiles, ids 0 to 7, in 4 rows, and hides the more
            // tile.
            dataList.add(new RecyclerItem(7, getString(R.string.other),
                    R.mipmap.ic_other));
            controlRecycler.setLayoutManager(
                    new GridLayoutManager(App.instance(), 4,
                            GridLayoutManager.HORIZONTAL, false));
            controlMore.setVisibility(View.GONE);
        } else if ("5".equals(ParamStore.controlUiNum)) {
            // Preset "5" has no AC tile, so an ACOnEvent finds nothing to update.
            dataList.add(new RecyclerItem(1, getString(R.string.lamp), R.mipmap.ic_lamp));
            dataList.add(new RecyclerItem(2, getString(R.string.curtain), R.mipmap.ic_curtain));
            dataList.add(new RecyclerItem(6, getString(R.string.alarm),
                    R.mipmap.ic_alarm));
            controlRecycler.setLayoutManager(
                    new GridLayoutManager(App.instance(), 3,
                            GridLayoutManager.HORIZONTAL, false));
            controlMore.setVisibility(View.GONE);
        } else if ("7".equals(ParamStore.controlUiNum)) {
            dataList.add(new RecyclerItem(1, getString(R.string.lamp), R.mipmap.ic_lamp));
            dataList.add(new RecyclerItem(0, getString(R.string.air_condition),
                    R.mipmap.ic_aircondition));
            dataList.add(new RecyclerItem(2, getString(R.string.curtain), R.mipmap.ic_curtain));
            controlRecycler.setLayoutManager(
                    new GridLayoutManager(App.instance(), 3,
                            GridLayoutManager.HORIZONTAL, false));
            controlMore.setVisibility(View.GONE);
        } else if ("8".equals(ParamStore.controlUiNum)) {
            dataList.add(new RecyclerItem(1, getString(R.string.lamp), R.mipmap.ic_lamp));
            dataList.add(new RecyclerItem(0, getString(R.string.air_condition),
                    R.mipmap.ic_aircondition));
            dataList.add(new RecyclerItem(2, getString(R.string.curtain), R.mipmap.ic_curtain));
            dataList.add(new RecyclerItem(6, getString(R.string.alarm),
                    R.mipmap.ic_alarm));
            controlRecycler.setLayoutManager(
                    new GridLayoutManager(App.instance(), 2,
                            GridLayoutManager.HORIZONTAL, false));
            controlMore.setVisibility(View.GONE);
        } else if ("9".equals(ParamStore.controlUiNum)) {
            // Preset "9" has the same tiles and more tile as preset "1", with curtain and AC in a
            // different order.
            dataList.add(new RecyclerItem(1, getString(R.string.lamp), R.mipmap.ic_lamp));
            dataList.add(new RecyclerItem(2, getString(R.string.curtain), R.mipmap.ic_curtain));
            dataList.add(new RecyclerItem(0, getString(R.string.air_condition),
                    R.mipmap.ic_aircondition));
            dataList.add(new RecyclerItem(6, getString(R.string.alarm), R.mipmap.ic_alarm));
            tvName.setText(getString(R.string.service));
            ivRes.setImageResource(R.mipmap.ic_service);
            controlMore.setVisibility(View.VISIBLE);
            controlMore.setTag("service_key");
            controlRecycler.setLayoutManager(
                    new GridLayoutManager(App.instance(), 2, GridLayoutManager.HORIZONTAL, false));
        } else {
            // Default layout: six tiles in 3 rows, clean and do-not-disturb starting from their
            // SysState flags, and no more tile.
            dataList.add(new RecyclerItem(1, getString(R.string.lamp), R.mipmap.ic_lamp));
            dataList.add(new RecyclerItem(0, getString(R.string.air_condition),
                    R.mipmap.ic_aircondition));
            dataList.add(new RecyclerItem(2, getString(R.string.curtain), R.mipmap.ic_curtain));
            dataList.add(new RecyclerItem(3, getString(R.string.sweep),
                    R.mipmap.ic_sweep, SysState.isSweep));
            dataList.add(new RecyclerItem(4, getString(R.string.dnd),
                    R.mipmap.ic_dnd, SysState.isDnd));
            dataList.add(new RecyclerItem(6, getString(R.string.alarm),
                    R.mipmap.ic_alarm));
            controlRecycler.setLayoutManager(
                    new GridLayoutManager(App.instance(), 3,
                            GridLayoutManager.HORIZONTAL, false));
            controlMore.setVisibility(View.GONE);
        }
        // The adapter is set again after the layout manager, then setNewData swaps in the list
        // built above.
        controlRecycler.setAdapter(controlAdapter);
        controlAdapter.setNewData(dataList);
    }

    /**
     * 根据酒店名称修改背景
     */
    private void setIndexResByHotelName() {
        if ("\u91d1\u6208\u56fd\u9645\u9152\u5e97".equals(SysState.hotelName)) {
            Glide.with(this).load(R.mipmap.bg_index_jg).into(ivIndex);
        } else if ("ISEYA\u4e16\u91ce\u9152\u5e97".equals(SysState.hotelName)) {
            Glide.with(this).load(R.mipmap.bg_index_iseya).into(ivIndex);
        } else if ("\u4e54\u9152\u5e97(\u957f\u6c99\u4e94\u4e00\u5e7f\u573aIFS\u56fd\u91d1\u4e2d\u5fc3\u5e97)"
                .equals(SysState.hotelName)) {
            Glide.with(this).load(R.mipmap.bg_index_qiao).into(ivIndex);
        } else if ("\u963f\u51ef\u7f07\u5a05\u6d77\u666f\u5ea6\u5047\u9152\u5e97".equals(SysState.hotelName)) {
            Glide.with(this).load(R.mipmap.bg_index_akaitiya).into(ivIndex);
        }
    }

    @Override
    public void onDestroyView() {
        if (timeTask != null) {
            timeTask.cancel();
            timeTask = null;
        }
        if (temHumTask != null) {
            temHumTask.cancel();
            temHumTask = null;
        }
        if (weatherTask != null) {
            weatherTask.cancel();
            weatherTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // BaseFragment's own teardown runs after the timers are stopped.
        super.onDestroyView();
    }
}
