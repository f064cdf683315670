/*
 * Lists the visible scenes (Model objects) and runs one when it is tapped, while the header shows
 * the hotel name and room code. A tap passes through the authorization check, the card check, a
 * 500 ms debounce and the item's checked flag. A scene that was run stays checked for 3 seconds.
 * Hotel info comes from SysState, or from HttpApi.getDeviceInfo when the name is empty and again
 * on each SelfCheckEvent. onDeviceInfo saves a successful result to SysState and SPHelper, and on
 * failure falls back to the saved values.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.control.bean.DeviceInfoResp;
import com.garlelin.control.event.SelfCheckEvent;
import com.garlelin.control.handler.control.ModelControl;
import com.garlelin.control.handler.control.NoCardHandler;
import com.garlelin.control.handler.control.PowerControl;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.handler.data.callback.IDeviceInfoCallback;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.entity.Model;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.SceneAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.SPHelper;
import com.garlelin.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 场景
 */
public class PublicSceneFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, IDeviceInfoCallback {

    private TextView tvName;

    private SceneAdapter sceneAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_public_scene;
    }

    /**
     * Filled once in initViews and handed to the adapter as its data.
     */
    private final List<Model> models = new ArrayList<>();

    @Override
    public void bundleData(Bundle bundle) {
        setRoot(true);
        sceneAdapter = new SceneAdapter();
        sceneAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initViews() {
        tvName = findViewById(R.id.tvName);
        ((RecyclerView) findViewById(R.id.recyclerScene)).setAdapter(sceneAdapter);

        // 查询未隐藏的场景
        models.addAll(ModelStore.instance().getVisibleModels());
        sceneAdapter.setNewData(models);
        // When no name is known yet, the header is left for onDeviceInfo to fill after the fetch.
        if (TextUtils.isEmpty(SysState.hotelName)) {
            HttpApi.getDeviceInfo(this);
        } else {
            tvName.setText(SysState.hotelName + " · " + SysState.roomCode);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 当前未授权，需要通知到前台
        if (!SysState.isAuthorization) {
            ToastUtil.showToast(requireContext(), getString(R.string.auth_expires), Toast.LENGTH_LONG);
            return;
        }

        if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "场景", true)) return;

        // Taps within 500 ms of the last accepted tap are dropped. For example, after a tap
        // accepted at 1000 ms, a tap at 1400 ms is ignored and one at 1500 ms passes. The time is
        // recorded only after the authorization and card checks pass.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = currentTime;

        Model model = sceneAdapter.getItem(position);
        if (model != null) {
            // A checked scene was run less than 3 seconds ago, so repeat taps on it are ignored
            // until the flag is reset.
            if (model.isChecked()) return;

            ModelControl.executeModel(model);

            model.setChecked(true);
            sceneAdapter.notifyItemChanged(position);
            // The reset runs after 3000 ms and refreshes the captured position. Without a handler
            // the item stays checked.
            if (handler != null) {
                handler.postDelayed(() -> {
                    model.setChecked(false);
                    sceneAdapter.notifyItemChanged(position);
                }, 3000);
            }
        }
    }

    /**
     * Starting at 0 makes the first tap always pass the 500 ms check.
     */
    private long lastClickTime = 0;

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    /**
     * Runs on the main thread and fetches the device info again on each self-check event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(SelfCheckEvent event) {
        HttpApi.getDeviceInfo(this);
    }

    @Override
    public void onDeviceInfo(boolean success, DeviceInfoResp.DeviceInfo info) {
        // The update is posted to the handler so that state, preferences and the TextView change
        // on the handler's thread. If the handler is null, the result is dropped.
        if (handler != null) {
            handler.post(() -> {
                if (success && info != null) {
                    SysState.hotelName = info.getHotelName();
                    // isISEYA is true only when the name equals one fixed hotel name, and it is
                    // recomputed in both branches.
                    SysState.isISEYA = "Maplewood Hotel".equals(SysState.hotelName);
                    SysState.roomCode = info.getRoomCode();
                    SPHelper.instance().putData("hotelName", SysState.hotelName);
                    SPHelper.instance().putData("roomCode", SysState.roomCode);
                } else {
                    // Used on failure or when info is null. The values saved by an earlier success
                    // are restored, each defaulting to "".
                    SysState.hotelName = SPHelper.instance().getData("hotelName", "");
                    SysState.isISEYA = "Maplewood Hotel".equals(SysState.hotelName);
                    SysState.roomCode = SPHelper.instance().getData("roomCode", "");
                }
                // With both values empty the header reads " · ".
                tvName.setText(SysState.hotelName + " · " + SysState.roomCode);
                // Called after either branch, so the room code is sent out whether it came from
                // the server or from storage.
                HttpApi.notifyRoomCodeToMap();
            });
        }
    }
}
