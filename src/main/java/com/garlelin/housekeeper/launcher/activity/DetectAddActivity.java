/*
 * Lets the user add a device by picking a device type, then a brand or product for that type, then
 * entering comma-separated addresses, and hands the vetted addresses to CreateHelper. initData
 * fills fixed label lists, initViews routes every control to the one onClick handler, and onClick
 * drives both pickers through a single shared adapter and popup layout. On confirm, checkAddresses
 * turns the address text into a set of integers, each checked against a ConfigHelper key chosen by
 * type and brand. Creation then runs on a pool thread: success returns the module type to the
 * caller and failure shows a toast. The pickers enforce an order: the brand picker needs a type,
 * and the address dialog needs both.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.control.handler.debug.ConfigHelper;
import com.garlelin.control.handler.debug.CreateHelper;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.StringAdapter;
import com.garlelin.housekeeper.launcher.widget.AddressDialog;
import com.garlelin.sdk.base.BaseActivity;
import com.garlelin.sdk.utils.GlobalThreadPool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import per.goweii.anylayer.Align;
import per.goweii.anylayer.AnyLayer;

/**
 * 探测增加设备
 */
public class DetectAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Labels for the type picker. Their text is also what onClick and checkAddresses compare
     * against, so each entry must match those string literals exactly, and the type popup reads a
     * choice back by its position in this list.
     */
    private final List<String> devTypes = new ArrayList<>();
    /**
     * Each brand list feeds the second picker for one type. Every label in it has a matching
     * branch in checkAddresses that maps it to a ConfigHelper key, so a label added without a
     * branch would let its addresses through unchecked.
     */
    private final List<String> airconditionerBrands = new ArrayList<>();//空调面板
    private final List<String> cardReaderBrands = new ArrayList<>();//插卡取电
    private final List<String> floorheaterBrands = new ArrayList<>();//地暖面板
    private final List<String> keyPanelBrands = new ArrayList<>();//开关面板
    private final List<String> motorBrands = new ArrayList<>();//电机
    private final List<String> sensorBrands = new ArrayList<>();//红外传感
    private final List<String> garlelinDevices = new ArrayList<>();//自有设备
    /**
     * One adapter serves both pickers. Each popup swaps in its list with setNewData and rebinds
     * the item click listener, so the listener in effect is the one from the popup bound most
     * recently.
     */
    private StringAdapter stringAdapter;

    /**
     * Caption over the brand field, switched between "产品" and "品牌" when a type is picked.
     */
    private TextView tvBrandTitle;
    private TextView tvAddress;
    /**
     * The brand and type fields act as picker triggers; their displayed text is the selected value
     * that onClick reads back and checkAddresses tests.
     */
    private TextView spinnerBrand;
    private TextView spinnerDevice;

    @Override
    public void initData(Intent intent) {
        stringAdapter = new StringAdapter();
        // The order of these adds is the order shown in the type picker.
        devTypes.add("自有设备");
        devTypes.add("开关面板");
        devTypes.add("空调面板");
        devTypes.add("电机");
        devTypes.add("插卡取电");
        devTypes.add("红外传感");
        devTypes.add("地暖面板");

        // The product entries here, not brands, fill the second picker when "自有设备" is chosen.
        // Their addresses are all checked with the single key "garlelin", whichever entry is picked.
        garlelinDevices.add("传感网关");
        garlelinDevices.add("执行器");
        garlelinDevices.add("执行器20R04V");
        garlelinDevices.add("执行器05R04V");
        garlelinDevices.add("执行器08R12P");
        garlelinDevices.add("红外模块");
        garlelinDevices.add("人体传感");

        // Display names for the air-conditioner panel picker. checkAddresses translates each into
        // a ConfigHelper key that is not always the same text; for example, "拉斐D8" becomes
        // "拉菲空调面板".
        airconditionerBrands.add("拉斐D8");
        airconditionerBrands.add("拉斐D8-VRV");
        airconditionerBrands.add("拉斐VRV");
        airconditionerBrands.add("拉斐G1");
        airconditionerBrands.add("尚慧");
        airconditionerBrands.add("A6");
        airconditionerBrands.add("爱尚");
        airconditionerBrands.add("B544");
        airconditionerBrands.add("半隐");
        airconditionerBrands.add("邦威");
        airconditionerBrands.add("EK224");
        airconditionerBrands.add("格力H2M");
        airconditionerBrands.add("海林");
        airconditionerBrands.add("绿华");
        airconditionerBrands.add("麦克维尔");
        airconditionerBrands.add("美的KJR");
        airconditionerBrands.add("欧创源");
        airconditionerBrands.add("特灵");
        airconditionerBrands.add("天加");
        airconditionerBrands.add("维特");
        airconditionerBrands.add("Wlank");
        airconditionerBrands.add("亿林");
        airconditionerBrands.add("亿科成");

        cardReaderBrands.add("拉斐");
        cardReaderBrands.add("尚慧");

        // The floor-heater list and the sensor list below each hold one brand, but the brand popup
        // still opens for it, and checkAddresses has exactly one checked branch for each.
        floorheaterBrands.add("乐智");

        sensorBrands.add("泽泰");

        // Several names here also appear in other lists, such as "拉斐" and "尚慧". checkAddresses
        // tells them apart by type first, sending "拉斐" to "拉菲开关" under 开关面板 but to "拉斐485取电模块"
        // under 插卡取电.
        keyPanelBrands.add("拉斐");
        keyPanelBrands.add("尚慧");
        keyPanelBrands.add("邦威");
        keyPanelBrands.add("吉朗");
        keyPanelBrands.add("佳普");
        keyPanelBrands.add("绿华");
        keyPanelBrands.add("欧创源");
        keyPanelBrands.add("TOX");

        // Motor brands map to keys with a "Motor" prefix in checkAddresses, but "乐屋" maps to
        // "MotorNova", so a key can't be derived from its label.
        motorBrands.add("奥科");
        motorBrands.add("杜亚");
        motorBrands.add("A9");
        motorBrands.add("创明");
        motorBrands.add("亨特道格拉斯");
        motorBrands.add("迈克希尔");
        motorBrands.add("乐屋");
        motorBrands.add("威仕达");
        motorBrands.add("博孚ZL8205");
    }

    @Override
    public void initViews() {
        // These ids must exist in the layout returned by getLayoutId, and each cast assumes the
        // view is a TextView.
        tvBrandTitle = (TextView) findViewById(R.id.tvBrandTitle);
        // Every control routes to the same onClick, which dispatches on the view id.
        findViewById(R.id.ivClose).setOnClickListener(this);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        spinnerBrand = (TextView) findViewById(R.id.spinnerBrand);
        spinnerDevice = (TextView) findViewById(R.id.spinnerDevice);
        ((Button) findViewById(R.id.btnCancel)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnSure)).setOnClickListener(this);
        // Tapping either field opens its popup list, and tapping the address opens AddressDialog.
        spinnerBrand.setOnClickListener(this);
        spinnerDevice.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both texts are read once per click, before the switch. The confirm branch hands these
        // captured values to the worker thread, so later changes to the fields do not alter what
        // is created.
        int id = v.getId();
        String brand = spinnerBrand.getText().toString();
        String devType = spinnerDevice.getText().toString();
        switch (id) {
            case R.id.spinnerDevice:
                // The type list must be loaded into the shared adapter before the popup binds it,
                // because the item click below indexes devTypes directly by position.
                stringAdapter.setNewData(devTypes);
                // The popup anchors below the tapped view, centred, and closes on an outside touch
                // or the back key without changing any field.
                AnyLayer.popup(v)
                        .align(Align.Direction.VERTICAL, Align.Horizontal.CENTER, Align.Vertical.BELOW, false)
                        .contentView(R.layout.dialog_string_list)
                        .cancelableOnTouchOutside(true)
                        .cancelableOnClickKeyBack(true)
                        .backgroundColorRes(R.color.bg_dialog)
                        .bindData(layer -> {
                            // The RecyclerView lives in the popup layout, so the shared adapter is
                            // attached again each time a popup is bound.
                            RecyclerView recyclerString = layer.getView(R.id.recyclerString);
                            recyclerString.setAdapter(stringAdapter);
                            // The listener must be set again here because the brand popup replaces
                            // it on the same adapter; otherwise a tap in this list would run the
                            // brand handler.
                            stringAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Own devices list products rather than brands, so the caption
                                    // changes; any other type restores "品牌".
                                    if ("自有设备".equals(devTypes.get(position))) {
                                        tvBrandTitle.setText("产品");
                                    } else {
                                        tvBrandTitle.setText("品牌");
                                    }
                                    spinnerDevice.setText(devTypes.get(position));
                                    // The brand is cleared so it cannot carry over from the
                                    // previous type. For example, switching from 空调面板 with "拉斐D8"
                                    // to 电机 would otherwise pair 电机 with "拉斐D8", which matches no
                                    // motor branch and would pass its addresses unchecked.
                                    spinnerBrand.setText("");
                                    layer.dismiss();
                                }
                            });
                        }).show();
                break;
            case R.id.spinnerBrand:
                // Without a type there is no list to show, so the popup is refused with a toast.
                if (TextUtils.isEmpty(devType)) {
                    showToast(this, "请先选择设备类型");
                    return;
                }
                // The chain matches the seven type labels. A type outside them leaves the adapter
                // holding whichever list it had last.
                if ("自有设备".equals(devType)) {
                    stringAdapter.setNewData(garlelinDevices);
                } else if ("开关面板".equals(devType)) {
                    stringAdapter.setNewData(keyPanelBrands);
                } else if ("空调面板".equals(devType)) {
                    stringAdapter.setNewData(airconditionerBrands);
                } else if ("电机".equals(devType)) {
                    stringAdapter.setNewData(motorBrands);
                } else if ("插卡取电".equals(devType)) {
                    stringAdapter.setNewData(cardReaderBrands);
                } else if ("地暖面板".equals(devType)) {
                    stringAdapter.setNewData(floorheaterBrands);
                } else if ("红外传感".equals(devType)) {
                    stringAdapter.setNewData(sensorBrands);
                }
                // Same popup style as the type picker, now showing the brand list chosen above.
                AnyLayer.popup(v)
                        .align(Align.Direction.VERTICAL, Align.Horizontal.CENTER, Align.Vertical.BELOW, false)
                        .contentView(R.layout.dialog_string_list)
                        .cancelableOnTouchOutside(true)
                        .cancelableOnClickKeyBack(true)
                        .backgroundColorRes(R.color.bg_dialog)
                        .bindData(layer -> {
                            RecyclerView recyclerString = layer.getView(R.id.recyclerString);
                            recyclerString.setAdapter(stringAdapter);
                            // This replaces the type picker's listener on the shared adapter.
                            stringAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Unlike the type popup, the choice is read from the adapter's
                                    // current data, which is whichever brand list was set just
                                    // above.
                                    spinnerBrand.setText(stringAdapter.getData().get(position));
                                    layer.dismiss();
                                }
                            });
                        }).show();
                break;
            case R.id.tvAddress:
                // Addresses are only ever checked against a type and brand pair, so both must be
                // chosen before the dialog opens.
                if (TextUtils.isEmpty(brand) || TextUtils.isEmpty(devType)) {
                    showToast(this, "请先选择品牌和设备");
                    return;
                }
                // The current text is passed to the dialog, and whatever string the callback
                // returns replaces it. That string is parsed only later, on confirm, by
                // checkAddresses.
                AddressDialog.show(this, tvAddress.getText().toString(), true,
                        address -> tvAddress.setText(address));
                break;
            // Cancel and the close icon both finish without calling setResult, so the caller gets
            // Android's default cancelled result rather than 1.
            case R.id.btnCancel:
            case R.id.ivClose:
                finish();
                break;
            case R.id.btnSure:
                // The loading indicator appears first. checkAddresses then runs on the UI thread
                // and may show toasts for rejected tokens before the background work starts.
                showLoading("正在创建设备");
                // set is null when a field was empty, and it is empty when every token was
                // rejected. In either case it is passed on to CreateHelper as is.
                final HashSet<Integer> set = checkAddresses(devType, brand, tvAddress.getText().toString());
                // Creation runs on the shared pool so the UI thread stays free while CreateHelper
                // works.
                GlobalThreadPool.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // devType and brand here are the locals captured at the click, effectively
                        // final so the runnable can use them.
                        CreateHelper.create(devType, brand, set, new CreateHelper.CreateHelperListener() {
                            @Override
                            public void onDone(final String moduleType) {
                                // The callbacks can arrive off the UI thread, so the view work and
                                // finish are posted back to it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        intent.putExtra("moduleType", moduleType);
                                        // Result code 1 with the "moduleType" extra is what the
                                        // caller receives. The loading indicator is left showing
                                        // and closes with the finishing activity.
                                        DetectAddActivity.this.setResult(1, intent);
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onError() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the screen stays open with its fields intact,
                                        // so the user can change them and confirm again.
                                        dismissLoading();
                                        showToast(DetectAddActivity.this, "新增设备失败");
                                    }
                                });
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * 解析逗号分隔的地址，返回可用地址；未知的类型或品牌不做检查直接通过
     */
    private HashSet<Integer> checkAddresses(String devType, String brand, String address) {
        // Each empty field returns null rather than an empty set, after a toast naming it. The
        // checks run type, then brand, then address, so only the first missing field is reported.
        if (TextUtils.isEmpty(devType)) {
            showToast(this, "未选择设备类型");
            return null;
        }
        if (TextUtils.isEmpty(brand)) {
            showToast(this, "未选择品牌");
            return null;
        }
        if (TextUtils.isEmpty(address)) {
            showToast(this, "地址为空");
            return null;
        }
        HashSet<Integer> set = new HashSet<>();
        // Example: "3,5,x,5" yields {3, 5}. The "x" is dropped with a toast and the repeated 5
        // collapses in the set. A trailing comma adds nothing because split drops trailing empty
        // strings, while "3,,5" gives an empty token that is skipped.
        String[] addresses = address.split(",");

        // Each token is handled on its own: a bad one is skipped with a toast and the rest still
        // go through, so one confirm can raise several toasts.
        for (String s : addresses) {
            int addr;
            try {
                // Tokens are trimmed, so "3, 5" keeps the 5. "-1" parses and goes on
                // to the check. A value beyond int range, such as "99999999999", throws and is
                // skipped with a toast.
                addr = Integer.parseInt(s.trim());
            } catch (Exception e) {
                showToast(this, "地址" + s.trim() + "不可用");
                continue;
            }

            // Dispatch goes by type label first, then brand label. Each known pair picks one
            // ConfigHelper key, and an address joins the set only if checkAddressEnable approves
            // it for that key.
            if ("自有设备".equals(devType)) {
                // The chosen product is not consulted here, so every own-device product accepts
                // the same addresses.
                if (ConfigHelper.checkAddressEnable(addr, "garlelin")) {
                    set.add(addr);
                } else {
                    showToast(this, "地址"+addr + "不可用");
                }
            } else if ("开关面板".equals(devType)) {
                if ("拉斐".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "拉菲开关")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("尚慧".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "尚惠开关")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("邦威".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "邦威开关")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("吉朗".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "KeyPanel_GRA")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("佳普".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "佳普开关模块")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("绿华".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "绿华485开关")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("欧创源".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "欧创源开关")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("TOX".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "TOX开关面板")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else {
                    // A brand outside the eight above is added with no check. Every brand the
                    // panel picker offers has its own branch, so only a brand set some other way
                    // reaches here.
                    set.add(addr);
                }
            }
            else if ("空调面板".equals(devType)) {
                if ("拉斐D8".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "拉菲空调面板")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("拉斐D8-VRV".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "AirConditionerLaFeiD8VRV")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("拉斐VRV".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "拉斐VRV温控器")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("拉斐G1".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "AirConditionerLaFeiG1")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("尚慧".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "尚惠485面板")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("A6".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "A6温控器")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("爱尚".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "爱尚温控器")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("B544".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "AirConditioner_B544")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("半隐".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "半隐温控器")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("邦威".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "邦威空调面板")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("EK224".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "ek224空调面板")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("格力H2M".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "AC_Gree_H2M")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("海林".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "hailin空调面板")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("绿华".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "绿华空调面板")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("麦克维尔".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "麦克维尔空调面板")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("美的KJR".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "Midea_KJR")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("欧创源".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "AirConditioner_OCY")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("特灵".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "特灵空调面板")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("天加".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "天加温控器")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("维特".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "WT_8905")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("Wlank".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "WLANK温控器")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("亿林".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "亿林温控器")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("亿科成".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "亿科成温控器")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else {
                    // Unchecked fallback, as for the panel type, reached only by a brand missing
                    // from airconditionerBrands.
                    set.add(addr);
                }
            } else if ("电机".equals(devType)) {
                if ("奥科".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "MotorAOK")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("杜亚".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "MotorDooYa")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("A9".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "MotorA9")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("创明".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "MotorChuangMing")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("亨特道格拉斯".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "MotorHunterDouglas")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("迈克希尔".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "MotorMarkSeal")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("乐屋".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "MotorNova")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("威仕达".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "MotorWistar")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("博孚ZL8205".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "MotorZL8205BoFu")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else {
                    // Unchecked fallback for a motor brand outside the nine listed.
                    set.add(addr);
                }
            }
            else if ("插卡取电".equals(devType)) {
                if ("拉斐".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "拉斐485取电模块")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else if ("尚慧".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "尚惠485取电模块")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else {
                    set.add(addr);
                }
            } else if ("红外传感".equals(devType)) {
                if ("泽泰".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "Sensor_ZeTai")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else {
                    set.add(addr);
                }
            }  else if ("地暖面板".equals(devType)) {
                if ("乐智".equals(brand)) {
                    if (ConfigHelper.checkAddressEnable(addr, "FloorHeater_LeZhi")) {
                        set.add(addr);
                    } else {
                        showToast(this, "地址"+addr + "不可用");
                    }
                } else {
                    set.add(addr);
                }
            } else {
                set.add(addr);
            }
        }
        // The set has no order and no duplicates. An empty set is still a non-null result,
        // distinct from the null returned for an empty field.
        return set;
    }


    /**
     * Supplies the layout whose ids initViews looks up; renaming an id there means changing the
     * matching findViewById and switch case here.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_detect_add;
    }
}
