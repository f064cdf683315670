/*
 * Debug monitor that lists DebugRecordBean entries arriving as DebugEvent on the main thread,
 * speaks each record through SpeechManager and shows the newest text and its time. Seven toggle
 * buttons act as category filters for record types 1 to 7; all start selected, and a record whose
 * button is unselected is dropped before it is spoken or listed. While the page is open
 * SysState.isDebug is true and brightness is held, and onDestroy undoes both. The lock icon asks
 * for the ParamStore super password and, on a match, toggles whether the close button is hidden.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.base.CommonActivity;
import com.garlelin.control.bean.DebugRecordBean;
import com.garlelin.control.event.DebugEvent;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.DebugRecordAdapter;
import com.garlelin.sdk.utils.ActivityManager;
import com.garlelin.sdk.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnyLayer;

public class DebugActivity extends CommonActivity implements View.OnClickListener {


    private Button btnKeyPanel;
    private Button btnAcPanel;
    private Button btnSensor;
    private Button btnDm;
    private Button btnCardReader;
    private Button btnSOS;
    private ImageView ivLock;
    /**
     * Flipped only after a correct password; true hides the close button so the page cannot be
     * left through it.
     */
    private boolean isLocked;
    private ImageView ivClose;
    private TextView tvLastRecord;
    private TextView tvLastRecordTime;
    private DebugRecordAdapter recordAdapter;
    /**
     * Handed to the adapter in initData; receiveEvent appends to it and notifies the adapter of
     * the insertion at its last index.
     */
    private List<DebugRecordBean> recordBeans;
    private Button btnK;

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug;
    }

    @Override
    public void initData(Intent intent) {
        ActivityManager.addActivity(this);
        // Set while this page exists and cleared in onDestroy.
        SysState.isDebug = true;
        ScreenBrightnessUtil.setScreenBrightness(SysState.brightness);
        // Brightness handling is stopped here and restarted in onDestroy.
        ScreenBrightnessUtil.stop();
        recordBeans = new ArrayList<>();
        recordAdapter = new DebugRecordAdapter();
        recordAdapter.setNewData(recordBeans);
    }

    @Override
    public void initViews() {
       ivLock = findViewById(R.id.ivLock);
       ivLock.setOnClickListener(this);
       ivClose = findViewById(R.id.ivClose);
       ivClose.setOnClickListener(this);
        btnKeyPanel = findViewById(R.id.btnKeyPanel);
        // Every filter starts selected, so all categories are shown until a button is toggled off.
        btnKeyPanel.setSelected(true);
        btnAcPanel = findViewById(R.id.btnAcPanel);
        btnAcPanel.setSelected(true);
        btnSensor = findViewById(R.id.btnSensor);
        btnSensor.setSelected(true);
        btnDm = findViewById(R.id.btnDm);
        btnDm.setSelected(true);
        btnCardReader = findViewById(R.id.btnCardReader);
        btnCardReader.setSelected(true);
        btnSOS = findViewById(R.id.btnSOS);
        btnSOS.setSelected(true);
        btnKeyPanel.setOnClickListener(this);
        btnAcPanel.setOnClickListener(this);
        btnSensor.setOnClickListener(this);
        btnDm.setOnClickListener(this);
        btnCardReader.setOnClickListener(this);
        btnSOS.setOnClickListener(this);
        btnK = findViewById(R.id.btnK);
        btnK.setSelected(true);
        btnK.setOnClickListener(this);
        tvLastRecord = findViewById(R.id.tvLastRecord);
        tvLastRecordTime = findViewById(R.id.tvLastRecordTime);
        RecyclerView recyclerRecord = findViewById(R.id.recyclerRecord);
        recyclerRecord.setAdapter(recordAdapter);
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(DebugEvent event){
        // A close event finishes the page without reading any record.
        if (event.isClose()){
            finish();
            return;
        }
        DebugRecordBean debugRecordBean = event.getDebugRecordBean();
        // skip records whose category filter is switched off
        switch (debugRecordBean.getType()){
            case 1:
                if (!btnKeyPanel.isSelected()) return;
                break;
            case 2:
                if (!btnAcPanel.isSelected()) return;
                break;
            case 3:
                if (!btnSensor.isSelected()) return;
                break;
            case 4:
                if (!btnDm.isSelected()) return;
                break;
            case 5:
                if (!btnCardReader.isSelected()) return;
                break;
            case 6:
                if (!btnSOS.isSelected()) return;
                break;
            case 7:
                if (!btnK.isSelected()) return;
                break;
        }
        // Reached for selected categories and for any type other than 1 to 7, which no case
        // filters.
        String record = debugRecordBean.getRecord();
        SpeechManager.instance().tts(record);
        tvLastRecord.setText(record);
        tvLastRecordTime.setText(DateUtil.format(debugRecordBean.getTime(),"HH:mm:ss"));
        // Records are appended at the end, e.g. with three already listed the new one lands at
        // index 3.
        recordBeans.add(debugRecordBean);
        // Only the position of the record just added is notified as an insertion.
        recordAdapter.notifyItemInserted(recordBeans.size() - 1);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each button flips its own filter; the change affects only records arriving later, and
        // records already listed stay.
        if (i == R.id.btnKeyPanel){
            btnKeyPanel.setSelected(!btnKeyPanel.isSelected());
        }else if (i == R.id.btnAcPanel){
            btnAcPanel.setSelected(!btnAcPanel.isSelected());
        }else if (i == R.id.btnSensor){
            btnSensor.setSelected(!btnSensor.isSelected());
        }else if (i == R.id.btnDm){
            btnDm.setSelected(!btnDm.isSelected());
        }else if (i == R.id.btnCardReader){
            btnCardReader.setSelected(!btnCardReader.isSelected());
        }else if (i == R.id.btnSOS){
            btnSOS.setSelected(!btnSOS.isSelected());
        }else if (i == R.id.btnK){
            btnK.setSelected(!btnK.isSelected());
        }else if (i == R.id.ivClose){
            finish();
        }else if (i == R.id.ivLock){
            showLockDialog();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityManager.removeActivity(this);
        SysState.isDebug = false;
        ScreenBrightnessUtil.restart();
        super.onDestroy();
    }

    private void showLockDialog(){
        // The dialog can be cancelled by an outside touch or the back key; only the submit and
        // cancel buttons get the click handler.
        AnyLayer.dialog()
                .contentView(R.layout.dialog_input)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .gravity(Gravity.CENTER)
                .backgroundColorRes(R.color.black_transparent)
                .bindData(layer -> {
                    TextView tvTitle = layer.getView(R.id.tvTitle);
                    tvTitle.setText(getString(R.string.admin_pwd));
                })
                .onClick((layer,v) -> {
                    if (v.getId() == R.id.btnSubmit){
                        EditText etInput = layer.getView(R.id.etInput);
                        String text = etInput.getText().toString();
                        // Exact string match against ParamStore.superPwd; a wrong entry keeps the
                        // dialog open and shows a toast.
                        if (ParamStore.superPwd.equals(text)){
                            isLocked = !isLocked;
                            // Locked hides the close button and shows the locked icon; unlocking
                            // restores both.
                            if (isLocked){
                                ivClose.setVisibility(View.GONE);
                                ivLock.setImageResource(R.mipmap.ic_locked);
                            }else{
                                ivClose.setVisibility(View.VISIBLE);
                                ivLock.setImageResource(R.mipmap.ic_unlocked);
                            }
                            layer.dismiss();
                        }else{
                            showToast(App.instance(),getString(R.string.wrong_pwd));
                        }
                    }else if (v.getId() == R.id.btnCancel){
                        layer.dismiss();
                    }
                },R.id.btnSubmit,R.id.btnCancel).show();
    }
}
