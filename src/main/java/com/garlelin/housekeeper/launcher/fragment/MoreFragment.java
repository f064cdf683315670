/*
 * Builds the "more" menu and handles taps on it. MoreAdapter shows rows from one of two sources.
 * When SysState.layoutConfig is set, rows are keyed by type strings and extended by the config's
 * "more" entries. Otherwise a fixed set of rows is keyed by numeric ids. Each time the fragment
 * becomes visible, unless SysState.expireDay is "permanent", it first queries authorization time
 * and then rebuilds the list through the fragment handler (message 0); message 1 redraws a single
 * row. EventBus handlers for Wi-Fi, phone control and parameter refresh use the same SysState and
 * ParamStore statics, and run authorization and card checks like the tap paths.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.bean.RecyclerItem;
import com.garlelin.control.event.ParamRefreshEvent;
import com.garlelin.control.event.PhoneControlOpenEvent;
import com.garlelin.control.event.WifiOpenEvent;
import com.garlelin.control.handler.control.DPControl;
import com.garlelin.control.handler.control.ModelControl;
import com.garlelin.control.handler.control.NoCardHandler;
import com.garlelin.control.handler.control.PowerControl;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.handler.mqtt.bean.LayoutConfig;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.MoreAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.AppUtil;
import com.garlelin.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Time in milliseconds of the last accepted tap, used for a one-second debounce. Starting at 0
     * lets the first tap through, since the current time is far past 1000.
     */
    private long lastClickTime = 0;

    /**
     * Created in bundleData, then cleared and refilled in place by refreshRecycler, so bundleData
     * must run before any rebuild.
     */
    private List<RecyclerItem> recyclerItems;
    private MoreAdapter moreAdapter;

    public MoreFragment() {
        setRoot(true);
    }

    @Override
    public void bundleData(Bundle bundle) {
        recyclerItems = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    public boolean isRegisterEvent() {
        // The @Subscribe handlers below rely on this fragment being registered for events.
        return true;
    }

    @Override
    public void initViews() {
        // Runs on every initViews call. It records in SysState whether the media app is installed,
        // and starts its service only when it is.
        if (AppUtil.checkAppInstalled("com.garlelin.zlmediakit")) {
            SysState.isKeDingVisualDp = true;
            startKeDing();
        } else {
            SysState.isKeDingVisualDp = false;
        }
        // The adapter starts empty. Rows arrive only from refreshRecycler, which is reached
        // through onSupportVisible, handler message 0 or ParamRefreshEvent.
        RecyclerView moreRecycler = findViewById(R.id.moreRecycler);
        moreAdapter = new MoreAdapter();
        moreAdapter.setOnItemClickListener(this);
        moreRecycler.setAdapter(moreAdapter);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The callback ignores its success flag, so the list is rebuilt even when the
        // authorization query fails. The rebuild goes through the handler, so refreshRecycler runs
        // from handleMsg.
        if (!"permanent".equals(SysState.expireDay)) {
            HttpApi.getAuthorizationTime(0, success -> handler.sendEmptyMessage(0));
        } else {
            refreshRecycler();
        }
    }

    /**
     * Two layouts. With config: five fixed typed rows, then the config entries, then an "auth" row
     * when the expiry is not permanent. Without config: ids 1, 2, 4, 3 and 6, plus 7 unless mobile
     * control is hidden, 9 for UI numbers "6" or "9", and 10 when the expiry is not permanent.
     */
    private void refreshRecycler() {
        recyclerItems.clear();
        if (SysState.layoutConfig != null) {
            recyclerItems.add(new RecyclerItem(getString(R.string.msg_notice), "notification", R.mipmap.ic_notification));
            recyclerItems.add(new RecyclerItem(getString(R.string.device_info), "device", R.mipmap.ic_infomation));
            recyclerItems.add(new RecyclerItem(getString(R.string.language_switch), "language", R.mipmap.ic_language_switch));
            recyclerItems.add(new RecyclerItem(getString(R.string.system_setting), "system", R.mipmap.ic_sys_set));
            recyclerItems.add(new RecyclerItem(getString(R.string.wifi), "wifi", R.mipmap.ic_wifi));
            LayoutConfig.More more = SysState.layoutConfig.getMore();
            if (more != null) {
                List<LayoutConfig.LayoutInfo> layoutInfoList = more.getEmqxLayoutInfo();
                // Orders config entries by ascending layout index, for example indexes 3, 1, 2 are
                // shown as 1, 2, 3, after the five fixed rows.
                layoutInfoList.sort(Comparator.comparingInt(LayoutConfig.LayoutInfo::getLayoutIndex));
                for (LayoutConfig.LayoutInfo layoutInfo : layoutInfoList) {
                    // Entries of this type are never shown, whatever their index.
                    if ("phone_number_setting_account".equals(layoutInfo.getType())) {
                        continue;
                    }
                    // Config rows carry an icon URL built from SysState.uccUrl plus the entry's
                    // icon path, unlike the fixed rows, which use mipmap resources.
                    RecyclerItem recyclerItem = new RecyclerItem(layoutInfo.getLabel(), layoutInfo.getType(),  SysState.uccUrl + layoutInfo.getIconUri());
                    recyclerItems.add(recyclerItem);
                }
            }
            if (!"permanent".equals(SysState.expireDay)) {
                recyclerItems.add(new RecyclerItem(getString(R.string.permanent_auth), "auth", R.mipmap.ic_infomation));
            }
        } else {
            // Display order follows insertion, not id, so language (id 4) appears before system
            // settings (id 3).
            recyclerItems.add(new RecyclerItem(1, getString(R.string.msg_notice), R.mipmap.ic_notification));
            recyclerItems.add(new RecyclerItem(2, getString(R.string.device_info), R.mipmap.ic_infomation));
            recyclerItems.add(new RecyclerItem(4, getString(R.string.language_switch), R.mipmap.ic_language_switch));
            recyclerItems.add(new RecyclerItem(3, getString(R.string.system_setting), R.mipmap.ic_sys_set));
            recyclerItems.add(new RecyclerItem(6, getString(R.string.wifi), R.mipmap.ic_wifi));
            if (!ParamStore.isHideMobileControl) {
                recyclerItems.add(new RecyclerItem(7, getString(R.string.mobile_control), R.mipmap.ic_phone_control));
            }
            // The checkout row is added only when ParamStore.controlUiNum is exactly "6" or "9".
            if ("6".equals(ParamStore.controlUiNum) || "9".equals(ParamStore.controlUiNum)) {
                recyclerItems.add(new RecyclerItem(9, getString(R.string.checkout), R.mipmap.ic_checkout));
            }
            if (!"permanent".equals(SysState.expireDay)) {
                recyclerItems.add(new RecyclerItem(10, getString(R.string.permanent_auth), R.mipmap.ic_infomation));
            }
        }
        // The same list instance is handed to the adapter on every rebuild.
        moreAdapter.setNewData(recyclerItems);
    }

    /**
     * Taps within 1000 ms of the last accepted tap are dropped. For example, with a tap accepted
     * at 5000, a tap at 5800 is ignored and a tap at 6000 passes, because 6000 - 5000 is not below
     * 1000. Rows with a type string are routed by type, the others by numeric id. An unknown type
     * or id does nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return;
        }
        lastClickTime = time;

        // BaseQuickAdapter returns null for a position outside its data, so such taps end here.
        RecyclerItem recyclerItem = moreAdapter.getItem(position);
        if (recyclerItem == null) {
            return;
        }
        String type = recyclerItem.getType();
        // Rows without a type string fall through to the numeric id switch.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "phone_control":
                    startFragment(new PhoneControlFragment());
                    break;
                case "device":
                    startFragment(new AboutFragment());
                    break;
                case "morning_call":
                    startFragment(new AlarmFragment());
                    break;
                case "tv_control":
                    startFragment(new TvControlFragment());
                    break;
                case "notification":
                    startFragment(new NotificationFragment());
                    break;
                // Passing "ven" makes OtherFragment list only ventilators.
                case "exhaust":
                    Bundle exhaustBundle = new Bundle();
                    exhaustBundle.putString("type", "ven");
                    OtherFragment otherFragment1 = new OtherFragment();
                    otherFragment1.setArguments(exhaustBundle);
                    startFragment(otherFragment1);
                    break;
                case "system":
                    startFragment(new SysSetFragment());
                    break;
                case "wifi":
                    startFragment(new WifiInfoFragment());
                    break;
                case "language":
                    startFragment(new LanguageFragment());
                    break;
                // Checks run in order: authorization, then card, then SOS. SOS blocks only turning
                // do-not-disturb on; while it is on it can still be turned off.
                case "dnd":
                    if (!SysState.isAuthorization) {
                        ToastUtil.showToast(requireContext(), getString(R.string.auth_expires), Toast.LENGTH_LONG);
                        return;
                    }
                    if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "门牌", true)) {
                        return;
                    }
                    if (SysState.isSOS && !SysState.isDnd) {
                        ToastUtil.showToast(App.instance(), "SOS打开时，无法打开勿扰", Toast.LENGTH_LONG);
                        return;
                    }
                    DPControl.dnd(!SysState.isDnd);
                    break;
                // Same authorization and card checks as "dnd" but with no SOS guard. The tap
                // toggles the current sweep state.
                case "clear":
                    if (!SysState.isAuthorization) {
                        ToastUtil.showToast(requireContext(), getString(R.string.auth_expires), Toast.LENGTH_LONG);
                        return;
                    }
                    if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "门牌", true)) {
                        return;
                    }
                    DPControl.sweep(!SysState.isSweep);
                    break;
                case "air":
                    startFragment(new ACsFragment());
                    break;
                case "curtain_control":
                    startFragment(new CurtainsFragment());
                    break;
                case "light":
                    startFragment(new LampFragment());
                    break;
                case "service_key":
                    startFragment(new ServiceFragment());
                    break;
                // Nothing happens when the expiry is already permanent. After a successful query,
                // message 1 carries the tapped position so that only that row is redrawn. A failed
                // query does nothing.
                case "auth":
                    if ("permanent".equals(SysState.expireDay)) {
                        return;
                    }
                    HttpApi.getAuthorizationTime(0, success -> {
                        if (success) {
                            Message message = new Message();
                            message.what = 1;
                            message.arg1 = position;
                            handler.sendMessage(message);
                        }
                    });
                    break;
            }
        } else {
            int id = recyclerItem.getId();
            switch (id) {
                case 1://消息通知
                    startFragment(new NotificationFragment());
                    break;
                case 2://设备信息
                    startFragment(new AboutFragment());
                    break;
                case 3://系统设置
                    startFragment(new SysSetFragment());
                    break;
                case 4://多语言
                    startFragment(new LanguageFragment());
                    break;
                case 6://网络设置
                    startFragment(new WifiInfoFragment());
                    break;
                // Requires authorization and a passing card check before the phone-control page
                // opens.
                case 7://手机控制
                    if (!SysState.isAuthorization) {
                        ToastUtil.showToast(requireContext(), getString(R.string.auth_expires), Toast.LENGTH_LONG);
                        return;
                    }
                    if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "手机控制", true)) {
                        return;
                    }
                    startFragment(new PhoneControlFragment());
                    break;
                case 8:
                    startFragment(new VideoCourseFragment());
                    break;
                // Acts only when ParamStore.getIsNoCard() returns TRUE (null counts as false) and
                // ParamStore.noCardLogic is "3", "4" or "5". It then executes the model that
                // ModelStore finds for type "2".
                case 9:
                    //无卡断电
                    Boolean noCard = ParamStore.getIsNoCard();
                    if (noCard != null && noCard) {
                        if ("3".equals(ParamStore.noCardLogic) || "4".equals(ParamStore.noCardLogic) || "5".equals(ParamStore.noCardLogic)) {
                            ModelControl.executeModel(ModelStore.instance().findModelByType("2"));
                        }
                    }
                    break;
                // Same flow as the typed "auth" row.
                case 10:
                    if ("permanent".equals(SysState.expireDay)) {
                        return;
                    }
                    HttpApi.getAuthorizationTime(0, success -> {
                        if (success) {
                            Message message = new Message();
                            message.what = 1;
                            message.arg1 = position;
                            handler.sendMessage(message);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Sends the room code and three ParamStore values as extras. The explicit package restricts
     * the intent to the media app's service. From API 26, Android requires startForegroundService
     * to launch a service from the background.
     */
    private void startKeDing() {
        App app = App.instance();
        Intent intent = new Intent();
        intent.putExtra("roomCode", SysState.roomCode);
        intent.putExtra("keDingProjectId", ParamStore.keDingProjectId);
        intent.putExtra("kedingMac", ParamStore.keDingMac);
        intent.putExtra("DoorBellHttpUrl", ParamStore.keDingUrl);
        intent.setPackage("com.garlelin.zlmediakit");
        intent.setAction("com.garlelin.zlmediakit.service");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            app.startForegroundService(intent);
        } else {
            app.startService(intent);
        }
    }

    /**
     * Message 1 redraws the row at arg1. Message 0 rebuilds the whole list. Any other value goes
     * only to the superclass, which is also called after both cases.
     */
    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 1) {
            moreAdapter.notifyItemChanged(msg.arg1);
        } else if (msg.what == 0) {
            refreshRecycler();
        }
        super.handleMsg(msg);
    }

    /**
     * Delivered on the main thread. With config, the Wi-Fi page opens only if the config has a
     * "more" section; without config, only when ParamStore.hotspotsIsShown is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(WifiOpenEvent event) {
        if (!SysState.isAuthorization) {
            ToastUtil.showToast(requireContext(), getString(R.string.auth_expires), Toast.LENGTH_LONG);
            return;
        }
        if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_SPEECH, "WIFI查询", true)) {
            return;
        }
        if (SysState.layoutConfig != null) {
            LayoutConfig.More more = SysState.layoutConfig.getMore();
            if (more == null) {
                return;
            }
            startFragment(new WifiInfoFragment());
        } else {
            if (ParamStore.hotspotsIsShown) {
                startFragment(new WifiInfoFragment());
            }
        }
    }

    /**
     * Opens the page after a spoken prompt when the config lists a "phone_control" entry
     * (case-insensitive) or, without config, when mobile control is not hidden. Every other path,
     * including config with no "more" section, ends at the spoken "not enabled" message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(PhoneControlOpenEvent event) {
        if (!SysState.isAuthorization) {
            ToastUtil.showToast(requireContext(), getString(R.string.auth_expires), Toast.LENGTH_LONG);
            return;
        }
        if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_SPEECH, "手机控制", true)) {
            return;
        }
        if (SysState.layoutConfig != null) {
            LayoutConfig.More more = SysState.layoutConfig.getMore();
            if (more != null) {
                List<LayoutConfig.LayoutInfo> layoutInfoList = more.getEmqxLayoutInfo();
                for (LayoutConfig.LayoutInfo item : layoutInfoList) {
                    if ("phone_control".equalsIgnoreCase(item.getType())) {
                        String msg = "请进行扫码操作";
                        SpeechManager.instance().tts(msg);
                        startFragment(new PhoneControlFragment());
                        return;
                    }
                }
            }
        } else {
            if (!ParamStore.isHideMobileControl) {
                String msg = "请进行扫码操作";
                SpeechManager.instance().tts(msg);
                startFragment(new PhoneControlFragment());
                return;
            }
        }
        String msg = "未开启手机远程控制功能";
        SpeechManager.instance().tts(msg);
    }

    /**
     * Rebuilds at once, without the authorization query that onSupportVisible makes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ParamRefreshEvent event) {
        refreshRecycler();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
