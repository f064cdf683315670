/*
 * Backs a device-detection screen. It turns the per-type module lists held by CreateHelper into a
 * side list of type rows, loads the list for the chosen row into a module adapter, and maps a
 * chosen module to a detail activity. A plain string type key ties these paths together: the key
 * getBrands stores with setType is the one setModuleAdapterNewData, notifyBrandAdapter and
 * getIntent's "type" extra compare against. detectEventTTS speaks poll events and, for some
 * broadcast key panels, asks CreateHelper to create a module. The presenter keeps no fields and
 * re-reads CreateHelper and ConfigHelper on each call.
 */
package com.garlelin.housekeeper.launcher.mvp.ptr;

import android.content.Context;
import android.content.Intent;

import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.bean.RecyclerItem;
import com.garlelin.control.event.DetectEvent;
import com.garlelin.control.handler.debug.ConfigHelper;
import com.garlelin.control.handler.debug.CreateHelper;
import com.garlelin.housekeeper.launcher.activity.ActuatorActivity;
import com.garlelin.housekeeper.launcher.activity.AirConditionerActivity;
import com.garlelin.housekeeper.launcher.activity.InfraredActivity;
import com.garlelin.housekeeper.launcher.activity.KeyPanelActivity;
import com.garlelin.housekeeper.launcher.activity.MotorActivity;
import com.garlelin.housekeeper.launcher.activity.PwmActuatorActivity;
import com.garlelin.housekeeper.launcher.activity.SensorActivity;
import com.garlelin.housekeeper.launcher.activity.SensorGwActivity;
import com.garlelin.housekeeper.launcher.adapter.BrandAdapter;
import com.garlelin.housekeeper.launcher.adapter.ModuleAdapter;
import com.garlelin.housekeeper.launcher.mvp.contract.DetectContract;
import com.garlelin.sdk.base.mvp.BasePtr;
import com.garlelin.serialport.module.IAirConditioner;
import com.garlelin.serialport.module.IKeyPanel;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.IPollModule;
import com.garlelin.serialport.module.impl.ActuatorPWMGarlelin;
import com.garlelin.serialport.module.impl.ActuatorGarlelin;
import com.garlelin.serialport.module.impl.AirConditionerA6;
import com.garlelin.serialport.module.impl.AirConditionerAiShang;
import com.garlelin.serialport.module.impl.AirConditionerB544;
import com.garlelin.serialport.module.impl.AirConditionerBW;
import com.garlelin.serialport.module.impl.AirConditionerBanYin;
import com.garlelin.serialport.module.impl.AirConditionerEK224;
import com.garlelin.serialport.module.impl.AirConditionerHaiLin;
import com.garlelin.serialport.module.impl.AirConditionerKongGang;
import com.garlelin.serialport.module.impl.AirConditionerLaFei;
import com.garlelin.serialport.module.impl.AirConditionerLaFeiD8VRV;
import com.garlelin.serialport.module.impl.AirConditionerLaFeiG1;
import com.garlelin.serialport.module.impl.AirConditionerLaFeiVRV;
import com.garlelin.serialport.module.impl.AirConditionerLvHua;
import com.garlelin.serialport.module.impl.AirConditionerMcw;
import com.garlelin.serialport.module.impl.AirConditionerMideaMJV;
import com.garlelin.serialport.module.impl.AirConditionerOcy;
import com.garlelin.serialport.module.impl.AirConditionerSH;
import com.garlelin.serialport.module.impl.AirConditionerTeLing;
import com.garlelin.serialport.module.impl.AirConditionerTianJia;
import com.garlelin.serialport.module.impl.AirConditionerWeiTe;
import com.garlelin.serialport.module.impl.AirConditionerWlank;
import com.garlelin.serialport.module.impl.AirConditionerYKC;
import com.garlelin.serialport.module.impl.AirConditionerYiLin;
import com.garlelin.serialport.module.impl.InfraredGarlelin;
import com.garlelin.serialport.module.impl.KeyPanelBW;
import com.garlelin.serialport.module.impl.KeyPanelBWBroad;
import com.garlelin.serialport.module.impl.KeyPanelGra;
import com.garlelin.serialport.module.impl.KeyPanelGraBroad;
import com.garlelin.serialport.module.impl.KeyPanelJiaPu;
import com.garlelin.serialport.module.impl.KeyPanelJiaPuBroad;
import com.garlelin.serialport.module.impl.KeyPanelKongGang;
import com.garlelin.serialport.module.impl.KeyPanelLaFei;
import com.garlelin.serialport.module.impl.KeyPanelLaFeiBroad;
import com.garlelin.serialport.module.impl.KeyPanelLvHua;
import com.garlelin.serialport.module.impl.KeyPanelLvHuaBroad;
import com.garlelin.serialport.module.impl.KeyPanelOcy;
import com.garlelin.serialport.module.impl.KeyPanelOcyBroad;
import com.garlelin.serialport.module.impl.KeyPanelSH;
import com.garlelin.serialport.module.impl.KeyPanelSHBroad;
import com.garlelin.serialport.module.impl.KeyPanelTox;
import com.garlelin.serialport.module.impl.KeyPanelToxBroad;
import com.garlelin.serialport.module.impl.MotorA9;
import com.garlelin.serialport.module.impl.MotorAok;
import com.garlelin.serialport.module.impl.MotorAutoRail;
import com.garlelin.serialport.module.impl.MotorChuangMing;
import com.garlelin.serialport.module.impl.MotorDooYa;
import com.garlelin.serialport.module.impl.MotorHunterDouglas;
import com.garlelin.serialport.module.impl.MotorMakSeal;
import com.garlelin.serialport.module.impl.MotorNova;
import com.garlelin.serialport.module.impl.MotorWistar;
import com.garlelin.serialport.module.impl.MotorZL8205BoFu;
import com.garlelin.serialport.module.impl.SensorGwGarlelin;
import com.garlelin.serialport.module.impl.SensorGarlelin;
import com.garlelin.serialport.module.impl.SensorZeTai;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter side of DetectContract, typed to its view through BasePtr. The methods here return
 * data or update adapters the caller passes in, rather than holding any of their own. Changing a
 * type key string in one method without changing it in the others breaks the link between the side
 * list, the module list and the detail screens.
 */
public class DetectPtr extends BasePtr<DetectContract.View> implements DetectContract.Ptr {

    /**
     * Left empty because nothing is cached: the methods below read CreateHelper and ConfigHelper
     * at call time, so there is nothing to prepare before the first call.
     */
    @Override
    protected void initialize() {

    }

