/*
 * Shows and drives one air conditioner, found by the "deviceId" string in the fragment's bundle.
 * refresh copies the unit's ACStatus into the fields state, model, wind, setTem and roomTem, then
 * redraws the power, mode, speed and auto-speed views from them. A click changes one of those
 * fields and sends all of them through AcControl.ac on a pool thread; the result comes back as
 * message 1 or 2 and ends in another refresh. Event bus events redraw the fragment when this unit
 * or the room readings change. An AIR_TABLE unit with no infrared code entry gets a dialog
 * offering to launch an external app, and clicks are blocked until that entry exists.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.Group;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.garlelin.control.event.ACRefreshEvent;
import com.garlelin.control.event.HumTemRefreshEvent;
import com.garlelin.control.handler.control.AcControl;
import com.garlelin.control.handler.control.NoCardHandler;
import com.garlelin.control.handler.control.PowerControl;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.IRStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.AppUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.ToastUtil;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.dev.impl.AirCondition;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;

/**
 * A single onClick serves every button and both power icons, branching on the view id.
 */
public class ACFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Starts at 25 until refresh replaces it with the unit's set temperature, cast to int so a
     * reported 25.7 becomes 25.
     */
    private int setTem=25;
    private Group groupAll;
    private Group groupHumTem;

    private Button btnLow;
    private Button btnMedium;
    private Button btnHigh;
    private Button btnCool;
    private Button btnHeat;
    private Button btnWind;
    private AirCondition airCondition;
    private ImageView ivPowerOn;

    private AppCompatTextView tvRoomTem;
    private AppCompatTextView tvRoomHum;
    private AppCompatTextView tvRunning;
    private TextView tvSetTem;

    /**
     * These three string codes are what createAcControlEntity receives: "open"/"close",
     * "cold"/"hot"/"speed", and "speed_l"/"speed_m"/"speed_h".
     */
    private String state="open";
    private String model="cold";
    private String wind="speed_l";

    private float roomTem;
    private Group groupSetTem;
    /**
     * The speed the unit is actually running at and its auto state ("running", "preStandby" or
     * "Standby"), compared only in refreshState.
     */
    private String realSpeed;
    private String autoSpeed;
    private Switch switchSpeedAuto;

    @Override
    public int getLayoutId(){
        return R.layout.fragment_ac;
    }

    @Override
    public void bundleData(Bundle bundle){
        String acId=bundle.getString("deviceId");
        // Stays null when no unit matches the id, and every later lookup checks for that.
        airCondition = DeviceStore.instance().findAcById(acId);

    }

    @Override
    public void initViews() {
        ImageView ivIncrease = findViewById(R.id.ivIncrease);
        ImageView ivReduce = findViewById(R.id.ivReduce);

        groupAll = findViewById(R.id.groupAll);
        groupHumTem = findViewById(R.id.groupHumTem);
        groupSetTem = findViewById(R.id.groupSetTem);

        // Hides the humidity and temperature group at startup; refreshState only shows it again
        // while this flag is true, though switchSpeedAuto can override it.
        if(!ParamStore.roomTemHumVisible){
            groupHumTem.setVisibility(View.GONE);
        }

        btnLow = findViewById(R.id.btnLow);
        btnMedium = findViewById(R.id.btnMedium);
        btnHigh = findViewById(R.id.btnHigh);
        btnCool = findViewById(R.id.btnCool);
        btnHeat = findViewById(R.id.btnHeat);
        btnWind = findViewById(R.id.btnWind);

        ImageView ivPowerOff = findViewById(R.id.ivPowerOff);
        ivPowerOn = findViewById(R.id.ivPowerOn);

        tvRoomTem = findViewById(R.id.tvRoomTem);
        tvRoomHum = findViewById(R.id.tvRoomHum);
        tvRunning = findViewById(R.id.tvRunning);
        tvSetTem = findViewById(R.id.tvSetTem);

        switchSpeedAuto=findViewById(R.id.switchSpeedAuto);
        // Runs before the listener is attached, so this first setChecked from the stored status
        // does not fire the listener; later calls from refreshState do fire it and write back the
        // same value.
        switchSpeedAuto();
        // Only changes the in-memory auto flag on the unit's status and the switch label; this
        // listener sends no control command.
        switchSpeedAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if(airCondition!=null){
                        ACStatus state = airCondition.getState();
                        if(state!=null){
                            state.setAutoEnable(isChecked);
                            if(isChecked){
                                switchSpeedAuto.setText("风速优化已开启  ");
                            }else{
                                switchSpeedAuto.setText("风速优化已关闭  ");
                            }
                        }
                    }
                }
        );

        btnLow.setOnClickListener(this);
        btnMedium.setOnClickListener(this);
        btnHigh.setOnClickListener(this);
        btnCool.setOnClickListener(this);
        btnHeat.setOnClickListener(this);
        btnWind.setOnClickListener(this);
        ivPowerOff.setOnClickListener(this);
        ivPowerOn.setOnClickListener(this);
        ivReduce.setOnClickListener(this);
        ivIncrease.setOnClickListener(this);

        // Called last so every view field is already bound when refresh draws the status.
        refresh();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The infrared code check runs each time the fragment becomes visible, not just once.
        showSelectCodeDialog();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Dropping the reference makes the next showSelectCodeDialog build a new dialog instead of
        // reusing this dismissed one.
        if(dialogLayer!=null){
            dialogLayer.dismiss();
            dialogLayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The checks run in order: authorization, then card, then infrared code; if any fails, the
        // click returns before any field changes or a command is sent.
        if (!SysState.isAuthorization){
            ToastUtil.showToast(requireContext(),getString(R.string.auth_expires),Toast.LENGTH_LONG);
            return;
        }
        if(!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK,"空调",true)){
            return;
        }
        //判断红外码库
        if(showSelectCodeDialog()){
            return;
        }
        int id = v.getId();
        if(id == R.id.btnLow){
            // The speed limit depends on the current mode; for example, if "speed_h" is not
            // allowed in "hot", the toast shows, wind keeps its old value and no command goes out.
            if(!Util.isInLimitSpeeds(model,"speed_l")){
                showToast(App.instance(),"空调风速已锁定，请联系工作人员");
                return;
            }
            wind="speed_l";
            refreshSpeed();
        }else if(id == R.id.btnMedium){
            if(!Util.isInLimitSpeeds(model,"speed_m")){
                showToast(App.instance(),"空调风速已锁定，请联系工作人员");
                return;
            }
            wind="speed_m";
            refreshSpeed();
        }else if(id == R.id.btnHigh){
            if(!Util.isInLimitSpeeds(model,"speed_h")){
                showToast(App.instance(),"空调风速已锁定，请联系工作人员");
                return;
            }
            wind="speed_h";
            refreshSpeed();
        }else if(id == R.id.btnCool){
            // Mode limits are checked without regard to speed; a rejected mode leaves model
            // unchanged and returns before sending.
            if(!Util.isInLimitModes("cold")){
                showToast(App.instance(),"空调模式已锁定，请联系工作人员");
                return;
            }
            model="cold";
            refreshModel();
        }else if(id == R.id.btnHeat){
            if(!Util.isInLimitModes("hot")){
                showToast(App.instance(),"空调模式已锁定，请联系工作人员");
                return;
            }
            model="hot";
            refreshModel();
        }else if(id == R.id.btnWind){
            if(!Util.isInLimitModes("speed")){
                showToast(App.instance(),"空调模式已锁定，请联系工作人员");
                return;
            }
            model="speed";
            refreshModel();
        }else if(id == R.id.ivIncrease){
            // The pre-increment changes setTem before the check, so a rejected step clamps it to
            // the mode's maximum instead of undoing it; for example, from 30, ++ gives 31, and if
            // 31 is rejected setTem becomes getMaxTem(model).
            if(!Util.isTemEnabled(++setTem, model)){
                showToast(App.instance(), "最高温度已限制");
                setTem = Util.getMaxTem(model);
            }
            tvSetTem.setText(String.valueOf(setTem));
        }else if(id == R.id.ivReduce){
            // The mirror case: a rejected decrement clamps setTem to the mode's minimum.
            if(!Util.isTemEnabled(--setTem, model)){
                showToast(App.instance(), "最低温度已限制");
                setTem = Util.getMinTem(model);
            }
            tvSetTem.setText(String.valueOf(setTem));
        }else if(id == R.id.ivPowerOff){
            // Switching off changes only state; the current model, wind and setTem are still sent
            // with it.
            state="close";
            refreshState();
        }else if(id == R.id.ivPowerOn){
            state="open";
            refreshState();
        }
        // The running indicator is set before the command finishes; handleMsg's refresh later
        // redraws it from the unit's status.
        tvRunning.setText(getString(R.string.ac_running));
        tvRunning.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(),R.mipmap.ic_point_running,null),null,null,null);
        logger.i("小为触摸控制空调指令：开关"+state+"，模式"+model+"，风速"+wind+"，设置温度"+setTem+"，室温"+roomTem);
        // The lambda reads the fields when the pool thread runs it, not at click time, so a quick
        // second click can change what this task sends.
        GlobalThreadPool.getPool().execute(()->
            AcControl.ac(airCondition,null,
                    AcControl.createAcControlEntity(state,model,wind,null,setTem,roomTem),
                    false,false,
                    (success, result) ->{
                        // The result becomes message 2 on success and 1 on failure, and is skipped
                        // when handler is null.
                        if(handler!=null){
                            handler.sendEmptyMessage(success?2:1);
                        }
                    }
            )

        );
    }

    @Override
    public void handleMsg(Message msg) {
        // Only failure shows a toast; both outcomes redraw from the unit's reported status.
        if(msg.what == 1){
            showToast(App.instance(),"空调控制失败，请联系工作人员");
        }
        refresh();
    }

    /**
     * Overwrites every local choice with what the unit reports, so the screen always shows the
     * device's state, not the last click.
     */
    private void refresh() {
        if (airCondition != null) {
            ACStatus status = airCondition.getState();
            state=status.getState();
            setTem= (int) status.getTem();
            roomTem=status.getRoomTem();
            model=status.getModel();
            // A reported mode outside the allowed list is replaced by the default mode, which is
            // also what the next command will send; for example, a unit reporting "hot" when only
            // "cold" is allowed.
            if(!Util.isInLimitModes(model)){
                model= Util.getDefaultMode();
            }
            wind=status.getWind();
            realSpeed=status.getRealSpeed();
            autoSpeed = status.getAutoState();
            refreshTemHum();
            refreshState();
        }
    }

    private void refreshTemHum(){
        //判断空调是否具备室温传感器
        if(Util.isAcContainRoomTem(airCondition)){
            tvRoomTem.setText(String.valueOf(roomTem));
        }else{
            tvRoomTem.setText(String.valueOf(SysState.tem));
        }
        tvRoomHum.setText(String.valueOf(SysState.hum));
    }

    /**
     * 刷新空调状态
     */
    private void refreshState(){
        // Any state other than "open", including "close", takes the powered-off branch.
        if("open".equals(state)){
            groupAll.setVisibility(View.VISIBLE);
            groupSetTem.setVisibility(View.VISIBLE);
            switchSpeedAuto();
            if(ParamStore.roomTemHumVisible){
                groupHumTem.setVisibility(View.VISIBLE);
            }
            ivPowerOn.setVisibility(View.GONE);
            tvSetTem.setText(String.valueOf(setTem));
            // refreshModel runs after groupSetTem is made visible so fan mode can hide it again,
            // and refreshSpeed resets the speed buttons before the auto-speed block below adds its
            // highlight.
            refreshModel();
            refreshSpeed();

            //如果支持温度自动调节
            if(Util.needSetWithRoomTem(airCondition)){
                if("running".equals(autoSpeed)){
                    // When the unit runs at a different speed than the chosen one, the chosen
                    // button stays selected and the real speed's button gets the selected
                    // background; for example, wind speed_l with realSpeed speed_h marks Low as
                    // selected, highlights High and puts the high label in the optimizing text.
                    if(wind.equals(realSpeed)){
                        tvRunning.setText(getString(R.string.ac_running));
                        tvRunning.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(),R.mipmap.ic_point_running,null),null,null,null);
                    }else{
                        // Falls back to the low label if realSpeed matches none of the three
                        // codes.
                        String str=getString(R.string.low);
                        if("speed_h".equals(realSpeed)){
                            str=getString(R.string.high);
                            btnHigh.setBackgroundResource(R.drawable.shape_bg_corner_selected);
                        }else if("speed_m".equals(realSpeed)){
                            str=getString(R.string.medium);
                            btnMedium.setBackgroundResource(R.drawable.shape_bg_corner_selected);
                        }else if("speed_l".equals(realSpeed)){
                            str=getString(R.string.low);
                            btnLow.setBackgroundResource(R.drawable.shape_bg_corner_selected);
                        }
                        tvRunning.setText(String.format(getString(R.string.ac_optimizing),str));
                        tvRunning.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(),R.mipmap.ic_point_running,null),null,null,null);
                    }
                }else if("preStandby".equals(autoSpeed)){
                    tvRunning.setText(getString(R.string.ac_pre_standby));
                    tvRunning.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(),R.mipmap.ic_point_pre_standby,null),null,null,null);
                }else if("Standby".equals(autoSpeed)){
                    tvRunning.setText(getString(R.string.ac_standby));
                    tvRunning.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(),R.mipmap.ic_point_standing,null),null,null,null);
                }
            }
        }else{
            // Powered off shows only the power-on icon; the auto switch and room readings are
            // hidden too.
            groupAll.setVisibility(View.GONE);
            groupSetTem.setVisibility(View.GONE);
            groupHumTem.setVisibility(View.GONE);
            switchSpeedAuto.setVisibility(View.GONE);
            ivPowerOn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新模式
     */
    private void refreshModel(){
        // An unknown model matches no case, so the previous button selection stays as it was.
        switch (model){
            case "cold":
                btnCool.setSelected(true);
                btnHeat.setSelected(false);
                btnWind.setSelected(false);
                groupSetTem.setVisibility(View.VISIBLE);
                switchSpeedAuto();
                break;
            case "hot":
                btnCool.setSelected(false);
                btnHeat.setSelected(true);
                btnWind.setSelected(false);
                groupSetTem.setVisibility(View.VISIBLE);
                switchSpeedAuto();
                break;
            case "speed":
                btnCool.setSelected(false);
                btnHeat.setSelected(false);
                btnWind.setSelected(true);
                groupSetTem.setVisibility(View.GONE);
                switchSpeedAuto();
                // Hides the switch after switchSpeedAuto, so fan mode never shows it, whatever the
                // master rules say.
                switchSpeedAuto.setVisibility(View.GONE);
                break;
        }
    }
    private void switchSpeedAuto(){
        //判断是否支持根据室温自动调节
        if(Util.needSetWithRoomTem(airCondition) && airCondition!=null) {
            Device device = airCondition.getDevice();
            if(device!=null){
                //自动优化开关显示处理
                if("0".equals(device.getBelongMaster())){
                    if(!SysState.isMaster){
                        switchSpeedAuto.setVisibility(View.VISIBLE);
                        groupHumTem.setVisibility(View.VISIBLE);
                    }else{
                        switchSpeedAuto.setVisibility(View.GONE);
                        groupHumTem.setVisibility(View.GONE);
                    }
                }else{
                    if(SysState.isMaster){
                        groupHumTem.setVisibility(View.VISIBLE);
                        switchSpeedAuto.setVisibility(View.VISIBLE);
                    }else{
                        groupHumTem.setVisibility(View.GONE);
                        switchSpeedAuto.setVisibility(View.GONE);
                    }
                }
                // Syncs the switch and its label with the status flag; after the listener is
                // attached this also fires it.
                ACStatus state = airCondition.getState();
                if(state!=null){
                    if(state.isAutoEnable()){
                        switchSpeedAuto.setChecked(true);
                        switchSpeedAuto.setText("风速优化已开启  ");
                    }else{
                        switchSpeedAuto.setChecked(false);
                        switchSpeedAuto.setText("风速优化已关闭  ");
                    }
                }
            }
        }

    }

    /**
     * 刷新风速
     */
    private void refreshSpeed(){
        // Clears any real-speed highlight that refreshState drew earlier before marking the chosen
        // speed.
        btnLow.setBackgroundResource(R.drawable.selector_bg_corner);
        btnMedium.setBackgroundResource(R.drawable.selector_bg_corner);
        btnHigh.setBackgroundResource(R.drawable.selector_bg_corner);
        // An unrecognised wind code leaves the selected states unchanged.
        switch (wind){
            case "speed_l":
                btnLow.setSelected(true);
                btnMedium.setSelected(false);
                btnHigh.setSelected(false);
                break;
            case "speed_m":
                btnLow.setSelected(false);
                btnMedium.setSelected(true);
                btnHigh.setSelected(false);
                break;
            case "speed_h":
                btnLow.setSelected(false);
                btnMedium.setSelected(false);
                btnHigh.setSelected(true);
                break;
        }
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ACRefreshEvent event) {
        // Compares by reference, so refresh events for other air conditioners are ignored.
        if (event.getAirCondition() == airCondition) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(HumTemRefreshEvent event) {
        // Room readings are redrawn on every such event, whichever unit this fragment shows.
        refreshTemHum();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Kept between shows so repeat prompts reuse one dialog; onSupportInvisible clears it.
     */
    private DialogLayer dialogLayer;
    /**
     * 未配置红外码库时显示配置弹窗
     * @return 是否显示弹窗
     */
    private boolean showSelectCodeDialog(){
        // Returns true only when the prompt is shown: the unit exists, its code is "AIR_TABLE" and
        // IRStore has no entry for its id.
        Device device = airCondition == null ? null : airCondition.getDevice();
        if(null == device){
            return false;
        }
        if(!"AIR_TABLE".equals(device.getDeviceCode())){
            return false;
        }
        //如果已经存在
        if(null != IRStore.instance().findEtDeviceAC(device.getId())){
            return false;
        }
        // The click handler captures the device from when the dialog was first built, because
        // later calls only call show again.
        if (dialogLayer==null){
            dialogLayer = AnyLayer.dialog();
            dialogLayer
                    .contentView(R.layout.dialog_confirm)
                    .cancelableOnClickKeyBack(true)
                    .outsideInterceptTouchEvent(true)
                    .bindData(layer -> {
                        TextView tvTitle = layer.getView(R.id.tvTitle);
                        TextView tvContent = layer.getView(R.id.tvTip);
                        tvTitle.setText("红外码配置");
                        tvContent.setText("未配置空调红外码库，是否前往配置？");
                    })
                    .onClick(((layer, view) -> {
                        int id = view.getId();
                        if(id == R.id.btnCancel){
                            layer.dismiss();
                        }else if( id == R.id.btnSubmit){
                            List<ControlDevice> controlDeviceList = device.getControlDevices();
                            // Uses the first control device's 485 address; a non-numeric address
                            // throws inside the try and is only logged, and the dialog stays open
                            // because submit never dismisses it.
                            if(!controlDeviceList.isEmpty()){
                                String address485 = controlDeviceList.get(0).getAddress485();
                                try {
                                    gotoSelectCode(Integer.parseInt(address485),device.getCodeLibrary());
                                }catch (Exception e){
                                    logger.e(e);
                                }
                            }
                        }
                    }),R.id.btnCancel,R.id.btnSubmit)
                    .show();
        }else{
            dialogLayer.show();
        }
        return true;
    }
    private void gotoSelectCode(int address,String codeLibrary) {
        // The external app must be installed; if not, a toast reports it and nothing launches.
        if(AppUtil.checkAppInstalled("com.garlelin.myhongwaidemo")){
            try {
                // Expects codeLibrary as "brand/model"; a value with no slash makes index 1 throw,
                // and a null value fails on split, both caught and shown as a toast.
                String brand = codeLibrary.split("/")[0];
                String model = codeLibrary.split("/")[1];
                // 获取Intent对象
                Intent intent = new Intent();
                intent.putExtra("deviceType","AIR_TABLE");
                intent.putExtra("brand",brand);
                intent.putExtra("model",model);
                intent.putExtra("infraCode",address);
                // 设置ComponentName参数1:packagename参数2:MainActivity路径
                ComponentName cn = new ComponentName("com.garlelin.myhongwaidemo", "com.garlelin.myhongwaidemo.MainActivity");
                intent.setComponent(cn);
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.instance().startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast(requireActivity(),"启动红外码选择应用失败:error = "+e.getMessage(),Toast.LENGTH_LONG);
            }
        }else{
            ToastUtil.showToast(requireActivity(),"未安装红外码选择应用",Toast.LENGTH_LONG);
        }
    }
}
