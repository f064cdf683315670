/*
 * TV control panel: it loads the program list over HTTP and sends TV commands as JSON through
 * TVHandler. Volume buttons publish a relative "+" or "-" system command. The power button first
 * asks whether the TV is online, then sends close or open. Tapping a program publishes a
 * change-channel-by-name command. The fragment registers itself with FragmentManager on setup and
 * removes itself on close.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.control.bean.TvChannel;
import com.garlelin.control.bean.TvMenu;
import com.garlelin.control.handler.aispeech.bean.SpeechTvBean;
import com.garlelin.control.handler.aispeech.bean.VolumeBean;
import com.garlelin.control.handler.control.TvProjectorControl;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.handler.data.callback.ITvMenusCallback;
import com.garlelin.control.handler.data.callback.ITvProgramsCallback;
import com.garlelin.control.handler.mqtt.TVHandler;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.TvMenuAdapter;
import com.garlelin.housekeeper.launcher.adapter.TvProgramAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.FragmentManager;
import com.garlelin.serialport.dev.impl.TV_Projector;

import java.util.List;

public class TvControlFragment extends BaseFragment implements View.OnClickListener,
        ITvMenusCallback, ITvProgramsCallback,
        BaseQuickAdapter.OnItemClickListener {

    private TvMenuAdapter tvMenuAdapter;
    private TvProgramAdapter tvProgramsAdapter;
    private ImageView ivPower;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tv_control;
    }

    @Override
    public void bundleData(Bundle savedInstanceState) {
        tvMenuAdapter = new TvMenuAdapter();
        tvProgramsAdapter = new TvProgramAdapter();
        tvMenuAdapter.setOnItemClickListener(this);
        tvProgramsAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initViews() {
        // Registered before the views are bound, unlike the other panels, which register at the
        // end of setup.
        FragmentManager.addFragment(this);
        RecyclerView recyclerMenu = findViewById(R.id.recyclerMenu);
        recyclerMenu.setAdapter(tvMenuAdapter);
        RecyclerView recyclerPrograms = findViewById(R.id.recyclerPrograms);
        recyclerPrograms.setAdapter(tvProgramsAdapter);

        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.ivVolumeAdd).setOnClickListener(this);
        findViewById(R.id.ivVolumeRec).setOnClickListener(this);
        ivPower = findViewById(R.id.ivPower);
        ivPower.setOnClickListener(this);

        // Only the program list is requested here. Results come back through onTvPrograms.
        HttpApi.getTvPrograms(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            FragmentManager.removeFragment(this);
            back();
        } else if (id == R.id.ivVolumeAdd) {
            // Volume up publishes a system-type command whose data field is itself a JSON string.
            // The outer bean is therefore serialized with the nested VolumeBean already encoded as
            // text.
            SpeechTvBean speechTvBean = new SpeechTvBean();
            speechTvBean.setControlType("sys");
            speechTvBean.setAction("ACTION_VOICE");
            // The TV's maximum volume travels with every relative step command.
            speechTvBean.setMaxVolume(ParamStore.tvMaxVolume);
            VolumeBean volumeBean = new VolumeBean();
            volumeBean.setIntentName("controlTv");
            volumeBean.setRelative("+");
            speechTvBean.setData(JSONObject.toJSONString(volumeBean));
            TVHandler.instance().publish(JSONObject.toJSONString(speechTvBean));
        } else if (id == R.id.ivVolumeRec) {
            // Identical to volume up except that the relative direction is "-".
            SpeechTvBean speechTvBean = new SpeechTvBean();
            speechTvBean.setControlType("sys");
            speechTvBean.setAction("ACTION_VOICE");
            speechTvBean.setMaxVolume(ParamStore.tvMaxVolume);
            VolumeBean volumeBean = new VolumeBean();
            volumeBean.setIntentName("controlTv");
            volumeBean.setRelative("-");
            speechTvBean.setData(JSONObject.toJSONString(volumeBean));
            TVHandler.instance().publish(JSONObject.toJSONString(speechTvBean));
        } else if (id == R.id.ivPower) {
            // The button is disabled until the control callback fires, so repeated taps can't send
            // overlapping power commands.
            ivPower.setEnabled(false);
            TV_Projector tvDev = DeviceStore.instance().getTVProjectorByName("电视");
            // Online state is looked up by this device's chip id: an online TV gets "close", an
            // offline one gets "open". The button is re-enabled on the UI thread whether or not
            // the command succeeded.
            TVHandler.instance().isTvOnline(AndroidUtil.getChipId(), isOnline -> TvProjectorControl.control(tvDev,
                    null,
                    isOnline ? "close" : "open",
                    false,
                    false, (success1, data1) -> runOnUi(() -> ivPower.setEnabled(true))));
        }
    }

    @Override
    public void onTvMenus(boolean success, List<TvMenu> data) {
        // A failed menu load leaves the menu list unchanged.
        if (success) {
            tvMenuAdapter.setNewData(data);
        }
    }

    @Override
    public void onTvPrograms(boolean success, List<TvChannel> data) {
        if (success) {
            // The update is posted to the UI thread before it touches the adapter. A failed load
            // leaves the list as it was.
            runOnUi(() -> tvProgramsAdapter.setNewData(data));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The same listener serves both adapters, so the adapter's type selects the branch. Menu
        // taps only fetch the item.
        if (adapter instanceof TvMenuAdapter) {
            TvMenu tvMenu = tvMenuAdapter.getItem(position);
        } else if (adapter instanceof TvProgramAdapter) {
            TvChannel tvProgram = tvProgramsAdapter.getItem(position);
            // A position with no item is ignored.
            if (tvProgram == null) return;
            SpeechTvBean speechTvBean = new SpeechTvBean();
            // The channel switch uses controlType "tv" and action CHANGECHANNELBYNAME, with the
            // channel's name as the target.
            speechTvBean.setControlType("tv");
            speechTvBean.setName(tvProgram.getChannel());
            speechTvBean.setAction("CHANGECHANNELBYNAME");
            TVHandler.instance().publish(JSONObject.toJSONString(speechTvBean));
        }
    }
}
