/*
 * Runs the phone screen. It binds to an external SIP service app, registers the account held in
 * SysState, and shows a contact list plus an optional dial-keypad dialog. Calls start from a
 * contact tap, from the keypad, or from ContactCallEvent and NumberCallEvent on EventBus; all of
 * them go through goDialActivity, which places the call and opens DialActivity. SIP callbacks set
 * SysState.sipState, enable dialing, open the incoming and in-call screens, and post EventBus
 * events. The order is: start, then onSuccess, then register, then onRegister with 200, which
 * unlocks the keypad and contact taps.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.aidl.IAidlConnectListener;
import com.garlelin.aidl.sip.ISipListener;
import com.garlelin.aidl.sip.SipManager;
import com.garlelin.control.bean.RecyclerItem;
import com.garlelin.control.event.ContactCallEvent;
import com.garlelin.control.event.DataRefreshEvent;
import com.garlelin.control.event.NumberCallEvent;
import com.garlelin.control.event.PhoneHangupEvent;
import com.garlelin.control.event.SipAddressRefreshEvent;
import com.garlelin.control.event.SipCloseDialEvent;
import com.garlelin.control.event.SipDNDEvent;
import com.garlelin.control.event.SipIngEvent;
import com.garlelin.control.event.SipOverEvent;
import com.garlelin.control.event.VoiceMsgRefreshEvent;
import com.garlelin.control.handler.control.NoCardHandler;
import com.garlelin.control.handler.control.PowerControl;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.handler.data.callback.ISipDNDStateCallback;
import com.garlelin.control.handler.mqtt.bean.LayoutConfig;
import com.garlelin.control.service.MediaPlayService;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SipAddressStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.entity.SipAddress;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.activity.DialActivity;
import com.garlelin.housekeeper.launcher.activity.IncomingActivity;
import com.garlelin.housekeeper.launcher.activity.SipActivity;
import com.garlelin.housekeeper.launcher.adapter.ContactAdapter;
import com.garlelin.housekeeper.launcher.adapter.DialNumAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.AppUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;
import per.goweii.anylayer.Layer;

public class PhoneFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener,
        ISipListener, ISipDNDStateCallback, IAidlConnectListener {

    private LinearLayout layoutDial;
    private DialogLayer dialDialog;
    private List<com.garlelin.control.bean.RecyclerItem> dialNumItems;
    private ContactAdapter contactAdapter;
    private AppCompatTextView tvError;
    private LinearLayout layoutError;

    /**
     * Set by goDialActivity when this side places a call, so call-state codes 2 and 3 do not open
     * IncomingActivity for our own outgoing call. It is cleared again by codes 4, 5 and 6.
     */
    private boolean isDialing;
    private Intent mediaPlayerIntent;
    private LinearLayout layoutPhoneDND;
    /**
     * A single hang-up event instance is reused. It is posted sticky when a call ends and removed
     * at every new call state or new dial, so late subscribers see only the most recent hang-up.
     */
    private final PhoneHangupEvent event = new PhoneHangupEvent();

    /**
     * This is the retry path used by the retry button and after a disconnect. It repeats the
     * install check from initViews but leaves layoutError as it is.
     */
    private final Runnable sipRunnable = () -> {
        if (AppUtil.checkAppInstalled("com.garlelin.pjsip")) {
            SipManager.instance().start(App.instance(), PhoneFragment.this);
        } else {
            logger.e("SIP服务应用未安装");
            SysState.sipState = -2;
            tvError.setText(getString(R.string.sip_not_installed));
        }
    };
    /**
     * Holds the time of the last accepted contact tap. It is updated only when a tap gets past the
     * one-second filter.
     */
    private long lastClickTime = 0L;

    public PhoneFragment() {
        setRoot(true);
    }

    @Override
    public void bundleData(Bundle bundle) {
        // Any existing SIP service session is stopped before initViews starts a new one.
        SipManager.instance().stopSip(App.instance());
    }

    @Override
    public void initViews() {
        final RecyclerView contactRecycler = (RecyclerView) findViewById(R.id.contactRecycler);

        final View emptyView = View.inflate(App.instance(), R.layout.layout_empty, null);
        ((TextView) emptyView.findViewById(R.id.tvNoData)).setText(getString(R.string.no_sip_address));
        contactAdapter = new ContactAdapter();
        contactAdapter.setEmptyView(emptyView);
        contactRecycler.setAdapter(contactAdapter);
        dialNumItems = new ArrayList<>();
        // The list order is the keypad's display order. The * and # keys carry ids 10 and 11,
        // while each digit key's id equals its digit; only the name is appended to the dial text.
        dialNumItems.add(new com.garlelin.control.bean.RecyclerItem(1, "1"));
        dialNumItems.add(new com.garlelin.control.bean.RecyclerItem(2, "2"));
        dialNumItems.add(new com.garlelin.control.bean.RecyclerItem(3, "3"));
        dialNumItems.add(new com.garlelin.control.bean.RecyclerItem(10, "*"));
        dialNumItems.add(new com.garlelin.control.bean.RecyclerItem(4, "4"));
        dialNumItems.add(new com.garlelin.control.bean.RecyclerItem(5, "5"));
        dialNumItems.add(new com.garlelin.control.bean.RecyclerItem(6, "6"));
        dialNumItems.add(new com.garlelin.control.bean.RecyclerItem(0, "0"));
        dialNumItems.add(new com.garlelin.control.bean.RecyclerItem(7, "7"));
        dialNumItems.add(new com.garlelin.control.bean.RecyclerItem(8, "8"));
        dialNumItems.add(new com.garlelin.control.bean.RecyclerItem(9, "9"));
        dialNumItems.add(new com.garlelin.control.bean.RecyclerItem(11, "#"));

        layoutDial = (LinearLayout) findViewById(R.id.layoutDial);
        // The keypad button stays disabled until onRegister receives 200. Contact taps likewise
        // have no listener until then.
        layoutDial.setEnabled(false);
        if (ParamStore.dialKeyboardIsInvisible) {
            layoutDial.setVisibility(View.GONE);
        } else {
            layoutDial.setVisibility(View.VISIBLE);
        }
        layoutPhoneDND = (LinearLayout) findViewById(R.id.layoutPhoneDND);
        layoutPhoneDND.setOnClickListener(this);
        layoutDial.setOnClickListener(this);

        tvError = (AppCompatTextView) findViewById(R.id.tvError);
        findViewById(R.id.tvRetry).setOnClickListener(this);
        layoutError = (LinearLayout) findViewById(R.id.layoutError);

        // A retry still pending from an earlier view is dropped, so it cannot run a second start
        // alongside this one.
        handler.removeCallbacks(sipRunnable);
        if (AppUtil.checkAppInstalled("com.garlelin.pjsip")) {
            layoutError.setVisibility(View.GONE);
            SipManager.instance().start(App.instance(), this);
        } else {
            logger.e("SIP服务应用未安装");
            SysState.sipState = -2;
            layoutError.setVisibility(View.VISIBLE);
            tvError.setText(getString(R.string.sip_not_installed));
        }

        List<SipAddress> sipAddresses = new ArrayList<>();
        if (SysState.layoutConfig != null) {
            LayoutConfig.Sip sipConfig = SysState.layoutConfig.getSip();
            if (sipConfig != null) {
                List<LayoutConfig.LayoutInfo> layoutList = sipConfig.getEmqxLayoutInfo();
                // Entries are sorted by layoutIndex so that rows follow the configured layout
                // order. Only entries of type phone_number_setting_account become contacts.
                layoutList.sort(Comparator.comparingInt(LayoutConfig.LayoutInfo::getLayoutIndex));
                for (LayoutConfig.LayoutInfo info : layoutList) {
                    final String type = info.getType();
                    final String account = info.getAccount();
                    if ("phone_number_setting_account".equals(type)) {
                        SipAddress sipAddress = new SipAddress();
                        // Account "*12" gets id -1, the marker that onItemClick and onVoiceMsg use
                        // to find the voice-message row. Every other entry takes its layoutIndex
                        // as id.
                        if ("*12".equals(account)) {
                            sipAddress.setId(-1L);
                        } else {
                            sipAddress.setId((long) info.getLayoutIndex());
                        }
                        sipAddress.setName(info.getLabel());
                        sipAddress.setPhone(info.getAccount());
                        sipAddress.setIcon(SysState.uccUrl + info.getIconUri());
                        sipAddresses.add(sipAddress);
                    }
                }
            }
        } else {
            // With no layout config, the stored addresses are shown and a voice-message row with
            // id -1 and phone "*12" is appended at the end.
            sipAddresses.addAll(SipAddressStore.instance().getSipAddresses());
            SipAddress msgSipAddress = new SipAddress();
            msgSipAddress.setName(getString(R.string.voice_msg));
            msgSipAddress.setOtherName("{\"en\":\"Voice Msg\",\"zh\":\"语音留言\"}");
            msgSipAddress.setId(-1L);
            msgSipAddress.setPhone("*12");
            sipAddresses.add(msgSipAddress);
        }
        contactAdapter.setNewData(sipAddresses);
        // The built list is cached so that SipAddressRefreshEvent and getSipAddressByPhone work
        // from the same entries.
        SipAddressStore.instance().cache(sipAddresses);
    }

    @Override
    public void onSupportVisible() {
        // The do-not-disturb state is fetched each time the screen becomes visible, and the answer
        // arrives in onSipDNDState.
        HttpApi.getSipDNDState(this);
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        if (dialDialog != null) {
            dialDialog.dismiss();
            // The dialog reference is cleared so the next dialDialog call builds a fresh dialog.
            dialDialog = null;
        }
        super.onSupportInvisible();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.layoutDial) {
            dialDialog();
        } else if (viewId == R.id.tvRetry) {
            if (handler != null) {
                // Any queued retry is removed before posting, so repeated taps leave a single
                // pending start.
                handler.removeCallbacks(sipRunnable);
                handler.post(sipRunnable);
            }
        } else if (viewId == R.id.layoutPhoneDND) {
            // Tapping the do-not-disturb banner turns do-not-disturb off.
            SysState.setIsPhoneDnd(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The card check runs before the debounce, so a rejected tap does not update
        // lastClickTime.
        if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "电话", true)) {
            return;
        }
        if (adapter instanceof ContactAdapter) {
            long timeMillis = System.currentTimeMillis();
            // A tap less than 1000 ms after the last accepted one is dropped. With taps at 5000
            // and 5600 ms, the second is ignored and one at 6100 ms is accepted.
            if (timeMillis - lastClickTime < 1000) {
                return;
            }
            lastClickTime = timeMillis;
            SipAddress sipAddress = contactAdapter.getItem(position);
            if (sipAddress == null) {
                return;
            }
            // When the voice-message row (id -1) has no unread messages, a toast is shown instead
            // of a call.
            if (sipAddress.getId() == -1 && sipAddress.getUnreadCount() == 0) {
                showToast(App.instance(), "暂无留言信息");
                return;
            }
            logger.i("点击item进行拨号");
            goDialActivity(contactAdapter.getItem(position), "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(SipAddressRefreshEvent event) {
        contactAdapter.setNewData(SipAddressStore.instance().getSipAddresses());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ContactCallEvent event) {
        int position = event.getPosition();
        // Voice-triggered calls run only while sipState is 1, the value onRegister sets on code
        // 200.
        if (SysState.sipState == 1) {
            logger.i("语音通讯录进行拨号");
            goDialActivity(contactAdapter.getItem(position), "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(NumberCallEvent event) {
        String phoneNum = event.getNumber();
        if (SysState.sipState == 1) {
            logger.i("语音电话号码进行拨号");
            goDialActivity(null, phoneNum);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(SipDNDEvent event) {
        refreshDNDView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(DataRefreshEvent event) {
        // Re-registers only when address, number, password and connect type are all non-empty; the
        // port is not checked.
        if (!TextUtils.isEmpty(SysState.ippbxAddress) && !TextUtils.isEmpty(SysState.phoneNumber) &&
                !TextUtils.isEmpty(SysState.phonePassword) && !TextUtils.isEmpty(SysState.connectType)) {
            SipManager.instance().register(
                    SysState.ippbxAddress,
                    SysState.phoneNumber,
                    SysState.phonePassword,
                    SysState.port,
                    SysState.connectType
            );
        }
    }

    private void dialDialog() {
        // The dialog is built once and reused until onSupportInvisible clears it.
        if (dialDialog == null) {
            dialDialog = AnyLayer.dialog()
                    .contentView(R.layout.dialog_dial_keyboard)
                    .cancelableOnTouchOutside(true)
                    .cancelableOnClickKeyBack(true)
                    .gravity(Gravity.END);
            dialDialog
                    .contentAnimator(new Layer.AnimatorCreator() {
                        @Override
                        public Animator createInAnimator(View target) {
                            return AnimatorHelper.createRightAlphaInAnim(target);
                        }

                        @Override
                        public Animator createOutAnimator(View target) {
                            return AnimatorHelper.createRightAlphaOutAnim(target);
                        }
                    })
                    .bindData(layer -> {
                        final TextView view = (TextView) layer.getView(R.id.tvDialNum);
                        final RecyclerView dialNumRecycler = (RecyclerView) layer.getView(R.id.dialNumRecycler);
                        DialNumAdapter dialNumAdapter = new DialNumAdapter(R.layout.item_dial_num);
                        dialNumAdapter.setOnItemClickListener((adapter, view1, position) -> {
                            com.garlelin.control.bean.RecyclerItem item = dialNumAdapter.getItem(position);
                            if (item == null) {
                                return;
                            }
                            String name = item.getName();
                            // Each key press appends its label to the dial text.
                            view.setText(view.getText().toString() + name);
                        });
                        dialNumRecycler.setAdapter(dialNumAdapter);
                        dialNumAdapter.setNewData(dialNumItems);
                    })
                    .onClick((layer, v) -> {
                        TextView view = (TextView) layer.getView(R.id.tvDialNum);
                        int viewId = v.getId();
                        if (viewId == R.id.btnBackspace) {
                            String str = view.getText().toString();
                            if (TextUtils.isEmpty(str)) {
                                return;
                            }
                            StringBuilder stringBuilder = new StringBuilder(str);
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                            view.setText(stringBuilder.toString());
                        } else if (viewId == R.id.btnDial) {
                            if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "电话", true)) {
                                return;
                            }
                            String str = view.getText().toString();
                            if (!TextUtils.isEmpty(str)) {
                                // Dialing "*11" toggles do-not-disturb and places no call.
                                if ("*11".equals(str)) {
                                    SysState.setIsPhoneDnd(!SysState.isPhoneDnd);
                                } else if (str.length() <= 2) {
                                    try {
                                        int position = Integer.parseInt(str);
                                        if (position > contactAdapter.getData().size() - 1) {
                                            logger.i("键盘输入两位号码进行拨号");
                                            goDialActivity(null, str);
                                        } else {
                                            logger.i("键盘输入短号进行拨号");
                                            goDialActivity(contactAdapter.getItem(position), "");
                                        }
                                    } catch (Exception e) {
                                        logger.e(e);
                                        logger.i("键盘输入两位号码进行拨号");
                                        goDialActivity(null, str);
                                    }
                                } else {
                                    logger.i("键盘输入长号码进行拨号");
                                    goDialActivity(null, str);
                                }
                                // The dialog closes only when the text is non-empty and the card
                                // check passed. Empty input leaves it open.
                                layer.dismiss();
                            }
                        }
                    }, R.id.btnBackspace, R.id.btnDial)
                    .onClickToDismiss(R.id.ivDialClose);
        }
        dialDialog.show();
    }

    @Override
    public void onRegister(int code, String msg) {
        // The sipState values set in this class are: 1 registered, 0 registering, -1 service
        // connect failed, -2 service app missing, -3 registration failed, -5 service disconnected.
        if (code == 200) {
            SysState.sipState = 1;
            layoutError.setVisibility(View.GONE);
            layoutDial.setEnabled(true);
            // Contact taps become active only after a successful registration.
            contactAdapter.setOnItemClickListener(this);
        } else {
            SysState.sipState = -3;
            layoutError.setVisibility(View.VISIBLE);
            tvError.setText(msg);
        }
    }

    @Override
    public void onIncoming(String from) {
        logger.i("来电：" + from);
        final Intent incomingIntent = new Intent(App.instance(), IncomingActivity.class);
        // A caller string with a quoted display name takes the text between the first two quotes,
        // so "\"Front Desk\" <sip:100@host>" gives "Front Desk". Without quotes, the part between
        // "<" and ">" is cut to the text between ":" and "@", so "<sip:100@host>" gives "100".
        final String[] symbolSplit = from.split("\"");
        if (symbolSplit.length >= 2) {
            incomingIntent.putExtra("phone_name", symbolSplit[1]);
        } else {
            String contactUserName = from.substring(from.indexOf("<") + 1, from.indexOf(">"));
            contactUserName = contactUserName.substring(contactUserName.indexOf(":") + 1, contactUserName.indexOf("@"));
            incomingIntent.putExtra("phone_name", contactUserName);
        }
        App.instance().startActivity(incomingIntent);
    }

    @Override
    public void onCallState(int code, String msg, String phoneName, boolean isVideo) {
        logger.i(code + "---" + msg + "---" + phoneName + "---" + isVideo);
        phoneName = phoneName.substring(phoneName.indexOf(":") + 1, phoneName.indexOf("@"));
        // Any sticky hang-up from an earlier call is cleared as soon as a new call state arrives.
        EventBus.getDefault().removeStickyEvent(event);
        if (code == 1) {
            if (!"*11".equals(phoneName)) {
                // Code 1 starts the looping "dudu" ringback sound, and its intent is kept so that
                // codes 4 and 6 can stop the service. Calls named "*11" get no sound or screens in
                // any branch.
                mediaPlayerIntent = MediaPlayService.start(App.instance(), "dudu", R.raw.du, true);
            }
        } else if (code == 2) {
            if (!isDialing) {
                final Intent incomingIntent = new Intent(App.instance(), IncomingActivity.class);
                incomingIntent.putExtra("phone_name", phoneName);
                App.instance().startActivity(incomingIntent);
                isDialing = false;
            }
        } else if (code == 3) {
            if (!isDialing) {
                final Intent incomingIntent = new Intent(App.instance(), IncomingActivity.class);
                incomingIntent.putExtra("phone_name", phoneName);
                App.instance().startActivity(incomingIntent);
                isDialing = false;
            }
        } else if (code == 4) {
            // Code 4 stops the ringback sound and ends the dialing flag without posting any
            // events.
            if (!"*11".equals(phoneName) && mediaPlayerIntent != null) {
                App.instance().stopService(mediaPlayerIntent);
            }
            isDialing = false;
        } else if (code == 5) {
            if (!"*11".equals(phoneName)) {
                // Code 5 tells other screens that a call is in progress and asks the dial screen
                // to close, then opens SipActivity with the video flag.
                EventBus.getDefault().post(new SipIngEvent());
                EventBus.getDefault().post(new SipCloseDialEvent());
                goSipActivity(isVideo, phoneName);
            }
            isDialing = false;
        } else if (code == 6) {
            if (!"*11".equals(phoneName)) {
                if (mediaPlayerIntent != null) {
                    App.instance().stopService(mediaPlayerIntent);
                }
                EventBus.getDefault().post(new SipOverEvent());
                // Code 6 stops the ringback, posts the call-over event, and posts the hang-up
                // sticky so that screens created later still receive it.
                EventBus.getDefault().postSticky(event);
            }
            isDialing = false;
        }
    }

    @Override
    public void onVoiceMsg(int unreadMsgCount, int wholeMsgCount) {
        SipAddress msgSipAddress = null;
        // The loop keeps the last row whose id is -1.
        for (SipAddress sipAddress : contactAdapter.getData()) {
            if (sipAddress.getId() == -1) {
                msgSipAddress = sipAddress;
            }
        }
        if (msgSipAddress != null) {
            msgSipAddress.setUnreadCount(unreadMsgCount);
            // Refreshes only the voice-message row.
            contactAdapter.notifyItemChanged(contactAdapter.getData().indexOf(msgSipAddress));
        }
        // The unread count is broadcast even when no voice-message row exists in the list.
        VoiceMsgRefreshEvent voiceMsgRefreshEvent = new VoiceMsgRefreshEvent();
        voiceMsgRefreshEvent.setUnreadMsgCount(unreadMsgCount);
        EventBus.getDefault().post(voiceMsgRefreshEvent);
    }

    @Override
    public void onSipDNDState(boolean enabled) {
        SysState.isPhoneDnd = enabled;
        if (handler != null) {
            // The view change is posted through handler, not done in this callback. The flag above
            // is set either way.
            handler.post(this::refreshDNDView);
        }
    }

    private void refreshDNDView() {
        if (SysState.isPhoneDnd) {
            layoutPhoneDND.setVisibility(View.VISIBLE);
        } else {
            layoutPhoneDND.setVisibility(View.GONE);
        }
    }

    private void goDialActivity(SipAddress sipAddress, String phoneNum) {
        // This is set before the call is placed, so the state callbacks that follow are treated as
        // outgoing.
        isDialing = true;
        EventBus.getDefault().removeStickyEvent(event);
        if (!TextUtils.isEmpty(SysState.ippbxAddress)) {
            // Whichever side is missing is filled in. A bare number is looked up in the store, and
            // the result may be null; a contact supplies its own number.
            if (sipAddress == null) {
                sipAddress = SipAddressStore.instance().getSipAddressByPhone(phoneNum);
            } else {
                phoneNum = sipAddress.getPhone();
            }
            String[] address = SysState.ippbxAddress.split(":");
            if (address.length >= 1) {
                logger.i("goDialActivity Call " + phoneNum);
                SipManager.instance().call(address[0], phoneNum);
            }
        }
        final Intent intent = new Intent(App.instance(), DialActivity.class);
        intent.putExtra("sipAddress", sipAddress);
        intent.putExtra("phoneNum", phoneNum);
        App.instance().startActivity(intent);
    }

    private void goSipActivity(boolean isVideo, String phoneNum) {
        EventBus.getDefault().removeStickyEvent(event);
        final Intent intent = new Intent(App.instance(), SipActivity.class);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("phoneNum", phoneNum);
        App.instance().startActivity(intent);
    }

    @Override
    public void onSuccess() {
        if (handler != null) {
            // The service connection is up, so any pending retry is cancelled before registering.
            handler.removeCallbacks(sipRunnable);
        }
        SysState.sipState = 0;
        tvError.setText(getString(R.string.sip_registering));
        // The listener is attached before register, so the onRegister result reaches this
        // fragment.
        SipManager.instance().setSipListener(this);
        if (!TextUtils.isEmpty(SysState.ippbxAddress) && !TextUtils.isEmpty(SysState.phoneNumber) &&
                !TextUtils.isEmpty(SysState.phonePassword) && !TextUtils.isEmpty(SysState.connectType)) {
            SipManager.instance().register(
                    SysState.ippbxAddress,
                    SysState.phoneNumber,
                    SysState.phonePassword,
                    SysState.port,
                    SysState.connectType
            );
        }
    }

    @Override
    public void onFailure(String msg) {
        logger.e("SIP服务连接失败");
        if (handler != null) {
            handler.removeCallbacks(sipRunnable);
        }
        // No retry is scheduled here. The retry button is the way back.
        SysState.sipState = -1;
        tvError.setText(getString(R.string.sip_connect_fail));
    }

    @Override
    public void onDisconnect() {
        logger.e("SIP服务连接断开");
        SysState.sipState = -5;
        tvError.setText(getString(R.string.sip_disconnect));
        if (handler != null) {
            handler.removeCallbacks(sipRunnable);
            // A reconnect is scheduled 10 seconds later, replacing any retry already queued.
            handler.postDelayed(sipRunnable, 10000);
        }
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // A pending retry is removed so it cannot write to tvError after the view is gone.
            handler.removeCallbacks(sipRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_phone;
    }

}