    /**
     * Maps a module object to the activity that shows it, picking the branch by its class through
     * an instanceof chain. The first matching branch wins, so a class that extended one tested
     * earlier would be routed by the earlier branch. The "position" extra is the module's index in
     * the CreateHelper list for its kind, and it reaches the receiving activity as an int extra.
     */
    @Override
    public Intent getIntent(Context context, IModule iModule) {
        // Stays null when no branch matches, which includes a null iModule because instanceof is
        // false for null. Callers need to test the result for null before using it.
        Intent intent = null;
        // The four own-device branches pass only "position" and no "type" extra, unlike the
        // branches below, which also tell their shared activity which kind of module it received.
        if (iModule instanceof SensorGwGarlelin) {
            intent = new Intent(context, SensorGwActivity.class);
            // indexOf compares with equals, so position is the index of the first entry equal to
            // this module, or -1 when the list holds none. For example, if getSensorGwPovodos()
            // returns [a, b] and iModule is b, the extra is 1.
            intent.putExtra("position", CreateHelper.getSensorGwPovodos().indexOf(iModule));
        } else if (iModule instanceof ActuatorGarlelin) {
            intent = new Intent(context, ActuatorActivity.class);
            intent.putExtra("position", CreateHelper.getActuatorPovodos().indexOf(iModule));
        } else if (iModule instanceof ActuatorPWMGarlelin) {
            intent = new Intent(context, PwmActuatorActivity.class);
            intent.putExtra("position", CreateHelper.getActuatorPovodos().indexOf(iModule));
        } else if (iModule instanceof InfraredGarlelin) {
            intent = new Intent(context, InfraredActivity.class);
            intent.putExtra("position", CreateHelper.getInfraredPovodos().indexOf(iModule));
        } else if (iModule instanceof KeyPanelLaFei) {
            intent = new Intent(context, KeyPanelActivity.class);
            intent.putExtra("position", CreateHelper.getKeyPanelLaFeis().indexOf(iModule));
            // This "type" string is the same key getBrands stores with setType and detectEventTTS
            // passes to ConfigHelper.checkAddressEnable, so renaming it means renaming it in all
            // of those places together.
            intent.putExtra("type", "拉菲开关");
        } else if (iModule instanceof KeyPanelSH) {
            intent = new Intent(context, KeyPanelActivity.class);
            intent.putExtra("position", CreateHelper.getKeyPanelSHs().indexOf(iModule));
            intent.putExtra("type", "尚惠开关");
        } else if (iModule instanceof KeyPanelBW) {
            intent = new Intent(context, KeyPanelActivity.class);
            intent.putExtra("position", CreateHelper.getKeyPanelBWs().indexOf(iModule));
            intent.putExtra("type", "邦威开关");
        } else if (iModule instanceof KeyPanelGra) {
            intent = new Intent(context, KeyPanelActivity.class);
            intent.putExtra("position", CreateHelper.getKeyPanelGras().indexOf(iModule));
            intent.putExtra("type", "KeyPanel_GRA");
        } else if (iModule instanceof KeyPanelJiaPu) {
            intent = new Intent(context, KeyPanelActivity.class);
            intent.putExtra("position", CreateHelper.getKeyPanelJiaPus().indexOf(iModule));
            intent.putExtra("type", "佳普开关模块");
        } else if (iModule instanceof KeyPanelKongGang) {
            intent = new Intent(context, KeyPanelActivity.class);
            intent.putExtra("position", CreateHelper.getKeyPanelKongGangs().indexOf(iModule));
            intent.putExtra("type", "KeyPanel_KongGang");
        } else if (iModule instanceof KeyPanelLvHua) {
            intent = new Intent(context, KeyPanelActivity.class);
            intent.putExtra("position", CreateHelper.getKeyPanelLvHuas().indexOf(iModule));
            intent.putExtra("type", "绿华485开关");
        } else if (iModule instanceof KeyPanelOcy) {
            intent = new Intent(context, KeyPanelActivity.class);
            intent.putExtra("position", CreateHelper.getKeyPanelOCYs().indexOf(iModule));
            intent.putExtra("type", "欧创源开关");
        } else if (iModule instanceof KeyPanelTox) {
            intent = new Intent(context, KeyPanelActivity.class);
            intent.putExtra("position", CreateHelper.getKeyPanelTOXs().indexOf(iModule));
            intent.putExtra("type", "TOX开关面板");
        } else if (iModule instanceof MotorDooYa) {
            intent = new Intent(context, MotorActivity.class);
            intent.putExtra("position", CreateHelper.getMotorDooYas().indexOf(iModule));
            intent.putExtra("type", "MotorDooYa");
        } else if (iModule instanceof MotorAok) {
            intent = new Intent(context, MotorActivity.class);
            intent.putExtra("position", CreateHelper.getMotorAoks().indexOf(iModule));
            intent.putExtra("type", "MotorAOK");
        } else if (iModule instanceof MotorAutoRail) {
            intent = new Intent(context, MotorActivity.class);
            intent.putExtra("position", CreateHelper.getMotorAutoRails().indexOf(iModule));
            intent.putExtra("type", "MotorAutoRail");
        } else if (iModule instanceof MotorA9) {
            intent = new Intent(context, MotorActivity.class);
            intent.putExtra("position", CreateHelper.getMotorA9s().indexOf(iModule));
            intent.putExtra("type", "MotorA9");
        } else if (iModule instanceof MotorZL8205BoFu) {
            intent = new Intent(context, MotorActivity.class);
            intent.putExtra("position", CreateHelper.getMotorZL8205BoFus().indexOf(iModule));
            intent.putExtra("type", "MotorZL8205BoFu");
        } else if (iModule instanceof MotorChuangMing) {
            intent = new Intent(context, MotorActivity.class);
            intent.putExtra("position", CreateHelper.getMotorChuangMings().indexOf(iModule));
            intent.putExtra("type", "MotorChuangMing");
        } else if (iModule instanceof MotorNova) {
            intent = new Intent(context, MotorActivity.class);
            intent.putExtra("position", CreateHelper.getMotorNovas().indexOf(iModule));
            intent.putExtra("type", "MotorNova");
        } else if (iModule instanceof MotorWistar) {
            intent = new Intent(context, MotorActivity.class);
            intent.putExtra("position", CreateHelper.getMotorWistars().indexOf(iModule));
            intent.putExtra("type", "MotorWistar");
        } else if (iModule instanceof MotorMakSeal) {
            intent = new Intent(context, MotorActivity.class);
            // The class tested here is MotorMakSeal while the list getter and key are spelled with
            // "Mark". The key "MotorMarkSeal" is the one getBrands, setModuleAdapterNewData and
            // notifyBrandAdapter match, so it has to stay as written.
            intent.putExtra("position", CreateHelper.getMotorMarkSeals().indexOf(iModule));
            intent.putExtra("type", "MotorMarkSeal");
        } else if (iModule instanceof MotorHunterDouglas) {
            intent = new Intent(context, MotorActivity.class);
            intent.putExtra("position", CreateHelper.getMotorHunterDouglass().indexOf(iModule));
            intent.putExtra("type", "MotorHunterDouglas");
        } else if (iModule instanceof SensorGarlelin) {
            intent = new Intent(context, SensorActivity.class);
            intent.putExtra("position", CreateHelper.getSensorPovodos().indexOf(iModule));
            intent.putExtra("type", "Sensor_Garlelin");
        } else if (iModule instanceof SensorZeTai) {
            intent = new Intent(context, SensorActivity.class);
            intent.putExtra("position", CreateHelper.getSensorZeTais().indexOf(iModule));
            intent.putExtra("type", "Sensor_ZeTai");
        } else if (iModule instanceof AirConditionerLaFei) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerLaFeis().indexOf(iModule));
            intent.putExtra("type", "拉菲空调面板");
        } else if (iModule instanceof AirConditionerLaFeiD8VRV) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerLaFeiD8VRVs().indexOf(iModule));
            intent.putExtra("type", "AirConditionerLaFeiD8VRV");
        } else if (iModule instanceof AirConditionerLaFeiVRV) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerLaFeiVRVs().indexOf(iModule));
            intent.putExtra("type", "拉斐VRV温控器");
        } else if (iModule instanceof AirConditionerLaFeiG1) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerLaFeiG1s().indexOf(iModule));
            intent.putExtra("type", "AirConditionerLaFeiG1");
        } else if (iModule instanceof AirConditionerSH) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerSHs().indexOf(iModule));
            intent.putExtra("type", "尚惠485面板");
        } else if (iModule instanceof AirConditionerA6) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerA6s().indexOf(iModule));
            intent.putExtra("type", "A6温控器");
        } else if (iModule instanceof AirConditionerAiShang) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerAiShangs().indexOf(iModule));
            intent.putExtra("type", "爱尚温控器");
        } else if (iModule instanceof AirConditionerB544) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerB544s().indexOf(iModule));
            intent.putExtra("type", "AirConditioner_B544");
        } else if (iModule instanceof AirConditionerBanYin) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerBanYins().indexOf(iModule));
            intent.putExtra("type", "半隐温控器");
        } else if (iModule instanceof AirConditionerBW) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerBWs().indexOf(iModule));
            intent.putExtra("type", "邦威空调面板");
        } else if (iModule instanceof AirConditionerEK224) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerEK224s().indexOf(iModule));
            intent.putExtra("type", "ek224空调面板");
        } else if (iModule instanceof AirConditionerHaiLin) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerHaiLins().indexOf(iModule));
            intent.putExtra("type", "hailin空调面板");
        } else if (iModule instanceof AirConditionerKongGang) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerKongGangs().indexOf(iModule));
            intent.putExtra("type", "ACPanel_KongGang");
        } else if (iModule instanceof AirConditionerLvHua) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerLvHuas().indexOf(iModule));
            intent.putExtra("type", "绿华空调面板");
        } else if (iModule instanceof AirConditionerMcw) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerMcws().indexOf(iModule));
            intent.putExtra("type", "麦克维尔空调面板");
        } else if (iModule instanceof AirConditionerMideaMJV) {
            intent = new Intent(context, AirConditionerActivity.class);
            // The class tested here and the list getter carry different model suffixes. The
            // position is the module's index in the list that getter returns, or -1 when the
            // module is absent. The key matches the one getBrands gives that list's row.
            intent.putExtra("position", CreateHelper.getAirconditionerMideaKJRs().indexOf(iModule));
            intent.putExtra("type", "Midea_KJR");
        } else if (iModule instanceof AirConditionerOcy) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerOCYs().indexOf(iModule));
            intent.putExtra("type", "AirConditioner_OCY");
        } else if (iModule instanceof AirConditionerTeLing) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerTeLings().indexOf(iModule));
            intent.putExtra("type", "特灵空调面板");
        } else if (iModule instanceof AirConditionerWeiTe) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerWeiTes().indexOf(iModule));
            intent.putExtra("type", "WT_8905");
        } else if (iModule instanceof AirConditionerTianJia) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerTianJias().indexOf(iModule));
            intent.putExtra("type", "天加温控器");
        } else if (iModule instanceof AirConditionerWlank) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerWlanks().indexOf(iModule));
            intent.putExtra("type", "WLANK温控器");
        } else if (iModule instanceof AirConditionerYiLin) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerYiLins().indexOf(iModule));
            intent.putExtra("type", "亿林温控器");
        } else if (iModule instanceof AirConditionerYKC) {
            intent = new Intent(context, AirConditionerActivity.class);
            intent.putExtra("position", CreateHelper.getAirconditionerYKCs().indexOf(iModule));
            intent.putExtra("type", "亿科成温控器");
        }
        // Only one branch can run, so the returned intent carries at most one "position" extra and
        // one "type" extra.
        return intent;
    }

    /**
     * Builds the side-list rows in a fixed order: the all-devices row, the own-device row, then
     * key panels, motors, air-conditioner panels, floor heating, card readers and the sensor row.
     * Apart from the all-devices row, a row is added only when its list is non-null and non-empty,
     * so the result grows and shrinks with what CreateHelper holds. moduleType marks as checked
     * the row whose key equals it.
     */
    @Override
    public List<RecyclerItem> getBrands(String moduleType) {
        // A fresh list is built on each call and nothing is kept between calls, so the caller owns
        // the result.
        List<RecyclerItem> data = new ArrayList<>();
        // Added unconditionally, so the result has at least one row even when every per-type list
        // is null or empty.
        RecyclerItem treeNodeALl = new RecyclerItem(0, "全部设备");
        treeNodeALl.setType("all");
        // Putting the literal first makes the comparison false for a null moduleType instead of
        // throwing, so a null key returns rows with none checked. The rows below use the same
        // pattern.
        treeNodeALl.setChecked("all".equals(moduleType));
        // The count comes from getAllModulesCount() and the online count from getOnlineCount with
        // the all key. Both are separate calls from the per-type sizes below, and nothing here
        // makes them equal the sum of the rows shown.
        treeNodeALl.setCount(CreateHelper.getAllModulesCount());
        treeNodeALl.setOnlineCount(CreateHelper.getOnlineCount("all"));
        data.add(treeNodeALl);
        //自有设备
        if ((CreateHelper.getSensorGwPovodos() != null && !CreateHelper.getSensorGwPovodos().isEmpty())
                || (CreateHelper.getActuatorPovodos() != null && !CreateHelper.getActuatorPovodos().isEmpty())
                || (CreateHelper.getSensorPovodos() != null && !CreateHelper.getSensorPovodos().isEmpty())
                || (CreateHelper.getInfraredPovodos() != null && !CreateHelper.getInfraredPovodos().isEmpty())) {
            // The own-device row appears if any of the four lists tested above has entries. Its
            // count comes from getAllGarlelinModules(), not from those four lists.
            RecyclerItem treeNodeGarlelin = new RecyclerItem(0, "自有设备");
            // setModuleAdapterNewData and notifyBrandAdapter match this key to load and refresh
            // the own-device list.
            treeNodeGarlelin.setType("garlelin");
            treeNodeGarlelin.setChecked("garlelin".equals(moduleType));
            treeNodeGarlelin.setCount(CreateHelper.getAllGarlelinModules().size());
            treeNodeGarlelin.setOnlineCount(CreateHelper.getOnlineCount("garlelin"));
            data.add(treeNodeGarlelin);
        }
        //开关面板
        if (CreateHelper.getKeyPanelLaFeis() != null && !CreateHelper.getKeyPanelLaFeis().isEmpty()) {
            // The second constructor argument is the visible label and setType holds the key. The
            // two are separate strings, and in this class only the key is ever compared, so the
            // label and key can differ, as they do for several rows.
            RecyclerItem treeNodekeyPanelLaFei = new RecyclerItem(3, "拉斐-开关面板");
            treeNodekeyPanelLaFei.setChecked("拉菲开关".equals(moduleType));
            treeNodekeyPanelLaFei.setType("拉菲开关");
            // The count is the list size at the moment of building. Later changes to the list show
            // only after getBrands runs again, or after notifyBrandAdapter for the keys it
            // refreshes.
            treeNodekeyPanelLaFei.setCount(CreateHelper.getKeyPanelLaFeis().size());
            // This row and one other among the key-panel rows set an online count; the rest set
            // only a count.
            treeNodekeyPanelLaFei.setOnlineCount(CreateHelper.getOnlineCount("拉菲开关"));
            data.add(treeNodekeyPanelLaFei);
        }
        if (CreateHelper.getKeyPanelSHs() != null && !CreateHelper.getKeyPanelSHs().isEmpty()) {
            // No online count is set here, so this row keeps whatever value RecyclerItem starts
            // with for that field.
            RecyclerItem treeNodekeyPanelSH = new RecyclerItem(3, "尚慧-开关面板");
            treeNodekeyPanelSH.setChecked("尚惠开关".equals(moduleType));
            treeNodekeyPanelSH.setType("尚惠开关");
            treeNodekeyPanelSH.setCount(CreateHelper.getKeyPanelSHs().size());
            data.add(treeNodekeyPanelSH);
        }
        if (CreateHelper.getKeyPanelBWs() != null && !CreateHelper.getKeyPanelBWs().isEmpty()) {
            RecyclerItem treeNodekeyPanelBW = new RecyclerItem(3, "邦威-开关面板");
            treeNodekeyPanelBW.setChecked("邦威开关".equals(moduleType));
            treeNodekeyPanelBW.setType("邦威开关");
            treeNodekeyPanelBW.setCount(CreateHelper.getKeyPanelBWs().size());
            data.add(treeNodekeyPanelBW);
        }
        if (CreateHelper.getKeyPanelGras() != null && !CreateHelper.getKeyPanelGras().isEmpty()) {
            RecyclerItem treeNodekeyPanelGra = new RecyclerItem(3, "吉朗-开关面板");
            treeNodekeyPanelGra.setChecked("KeyPanel_GRA".equals(moduleType));
            treeNodekeyPanelGra.setType("KeyPanel_GRA");
            treeNodekeyPanelGra.setCount(CreateHelper.getKeyPanelGras().size());
            data.add(treeNodekeyPanelGra);
        }
        if (CreateHelper.getKeyPanelJiaPus() != null && !CreateHelper.getKeyPanelJiaPus().isEmpty()) {
            RecyclerItem treeNodekeyPanelJiaPu = new RecyclerItem(3, "佳普-开关面板");
            treeNodekeyPanelJiaPu.setChecked("佳普开关模块".equals(moduleType));
            treeNodekeyPanelJiaPu.setType("佳普开关模块");
            treeNodekeyPanelJiaPu.setCount(CreateHelper.getKeyPanelJiaPus().size());
            data.add(treeNodekeyPanelJiaPu);
        }
        if (CreateHelper.getKeyPanelKongGangs() != null && !CreateHelper.getKeyPanelKongGangs().isEmpty()) {
            RecyclerItem treeNodekeyPanelKongGang = new RecyclerItem(3, "空港-开关面板");
            treeNodekeyPanelKongGang.setChecked("KeyPanel_KongGang".equals(moduleType));
            treeNodekeyPanelKongGang.setType("KeyPanel_KongGang");
            treeNodekeyPanelKongGang.setCount(CreateHelper.getKeyPanelKongGangs().size());
            // This is the second key-panel row with an online count, and notifyBrandAdapter
            // refreshes both its count and its online count.
            treeNodekeyPanelKongGang.setOnlineCount(CreateHelper.getOnlineCount("KeyPanel_KongGang"));
            data.add(treeNodekeyPanelKongGang);
        }
        if (CreateHelper.getKeyPanelLvHuas() != null && !CreateHelper.getKeyPanelLvHuas().isEmpty()) {
            RecyclerItem treeNodekeyPanelLvHua = new RecyclerItem(3, "绿华-开关面板");
            treeNodekeyPanelLvHua.setChecked("绿华485开关".equals(moduleType));
            treeNodekeyPanelLvHua.setType("绿华485开关");
            treeNodekeyPanelLvHua.setCount(CreateHelper.getKeyPanelLvHuas().size());
            data.add(treeNodekeyPanelLvHua);
        }
        if (CreateHelper.getKeyPanelOCYs() != null && !CreateHelper.getKeyPanelOCYs().isEmpty()) {
            RecyclerItem treeNodekeyPanelOCY = new RecyclerItem(3, "欧创源-开关面板");
            treeNodekeyPanelOCY.setChecked("欧创源开关".equals(moduleType));
            treeNodekeyPanelOCY.setType("欧创源开关");
            treeNodekeyPanelOCY.setCount(CreateHelper.getKeyPanelOCYs().size());
            data.add(treeNodekeyPanelOCY);
        }
        if (CreateHelper.getKeyPanelTOXs() != null && !CreateHelper.getKeyPanelTOXs().isEmpty()) {
            RecyclerItem treeNodekeyPanelTOX = new RecyclerItem(3, "TOX-开关面板");
            treeNodekeyPanelTOX.setChecked("TOX开关面板".equals(moduleType));
            treeNodekeyPanelTOX.setType("TOX开关面板");
            treeNodekeyPanelTOX.setCount(CreateHelper.getKeyPanelTOXs().size());
            data.add(treeNodekeyPanelTOX);
        }
        //电机
        if (CreateHelper.getMotorDooYas() != null && !CreateHelper.getMotorDooYas().isEmpty()) {
            // Motor rows start here. Only the first two motor rows set an online count in this
            // method.
            RecyclerItem treeNodeMotorDooYa = new RecyclerItem(4, "杜亚-窗帘电机");
            treeNodeMotorDooYa.setChecked("MotorDooYa".equals(moduleType));
            treeNodeMotorDooYa.setType("MotorDooYa");
            treeNodeMotorDooYa.setCount(CreateHelper.getMotorDooYas().size());
            treeNodeMotorDooYa.setOnlineCount(CreateHelper.getOnlineCount("MotorDooYa"));
            data.add(treeNodeMotorDooYa);
        }
        if (CreateHelper.getMotorAoks() != null && !CreateHelper.getMotorAoks().isEmpty()) {
            // For example, with moduleType equal to this row's key and three entries in
            // getMotorAoks(), the row is added checked with count 3 and with the online count
            // getOnlineCount returns for that key.
            RecyclerItem treeNodeMotorAok = new RecyclerItem(5, "奥科-窗帘电机");
            treeNodeMotorAok.setChecked("MotorAOK".equals(moduleType));
            treeNodeMotorAok.setType("MotorAOK");
            treeNodeMotorAok.setCount(CreateHelper.getMotorAoks().size());
            treeNodeMotorAok.setOnlineCount(CreateHelper.getOnlineCount("MotorAOK"));
            data.add(treeNodeMotorAok);
        }
        // From here to the end of the motor rows, no online count is set at build time. For
        // several of these keys, notifyBrandAdapter later sets both figures when it refreshes.
        if (CreateHelper.getMotorA9s() != null && !CreateHelper.getMotorA9s().isEmpty()) {
            RecyclerItem treeNodeMotorA9 = new RecyclerItem(5, "A9-窗帘电机");
            treeNodeMotorA9.setChecked("MotorA9".equals(moduleType));
            treeNodeMotorA9.setType("MotorA9");
            treeNodeMotorA9.setCount(CreateHelper.getMotorA9s().size());
            data.add(treeNodeMotorA9);
        }
        if (CreateHelper.getMotorChuangMings() != null && !CreateHelper.getMotorChuangMings().isEmpty()) {
            RecyclerItem treeNodeMotorChuangMing = new RecyclerItem(5, "创明-窗帘电机");
            treeNodeMotorChuangMing.setChecked("MotorChuangMing".equals(moduleType));
            treeNodeMotorChuangMing.setType("MotorChuangMing");
            treeNodeMotorChuangMing.setCount(CreateHelper.getMotorChuangMings().size());
            data.add(treeNodeMotorChuangMing);
        }
        if (CreateHelper.getMotorHunterDouglass() != null && !CreateHelper.getMotorHunterDouglass().isEmpty()) {
            RecyclerItem treeNodeMotorHunterDouglas = new RecyclerItem(5, "亨特道格拉斯-窗帘电机");
            treeNodeMotorHunterDouglas.setChecked("MotorHunterDouglas".equals(moduleType));
            treeNodeMotorHunterDouglas.setType("MotorHunterDouglas");
            treeNodeMotorHunterDouglas.setCount(CreateHelper.getMotorHunterDouglass().size());
            data.add(treeNodeMotorHunterDouglas);
        }
        if (CreateHelper.getMotorMarkSeals() != null && !CreateHelper.getMotorMarkSeals().isEmpty()) {
            RecyclerItem treeNodeMotorMarkSeal = new RecyclerItem(5, "迈克希尔-窗帘电机");
            treeNodeMotorMarkSeal.setChecked("MotorMarkSeal".equals(moduleType));
            treeNodeMotorMarkSeal.setType("MotorMarkSeal");
            treeNodeMotorMarkSeal.setCount(CreateHelper.getMotorMarkSeals().size());
            data.add(treeNodeMotorMarkSeal);
        }
        if (CreateHelper.getMotorNovas() != null && !CreateHelper.getMotorNovas().isEmpty()) {
            RecyclerItem treeNodeMotorNova = new RecyclerItem(5, "乐屋-窗帘电机");
            treeNodeMotorNova.setChecked("MotorNova".equals(moduleType));
            treeNodeMotorNova.setType("MotorNova");
            treeNodeMotorNova.setCount(CreateHelper.getMotorNovas().size());
            data.add(treeNodeMotorNova);
        }
        if (CreateHelper.getMotorWistars() != null && !CreateHelper.getMotorWistars().isEmpty()) {
            RecyclerItem treeNodeMotorWistar = new RecyclerItem(5, "威仕达-窗帘电机");
            treeNodeMotorWistar.setChecked("MotorWistar".equals(moduleType));
            treeNodeMotorWistar.setType("MotorWistar");
            treeNodeMotorWistar.setCount(CreateHelper.getMotorWistars().size());
            data.add(treeNodeMotorWistar);
        }
        if (CreateHelper.getMotorZL8205BoFus() != null && !CreateHelper.getMotorZL8205BoFus().isEmpty()) {
            RecyclerItem treeNodeMotorZL8205BoFu = new RecyclerItem(5, "博孚ZL8205-窗帘电机");
            treeNodeMotorZL8205BoFu.setChecked("MotorZL8205BoFu".equals(moduleType));
            treeNodeMotorZL8205BoFu.setType("MotorZL8205BoFu");
            treeNodeMotorZL8205BoFu.setCount(CreateHelper.getMotorZL8205BoFus().size());
            data.add(treeNodeMotorZL8205BoFu);
        }
        //空调面板
        if (CreateHelper.getAirconditionerLaFeis() != null && !CreateHelper.getAirconditionerLaFeis().isEmpty()) {
            // Air-conditioner rows begin here, and each of them sets both a count and an online
            // count. notifyBrandAdapter refreshes only this first one, so the others keep the
            // figures from the last getBrands call.
            RecyclerItem treeNodeAirconditionerLaFei = new RecyclerItem(7, "拉斐-空调面板");
            treeNodeAirconditionerLaFei.setChecked("拉菲空调面板".equals(moduleType));
            treeNodeAirconditionerLaFei.setType("拉菲空调面板");
            treeNodeAirconditionerLaFei.setCount(CreateHelper.getAirconditionerLaFeis().size());
            treeNodeAirconditionerLaFei.setOnlineCount(CreateHelper.getOnlineCount("拉菲空调面板"));
            data.add(treeNodeAirconditionerLaFei);
        }
        if (CreateHelper.getAirconditionerLaFeiD8VRVs() != null && !CreateHelper.getAirconditionerLaFeiD8VRVs().isEmpty()) {
            RecyclerItem treeNodeAirConditionerLaFeiD8VRV = new RecyclerItem(7, "拉斐D8-VRV-空调面板");
            treeNodeAirConditionerLaFeiD8VRV.setChecked("AirConditionerLaFeiD8VRV".equals(moduleType));
            treeNodeAirConditionerLaFeiD8VRV.setType("AirConditionerLaFeiD8VRV");
            treeNodeAirConditionerLaFeiD8VRV.setCount(CreateHelper.getAirconditionerLaFeiD8VRVs().size());
            treeNodeAirConditionerLaFeiD8VRV.setOnlineCount(CreateHelper.getOnlineCount("AirConditionerLaFeiD8VRV"));
            data.add(treeNodeAirConditionerLaFeiD8VRV);
        }
        if (CreateHelper.getAirconditionerLaFeiVRVs() != null && !CreateHelper.getAirconditionerLaFeiVRVs().isEmpty()) {
            RecyclerItem treeNodeAirConditionerLaFeiVRV = new RecyclerItem(7, "拉斐VRV-空调面板");
            treeNodeAirConditionerLaFeiVRV.setChecked("拉斐VRV温控器".equals(moduleType));
            treeNodeAirConditionerLaFeiVRV.setType("拉斐VRV温控器");
            treeNodeAirConditionerLaFeiVRV.setCount(CreateHelper.getAirconditionerLaFeiVRVs().size());
            treeNodeAirConditionerLaFeiVRV.setOnlineCount(CreateHelper.getOnlineCount("拉斐VRV温控器"));
            data.add(treeNodeAirConditionerLaFeiVRV);
        }
        if (CreateHelper.getAirconditionerLaFeiG1s() != null && !CreateHelper.getAirconditionerLaFeiG1s().isEmpty()) {
            RecyclerItem treeNodeAirConditionerLaFeiG1 = new RecyclerItem(7, "拉斐G1-空调面板");
            treeNodeAirConditionerLaFeiG1.setChecked("AirConditionerLaFeiG1".equals(moduleType));
            treeNodeAirConditionerLaFeiG1.setType("AirConditionerLaFeiG1");
            treeNodeAirConditionerLaFeiG1.setCount(CreateHelper.getAirconditionerLaFeiG1s().size());
            treeNodeAirConditionerLaFeiG1.setOnlineCount(CreateHelper.getOnlineCount("AirConditionerLaFeiG1"));
            data.add(treeNodeAirConditionerLaFeiG1);
        }
        if (CreateHelper.getAirconditionerSHs() != null && !CreateHelper.getAirconditionerSHs().isEmpty()) {
            // This row's key matches the "type" extra getIntent gives AirConditionerSH.
            // setModuleAdapterNewData passes ConfigHelper.isModuleTypeChecked for this key rather
            // than false.
            RecyclerItem treeNodeAirconditionerSH = new RecyclerItem(7, "尚慧-空调面板");
            treeNodeAirconditionerSH.setChecked("尚惠485面板".equals(moduleType));
            treeNodeAirconditionerSH.setType("尚惠485面板");
            treeNodeAirconditionerSH.setCount(CreateHelper.getAirconditionerSHs().size());
            treeNodeAirconditionerSH.setOnlineCount(CreateHelper.getOnlineCount("尚惠485面板"));
            data.add(treeNodeAirconditionerSH);
        }
        if (CreateHelper.getAirconditionerA6s() != null && !CreateHelper.getAirconditionerA6s().isEmpty()) {
            RecyclerItem treeNodeAirconditionerA6 = new RecyclerItem(7, "A6-空调面板");
            treeNodeAirconditionerA6.setChecked("A6温控器".equals(moduleType));
            treeNodeAirconditionerA6.setType("A6温控器");
            treeNodeAirconditionerA6.setCount(CreateHelper.getAirconditionerA6s().size());
            treeNodeAirconditionerA6.setOnlineCount(CreateHelper.getOnlineCount("A6温控器"));
            data.add(treeNodeAirconditionerA6);
        }
        if (CreateHelper.getAirconditionerAiShangs() != null && !CreateHelper.getAirconditionerAiShangs().isEmpty()) {
            RecyclerItem treeNodeAirconditionerAiShang = new RecyclerItem(7, "爱尚-空调面板");
            treeNodeAirconditionerAiShang.setChecked("爱尚温控器".equals(moduleType));
            treeNodeAirconditionerAiShang.setType("爱尚温控器");
            treeNodeAirconditionerAiShang.setCount(CreateHelper.getAirconditionerAiShangs().size());
            treeNodeAirconditionerAiShang.setOnlineCount(CreateHelper.getOnlineCount("爱尚温控器"));
            data.add(treeNodeAirconditionerAiShang);
        }
        if (CreateHelper.getAirconditionerB544s() != null && !CreateHelper.getAirconditionerB544s().isEmpty()) {
            RecyclerItem treeNodeAirconditionerB544 = new RecyclerItem(7, "B544-空调面板");
            treeNodeAirconditionerB544.setChecked("AirConditioner_B544".equals(moduleType));
            treeNodeAirconditionerB544.setType("AirConditioner_B544");
            treeNodeAirconditionerB544.setCount(CreateHelper.getAirconditionerB544s().size());
            treeNodeAirconditionerB544.setOnlineCount(CreateHelper.getOnlineCount("AirConditioner_B544"));
            data.add(treeNodeAirconditionerB544);
        }
        if (CreateHelper.getAirconditionerBanYins() != null && !CreateHelper.getAirconditionerBanYins().isEmpty()) {
            RecyclerItem treeNodeAirconditionerBanYin = new RecyclerItem(7, "半隐-空调面板");
            treeNodeAirconditionerBanYin.setChecked("半隐温控器".equals(moduleType));
            treeNodeAirconditionerBanYin.setType("半隐温控器");
            treeNodeAirconditionerBanYin.setCount(CreateHelper.getAirconditionerBanYins().size());
            treeNodeAirconditionerBanYin.setOnlineCount(CreateHelper.getOnlineCount("半隐温控器"));
            data.add(treeNodeAirconditionerBanYin);
        }
        if (CreateHelper.getAirconditionerBWs() != null && !CreateHelper.getAirconditionerBWs().isEmpty()) {
            RecyclerItem treeNodeAirconditionerBW = new RecyclerItem(7, "邦威-空调面板");
            treeNodeAirconditionerBW.setChecked("邦威空调面板".equals(moduleType));
            treeNodeAirconditionerBW.setType("邦威空调面板");
            treeNodeAirconditionerBW.setCount(CreateHelper.getAirconditionerBWs().size());
            treeNodeAirconditionerBW.setOnlineCount(CreateHelper.getOnlineCount("邦威空调面板"));
            data.add(treeNodeAirconditionerBW);
        }
        if (CreateHelper.getAirconditionerEK224s() != null && !CreateHelper.getAirconditionerEK224s().isEmpty()) {
            RecyclerItem treeNodeAirconditionerEK224 = new RecyclerItem(7, "EK224-空调面板");
            treeNodeAirconditionerEK224.setChecked("ek224空调面板".equals(moduleType));
            treeNodeAirconditionerEK224.setType("ek224空调面板");
            treeNodeAirconditionerEK224.setCount(CreateHelper.getAirconditionerEK224s().size());
            treeNodeAirconditionerEK224.setOnlineCount(CreateHelper.getOnlineCount("ek224空调面板"));
            data.add(treeNodeAirconditionerEK224);
        }
        if (CreateHelper.getAirconditionerHaiLins() != null && !CreateHelper.getAirconditionerHaiLins().isEmpty()) {
            RecyclerItem treeNodeAirconditionerHaiLin = new RecyclerItem(7, "海林-空调面板");
            treeNodeAirconditionerHaiLin.setChecked("hailin空调面板".equals(moduleType));
            treeNodeAirconditionerHaiLin.setType("hailin空调面板");
            treeNodeAirconditionerHaiLin.setCount(CreateHelper.getAirconditionerHaiLins().size());
            treeNodeAirconditionerHaiLin.setOnlineCount(CreateHelper.getOnlineCount("hailin空调面板"));
            data.add(treeNodeAirconditionerHaiLin);
        }
        if (CreateHelper.getAirconditionerKongGangs() != null && !CreateHelper.getAirconditionerKongGangs().isEmpty()) {
            RecyclerItem treeNodeAirconditionerKongGang = new RecyclerItem(7, "空港-空调面板");
            treeNodeAirconditionerKongGang.setChecked("ACPanel_KongGang".equals(moduleType));
            treeNodeAirconditionerKongGang.setType("ACPanel_KongGang");
            treeNodeAirconditionerKongGang.setCount(CreateHelper.getAirconditionerKongGangs().size());
            treeNodeAirconditionerKongGang.setOnlineCount(CreateHelper.getOnlineCount("ACPanel_KongGang"));
            data.add(treeNodeAirconditionerKongGang);
        }
        if (CreateHelper.getAirconditionerLvHuas() != null && !CreateHelper.getAirconditionerLvHuas().isEmpty()) {
            RecyclerItem treeNodeAirconditionerLvHua = new RecyclerItem(7, "绿华-空调面板");
            treeNodeAirconditionerLvHua.setChecked("绿华空调面板".equals(moduleType));
            treeNodeAirconditionerLvHua.setType("绿华空调面板");
            treeNodeAirconditionerLvHua.setCount(CreateHelper.getAirconditionerLvHuas().size());
            treeNodeAirconditionerLvHua.setOnlineCount(CreateHelper.getOnlineCount("绿华空调面板"));
            data.add(treeNodeAirconditionerLvHua);
        }
        if (CreateHelper.getAirconditionerMcws() != null && !CreateHelper.getAirconditionerMcws().isEmpty()) {
            RecyclerItem treeNodeAirconditionerMcw = new RecyclerItem(7, "麦克维尔-空调面板");
            treeNodeAirconditionerMcw.setChecked("麦克维尔空调面板".equals(moduleType));
            treeNodeAirconditionerMcw.setType("麦克维尔空调面板");
            treeNodeAirconditionerMcw.setCount(CreateHelper.getAirconditionerMcws().size());
            treeNodeAirconditionerMcw.setOnlineCount(CreateHelper.getOnlineCount("麦克维尔空调面板"));
            data.add(treeNodeAirconditionerMcw);
        }
        if (CreateHelper.getAirconditionerMideaKJRs() != null && !CreateHelper.getAirconditionerMideaKJRs().isEmpty()) {
            RecyclerItem treeNodeAirconditionerMideaKJR = new RecyclerItem(7, "美的KJR-空调面板");
            treeNodeAirconditionerMideaKJR.setChecked("Midea_KJR".equals(moduleType));
            treeNodeAirconditionerMideaKJR.setType("Midea_KJR");
            treeNodeAirconditionerMideaKJR.setCount(CreateHelper.getAirconditionerMideaKJRs().size());
            treeNodeAirconditionerMideaKJR.setOnlineCount(CreateHelper.getOnlineCount("Midea_KJR"));
            data.add(treeNodeAirconditionerMideaKJR);
        }
        if (CreateHelper.getAirconditionerOCYs() != null && !CreateHelper.getAirconditionerOCYs().isEmpty()) {
            RecyclerItem treeNodeAirconditionerOCY = new RecyclerItem(7, "欧创源-空调面板");
            treeNodeAirconditionerOCY.setChecked("AirConditioner_OCY".equals(moduleType));
            treeNodeAirconditionerOCY.setType("AirConditioner_OCY");
            treeNodeAirconditionerOCY.setCount(CreateHelper.getAirconditionerOCYs().size());
            treeNodeAirconditionerOCY.setOnlineCount(CreateHelper.getOnlineCount("AirConditioner_OCY"));
            data.add(treeNodeAirconditionerOCY);
        }
        if (CreateHelper.getAirconditionerTeLings() != null && !CreateHelper.getAirconditionerTeLings().isEmpty()) {
            RecyclerItem treeNodeAirconditionerTeLing = new RecyclerItem(7, "特灵-空调面板");
            treeNodeAirconditionerTeLing.setChecked("特灵空调面板".equals(moduleType));
            treeNodeAirconditionerTeLing.setType("特灵空调面板");
            treeNodeAirconditionerTeLing.setCount(CreateHelper.getAirconditionerTeLings().size());
            treeNodeAirconditionerTeLing.setOnlineCount(CreateHelper.getOnlineCount("特灵空调面板"));
            data.add(treeNodeAirconditionerTeLing);
        }
        if (CreateHelper.getAirconditionerTianJias() != null && !CreateHelper.getAirconditionerTianJias().isEmpty()) {
            RecyclerItem treeNodeAirconditionerTianJia = new RecyclerItem(7, "天加-空调面板");
            treeNodeAirconditionerTianJia.setChecked("天加温控器".equals(moduleType));
            treeNodeAirconditionerTianJia.setType("天加温控器");
            treeNodeAirconditionerTianJia.setCount(CreateHelper.getAirconditionerTianJias().size());
            treeNodeAirconditionerTianJia.setOnlineCount(CreateHelper.getOnlineCount("天加温控器"));
            data.add(treeNodeAirconditionerTianJia);
        }
        if (CreateHelper.getAirconditionerWeiTes() != null && !CreateHelper.getAirconditionerWeiTes().isEmpty()) {
            RecyclerItem treeNodeAirconditionerWeiTe = new RecyclerItem(7, "维特-空调面板");
            treeNodeAirconditionerWeiTe.setChecked("WT_8905".equals(moduleType));
            treeNodeAirconditionerWeiTe.setType("WT_8905");
            treeNodeAirconditionerWeiTe.setCount(CreateHelper.getAirconditionerWeiTes().size());
            treeNodeAirconditionerWeiTe.setOnlineCount(CreateHelper.getOnlineCount("WT_8905"));
            data.add(treeNodeAirconditionerWeiTe);
        }
        if (CreateHelper.getAirconditionerWlanks() != null && !CreateHelper.getAirconditionerWlanks().isEmpty()) {
            RecyclerItem treeNodeAirconditionerWlank = new RecyclerItem(7, "WLANK-空调面板");
            treeNodeAirconditionerWlank.setChecked("WLANK温控器".equals(moduleType));
            treeNodeAirconditionerWlank.setType("WLANK温控器");
            treeNodeAirconditionerWlank.setCount(CreateHelper.getAirconditionerWlanks().size());
            treeNodeAirconditionerWlank.setOnlineCount(CreateHelper.getOnlineCount("WLANK温控器"));
            data.add(treeNodeAirconditionerWlank);
        }
        if (CreateHelper.getAirconditionerYiLins() != null && !CreateHelper.getAirconditionerYiLins().isEmpty()) {
            RecyclerItem treeNodeAirconditionerYiLin = new RecyclerItem(7, "亿林-空调面板");
            treeNodeAirconditionerYiLin.setChecked("亿林温控器".equals(moduleType));
            treeNodeAirconditionerYiLin.setType("亿林温控器");
            treeNodeAirconditionerYiLin.setCount(CreateHelper.getAirconditionerYiLins().size());
            treeNodeAirconditionerYiLin.setOnlineCount(CreateHelper.getOnlineCount("亿林温控器"));
            data.add(treeNodeAirconditionerYiLin);
        }
        if (CreateHelper.getAirconditionerYKCs() != null && !CreateHelper.getAirconditionerYKCs().isEmpty()) {
            RecyclerItem treeNodeAirconditionerYKC = new RecyclerItem(7, "亿科成-空调面板");
            treeNodeAirconditionerYKC.setChecked("亿科成温控器".equals(moduleType));
            treeNodeAirconditionerYKC.setType("亿科成温控器");
            treeNodeAirconditionerYKC.setCount(CreateHelper.getAirconditionerYKCs().size());
            treeNodeAirconditionerYKC.setOnlineCount(CreateHelper.getOnlineCount("亿科成温控器"));
            data.add(treeNodeAirconditionerYKC);
        }
        //地暖面板
        if (CreateHelper.getFloorHeaterLeZhis() != null && !CreateHelper.getFloorHeaterLeZhis().isEmpty()) {
            // The floor-heating row reuses the first constructor argument of the air-conditioner
            // rows and sets an online count. Its key is also handled by setModuleAdapterNewData.
            RecyclerItem treeNodeFloorHeaterLeZhi = new RecyclerItem(7, "乐智-地暖面板");
            treeNodeFloorHeaterLeZhi.setChecked("FloorHeater_LeZhi".equals(moduleType));
            treeNodeFloorHeaterLeZhi.setType("FloorHeater_LeZhi");
            treeNodeFloorHeaterLeZhi.setCount(CreateHelper.getFloorHeaterLeZhis().size());
            treeNodeFloorHeaterLeZhi.setOnlineCount(CreateHelper.getOnlineCount("FloorHeater_LeZhi"));
            data.add(treeNodeFloorHeaterLeZhi);
        }

        //读卡器
        if (CreateHelper.getCardReaderSHs() != null && !CreateHelper.getCardReaderSHs().isEmpty()) {
            // Each card-reader row has its own first constructor argument, and both set an online
            // count. notifyBrandAdapter refreshes both figures for these two keys.
            RecyclerItem treeNodeCardReaderSH = new RecyclerItem(12, "尚慧-读卡器");
            treeNodeCardReaderSH.setChecked("尚惠485取电模块".equals(moduleType));
            treeNodeCardReaderSH.setType("尚惠485取电模块");
            treeNodeCardReaderSH.setCount(CreateHelper.getCardReaderSHs().size());
            treeNodeCardReaderSH.setOnlineCount(CreateHelper.getOnlineCount("尚惠485取电模块"));
            data.add(treeNodeCardReaderSH);
        }
        if (CreateHelper.getCardReaderLaFeis() != null && !CreateHelper.getCardReaderLaFeis().isEmpty()) {
            RecyclerItem treeNodeCardReaderLaFei = new RecyclerItem(13, "拉斐-读卡器");
            treeNodeCardReaderLaFei.setChecked("拉斐485取电模块".equals(moduleType));
            treeNodeCardReaderLaFei.setType("拉斐485取电模块");
            treeNodeCardReaderLaFei.setCount(CreateHelper.getCardReaderLaFeis().size());
            treeNodeCardReaderLaFei.setOnlineCount(CreateHelper.getOnlineCount("拉斐485取电模块"));
            data.add(treeNodeCardReaderLaFei);
        }
        //红外传感器
        if (CreateHelper.getSensorZeTais() != null && !CreateHelper.getSensorZeTais().isEmpty()) {
            // The sensor row is last. Its key equals the "type" extra getIntent gives a
            // SensorZeTai module, and notifyBrandAdapter refreshes both of its figures.
            RecyclerItem treeNodeSensorZeTai = new RecyclerItem(14, "泽泰-红外传感");
            treeNodeSensorZeTai.setChecked("Sensor_ZeTai".equals(moduleType));
            treeNodeSensorZeTai.setType("Sensor_ZeTai");
            treeNodeSensorZeTai.setCount(CreateHelper.getSensorZeTais().size());
            treeNodeSensorZeTai.setOnlineCount(CreateHelper.getOnlineCount("Sensor_ZeTai"));
            data.add(treeNodeSensorZeTai);
        }
        // Rows come back in insertion order. If the caller hands this list to the brand adapter,
        // the positions later passed to notifyBrandAdapter index into this order.
        return data;
    }

    /**
     * Loads the module list for a type key into the adapter. "all" and "garlelin" pass true as the
     * second argument. A few types pass ConfigHelper.isModuleTypeChecked for the same key, and the
     * rest pass false. A key that matches no branch, including null, leaves the adapter untouched.
     */
    @Override
    public void setModuleAdapterNewData(ModuleAdapter moduleAdapter, String moduleType) {
        // getAllIModules() feeds the all-devices list, while the all-devices row count comes from
        // getAllModulesCount(). These are separate CreateHelper calls.
        if ("all".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAllIModules(), true);
        } else if ("garlelin".equals(moduleType)) {
            // This uses the same getAllGarlelinModules() list whose size becomes the own-device
            // row count, so the loaded list and that count agree when they are read at the same
            // moment.
            moduleAdapter.setNewData(CreateHelper.getAllGarlelinModules(), true);
        } else if ("拉斐485取电模块".equals(moduleType)) {
            // Branches match by exact key equality, and the keys are distinct strings, so at most
            // one branch runs. The order affects only how many comparisons happen before a match.
            moduleAdapter.setNewData(CreateHelper.getCardReaderLaFeis(), false);
        } else if ("尚惠485取电模块".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getCardReaderSHs(), false);
        } else if ("Sensor_ZeTai".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getSensorZeTais(), false);
        } else if ("拉菲开关".equals(moduleType)) {
            // Here the second argument is read from ConfigHelper with the same key, so it can
            // change at run time. Five keys follow this pattern: this key-panel key, two motor
            // keys and two air-conditioner keys.
            moduleAdapter.setNewData(CreateHelper.getKeyPanelLaFeis(), ConfigHelper.isModuleTypeChecked("拉菲开关"));
        } else if ("尚惠开关".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getKeyPanelSHs(), false);
        } else if ("邦威开关".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getKeyPanelBWs(), false);
        } else if ("KeyPanel_GRA".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getKeyPanelGras(), false);
        } else if ("佳普开关模块".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getKeyPanelJiaPus(), false);
        } else if ("KeyPanel_KongGang".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getKeyPanelKongGangs(), false);
        } else if ("绿华485开关".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getKeyPanelLvHuas(), false);
        } else if ("欧创源开关".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getKeyPanelOCYs(), false);
        } else if ("TOX开关面板".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getKeyPanelTOXs(), false);
        } else if ("MotorDooYa".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getMotorDooYas(), ConfigHelper.isModuleTypeChecked("MotorDooYa"));
        } else if ("MotorAOK".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getMotorAoks(), ConfigHelper.isModuleTypeChecked("MotorAOK"));
        } else if ("MotorA9".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getMotorA9s(), false);
        } else if ("MotorChuangMing".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getMotorChuangMings(), false);
        } else if ("MotorHunterDouglas".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getMotorHunterDouglass(), false);
        } else if ("MotorMarkSeal".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getMotorMarkSeals(), false);
        } else if ("MotorNova".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getMotorNovas(), false);
        } else if ("MotorWistar".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getMotorWistars(), false);
        } else if ("MotorZL8205BoFu".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getMotorZL8205BoFus(), false);
        } else if ("拉菲空调面板".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerLaFeis(), ConfigHelper.isModuleTypeChecked("拉菲空调面板"));
        } else if ("AirConditionerLaFeiD8VRV".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerLaFeiD8VRVs(), false);
        } else if ("拉斐VRV温控器".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerLaFeiVRVs(), false);
        } else if ("AirConditionerLaFeiG1".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerLaFeiG1s(), false);
        } else if ("尚惠485面板".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerSHs(), ConfigHelper.isModuleTypeChecked("尚惠485面板"));
        } else if ("A6温控器".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerA6s(), false);
        } else if ("爱尚温控器".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerAiShangs(), false);
        } else if ("AirConditioner_B544".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerB544s(), false);
        } else if ("半隐温控器".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerBanYins(), false);
        } else if ("邦威空调面板".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerBWs(), false);
        } else if ("ek224空调面板".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerEK224s(), false);
        } else if ("hailin空调面板".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerHaiLins(), false);
        } else if ("ACPanel_KongGang".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerKongGangs(), false);
        } else if ("绿华空调面板".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerLvHuas(), false);
        } else if ("麦克维尔空调面板".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerMcws(), false);
        } else if ("Midea_KJR".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerMideaKJRs(), false);
        } else if ("AirConditioner_OCY".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerOCYs(), false);
        } else if ("特灵空调面板".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerTeLings(), false);
        } else if ("天加温控器".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerTianJias(), false);
        } else if ("WT_8905".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerWeiTes(), false);
        } else if ("WLANK温控器".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerWlanks(), false);
        } else if ("亿林温控器".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerYiLins(), false);
        } else if ("亿科成温控器".equals(moduleType)) {
            moduleAdapter.setNewData(CreateHelper.getAirconditionerYKCs(), false);
        } else if ("FloorHeater_LeZhi".equals(moduleType)) {
            // As in the other branches, the list is passed as CreateHelper returns it, without the
            // null and empty tests that getBrands applies before showing a row.
            moduleAdapter.setNewData(CreateHelper.getFloorHeaterLeZhis(), false);
        }
    }

    /**
     * Moves the checked mark to the row at position, refreshes the figures of rows whose key it
     * handles, and then notifies the adapter row by row. It works on the adapter's own list in
     * place, so it expects rows built by getBrands, with keys set through setType.
     */
    @Override
    public void notifyBrandAdapter(BrandAdapter brandAdapter, int position) {
        // getData() is changed in place and no new list is set, so the adapter's row order and
        // size stay as they were.
        List<RecyclerItem> data = brandAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            RecyclerItem node = data.get(i);
            // Only the row whose index equals position becomes checked, and all others are
            // cleared. A position below zero or past the end leaves no row checked.
            node.setChecked(position == i);
            // A string switch compares by equals, so the case labels must equal the keys getBrands
            // stored. Keys with no case here, such as most air-conditioner keys, the floor-heating
            // key and some motor and key-panel keys, keep the count and online count they already
            // had.
            switch (node.getType()) {
                case "all":
                    // These are the same calls as the all-devices row in getBrands, so a refresh
                    // gives the figures that row would get if it were rebuilt now.
                    node.setCount(CreateHelper.getAllModulesCount());
                    node.setOnlineCount(CreateHelper.getOnlineCount("all"));
                    break;
                case "garlelin":
                    node.setCount(CreateHelper.getAllGarlelinModules().size());
                    node.setOnlineCount(CreateHelper.getOnlineCount("garlelin"));
                    break;
                case "拉斐485取电模块":
                    // These calls use the list without a null test. A row with this key exists
                    // only when getBrands saw a non-null, non-empty list, and the call expects
                    // CreateHelper to still return a list at refresh time.
                    node.setCount(CreateHelper.getCardReaderLaFeis().size());
                    node.setOnlineCount(CreateHelper.getOnlineCount("拉斐485取电模块"));
                    break;
                case "尚惠485取电模块":
                    node.setCount(CreateHelper.getCardReaderSHs().size());
                    node.setOnlineCount(CreateHelper.getOnlineCount("尚惠485取电模块"));
                    break;
                case "Sensor_ZeTai":
                    node.setCount(CreateHelper.getSensorZeTais().size());
                    node.setOnlineCount(CreateHelper.getOnlineCount("Sensor_ZeTai"));
                    break;
                case "MotorDooYa":
                    node.setCount(CreateHelper.getMotorDooYas().size());
                    node.setOnlineCount(CreateHelper.getOnlineCount("MotorDooYa"));
                    break;
                case "MotorAOK":
                    node.setCount(CreateHelper.getMotorAoks().size());
                    node.setOnlineCount(CreateHelper.getOnlineCount("MotorAOK"));
                    break;
                case "MotorChuangMing":
                    node.setCount(CreateHelper.getMotorChuangMings().size());
                    node.setOnlineCount(CreateHelper.getOnlineCount("MotorChuangMing"));
                    break;
                case "MotorNova":
                    node.setCount(CreateHelper.getMotorNovas().size());
                    node.setOnlineCount(CreateHelper.getOnlineCount("MotorNova"));
                    break;
                case "MotorWistar":
                    node.setCount(CreateHelper.getMotorWistars().size());
                    node.setOnlineCount(CreateHelper.getOnlineCount("MotorWistar"));
                    break;
                case "MotorMarkSeal":
                    node.setCount(CreateHelper.getMotorMarkSeals().size());
                    node.setOnlineCount(CreateHelper.getOnlineCount("MotorMarkSeal"));
                    break;
                case "MotorHunterDouglas":
                    node.setCount(CreateHelper.getMotorHunterDouglass().size());
                    node.setOnlineCount(CreateHelper.getOnlineCount("MotorHunterDouglas"));
                    break;
                case "MotorZL8205BoFu":
                    node.setCount(CreateHelper.getMotorZL8205BoFus().size());
                    node.setOnlineCount(CreateHelper.getOnlineCount("MotorZL8205BoFu"));
                    break;
                // For this key and most key-panel keys, only the count is refreshed. This matches
                // getBrands, which gives those rows no online count either.
                case "TOX开关面板":
                    node.setCount(CreateHelper.getKeyPanelTOXs().size());
                    break;
                case "KeyPanel_KongGang":
                    node.setCount(CreateHelper.getKeyPanelKongGangs().size());
                    node.setOnlineCount(CreateHelper.getOnlineCount("KeyPanel_KongGang"));
                    break;
                case "邦威开关":
                    node.setCount(CreateHelper.getKeyPanelBWs().size());
                    break;
                case "欧创源开关":
                    node.setCount(CreateHelper.getKeyPanelOCYs().size());
                    break;
                case "绿华485开关":
                    node.setCount(CreateHelper.getKeyPanelLvHuas().size());
                    break;
                case "尚惠开关":
                    node.setCount(CreateHelper.getKeyPanelSHs().size());
                    break;
                case "KeyPanel_GRA":
                    node.setCount(CreateHelper.getKeyPanelGras().size());
                    break;
                case "佳普开关模块":
                    node.setCount(CreateHelper.getKeyPanelJiaPus().size());
                    break;
                // For example, if the list behind this key grew from 2 to 3 modules since
                // getBrands ran, this case sets the count to 3 and re-reads the online count. A
                // key without a case would still show 2.
                case "拉菲开关":
                    node.setCount(CreateHelper.getKeyPanelLaFeis().size());
                    node.setOnlineCount(CreateHelper.getOnlineCount("拉菲开关"));
                    break;
                case "拉菲空调面板":
                    node.setCount(CreateHelper.getAirconditionerLaFeis().size());
                    node.setOnlineCount(CreateHelper.getOnlineCount("拉菲空调面板"));
                    break;
            }
            // notifyItemChanged runs for every row, including unchanged ones, so a list of n rows
            // gets n change notifications per call.
            brandAdapter.notifyItemChanged(i);
        }
    }

    /**
     * Speaks a phrase for a poll event and, for some broadcast key panels, registers a new
     * key-panel module. It returns true only when a module was created. That happens on the
     * key-panel path when the event's module is one of the listed broadcast classes and
     * ConfigHelper enables the address for that key. Every other path, including the speech-only
     * ones, returns false.
     */
    @Override
    public boolean detectEventTTS(DetectEvent event) {
        // Address and code are read up front because the key-panel and air-conditioner branches
        // both use the address, and the first two branches use the code.
        IPollModule iPollModule = event.getIPollModule();
        int address = event.getAddress();
        int code = event.getCode();
        // IKeyPanel is tested before SensorGwGarlelin and IAirConditioner. An object that matches
        // more than one takes only the first branch.
        if (iPollModule instanceof IKeyPanel) {
            // The key-panel phrase joins a fixed prefix, the address, a second word and the code.
            // For example, address 3 and code 2 give the prefix, 3, the second word, then 2. It is
            // spoken before any address check, so a press from an address that is not enabled is
            // still announced.
            SpeechManager.instance().tts("开关" + address + "按键" + code);
            // Only these broadcast classes can lead to creation. A key panel outside them is
            // announced and then falls through to return false.
            if (iPollModule instanceof KeyPanelLaFeiBroad) {
                // checkAddressEnable takes the same key strings that getBrands and getIntent use.
                // When it returns false, no module is created and the method falls through to
                // return false.
                if (ConfigHelper.checkAddressEnable(address, "拉菲开关")) {
                    // The module is created through CreateHelper with the event address, and the
                    // method returns at once, so the caller learns of the creation only from this
                    // true value.
                    CreateHelper.createKeyPanelLaFei(address);
                    return true;
                }
            } else if (iPollModule instanceof KeyPanelSHBroad) {
                if (ConfigHelper.checkAddressEnable(address, "尚惠开关")) {
                    CreateHelper.createKeyPanelSH(address);
                    return true;
                }
            } else if (iPollModule instanceof KeyPanelBWBroad) {
                if (ConfigHelper.checkAddressEnable(address, "邦威开关")) {
                    CreateHelper.createKeyPanelBW(address);
                    return true;
                }
            } else if (iPollModule instanceof KeyPanelGraBroad) {
                if (ConfigHelper.checkAddressEnable(address, "KeyPanel_GRA")) {
                    CreateHelper.createKeyPanelGRA(address);
                    return true;
                }
            } else if (iPollModule instanceof KeyPanelOcyBroad) {
                if (ConfigHelper.checkAddressEnable(address, "欧创源开关")) {
                    CreateHelper.createKeyPanelOCY(address);
                    return true;
                }
            } else if (iPollModule instanceof KeyPanelToxBroad) {
                if (ConfigHelper.checkAddressEnable(address, "TOX开关面板")) {
                    CreateHelper.createKeyPanelTOX(address);
                    return true;
                }
            } else if (iPollModule instanceof KeyPanelJiaPuBroad) {
                if (ConfigHelper.checkAddressEnable(address, "佳普开关模块")) {
                    CreateHelper.createKeyPanelJiaPu(address);
                    return true;
                }
            } else if (iPollModule instanceof KeyPanelLvHuaBroad) {
                if (ConfigHelper.checkAddressEnable(address, "绿华485开关")) {
                    CreateHelper.createKeyPanelLvHua(address);
                    return true;
                }
            }
        } else if (iPollModule instanceof SensorGwGarlelin) {
            String type = event.getType();
            boolean trigger = event.isTrigger();
            if ("DM".equals(type)) {
                // The code picks which of two numbered contacts is spoken, and the trigger flag
                // picks the trailing word. Codes other than 1 and 2 produce no speech for this
                // type.
                if (code == 1) {
                    SpeechManager.instance().tts("门磁一" + (trigger ? "开" : "关"));
                } else if (code == 2) {
                    SpeechManager.instance().tts("门磁二" + (trigger ? "开" : "关"));
                }
            } else if ("Card".equals(type)) {
                // For these two types, only the trigger flag matters; address and code are not
                // part of the phrase.
                SpeechManager.instance().tts(trigger ? "插卡" : "拔卡");
            } else if ("SOS".equals(type)) {
                SpeechManager.instance().tts(trigger ? "SOS开" : "SOS关");
            }
        } else if (iPollModule instanceof IAirConditioner) {
            // The state decides the phrase. "close" gives a short phrase with the address, "open"
            // builds a longer one, and any other state, including null, says nothing.
            String state = event.getState();
            if ("close".equals(state)) {
                SpeechManager.instance().tts("空调面板" + address + "关机");
            } else if ("open".equals(state)) {
                // Mode, speed and temperature are read only for the open state, because the other
                // paths do not use them.
                String mode = event.getMode();
                String speed = event.getSpeed();
                int tem = event.getTem();
                // The phrase starts with the panel word and the address. At most one group of
                // parts, chosen by the change flags below, is then appended.
                StringBuilder TTS = new StringBuilder("空调面板" + address);
                // A state change comes first and appends the power-on word, then mode, speed and
                // temperature. Because of the else-if chain, a mode, speed or temperature change
                // alone is spoken only when the state did not change, and only the first such flag
                // counts. For example, address 5 with a state change, mode "cold", speed "speed_h"
                // and tem 26 gives the prefix and 5, then power-on, cooling, high fan, and the
                // temperature word with 26.
                if (event.isStateChange()) {
                    TTS.append("开机，");
                    if ("cold".equals(mode)) {
                        TTS.append("制冷，");
                    } else if ("hot".equals(mode)) {
                        TTS.append("制热，");
                    } else if ("speed".equals(mode)) {
                        TTS.append("通风，");
                    }
                    // An unknown mode or speed string appends nothing, so the phrase simply skips
                    // that part.
                    if ("speed_l".equals(speed)) {
                        TTS.append("低风，");
                    } else if ("speed_m".equals(speed)) {
                        TTS.append("中风，");
                    } else if ("speed_h".equals(speed)) {
                        TTS.append("高风，");
                    }
                    // tem is an int and is appended as its decimal digits. The temperature part
                    // has no trailing separator, unlike the parts before it.
                    TTS.append("温度").append(tem);
                } else if (event.isModeChange()) {
                    if ("cold".equals(mode)) {
                        TTS.append("制冷，");
                    } else if ("hot".equals(mode)) {
                        TTS.append("制热，");
                    } else if ("speed".equals(mode)) {
                        TTS.append("通风，");
                    }
                } else if (event.isSpeedChange()) {
                    if ("speed_l".equals(speed)) {
                        TTS.append("低风，");
                    } else if ("speed_m".equals(speed)) {
                        TTS.append("中风，");
                    } else if ("speed_h".equals(speed)) {
                        TTS.append("高风，");
                    }
                } else if (event.isTemChange()) {
                    TTS.append("温度").append(tem);
                }
                // This is spoken even when no change flag is set, in which case the phrase is just
                // the panel word and the address.
                SpeechManager.instance().tts(TTS.toString());
            }
        }
        // Reached on every path that did not create a key panel, so speech alone never yields
        // true.
        return false;
    }

}
