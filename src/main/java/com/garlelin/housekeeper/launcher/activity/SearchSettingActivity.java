/*
 * Lets the user choose which device types and brands a search should cover, then turns those
 * choices into ConfigHelper's address maps. The list is filled from ConfigHelper.devTypes, and
 * taps toggle a row's expanded flag. Closing the screen resets ConfigHelper, flags
 * SearchTabActivity to refresh, and rebuilds the maps in dealSettings before finishing.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.control.handler.debug.ConfigHelper;
import com.garlelin.control.handler.debug.bean.Brand;
import com.garlelin.control.handler.debug.bean.DevType;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.SearchSettingAdapter;
import com.garlelin.sdk.base.BaseActivity;

import java.util.List;

public class SearchSettingActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private SearchSettingAdapter searchSettingAdapter;

    @Override
    public void initData(Intent intent) {
        // The adapter and its listener are created in initData because initViews uses the adapter
        // and dereferences it.
        searchSettingAdapter = new SearchSettingAdapter();
        searchSettingAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initViews() {
        RecyclerView recyclerSetting = findViewById(R.id.recyclerSetting);
        recyclerSetting.setAdapter(searchSettingAdapter);

        findViewById(R.id.ivClose).setOnClickListener(this);

        searchSettingAdapter.setNewData(ConfigHelper.devTypes);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                // ConfigHelper.reset runs before dealSettings, which then adds each selected
                // address with the value false. finish follows straight away.
                showLoading("保存配置中...");
                ConfigHelper.reset();
                SearchTabActivity.refresh = true;

                dealSettings();
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping a row flips its expanded flag and redraws the list.
        DevType item = searchSettingAdapter.getItem(position);
        if (item != null) {
            item.setExpanded(!item.isExpanded());
            searchSettingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Walks the device types in list order and marks each chosen address false in the map that
     * matches its kind.
     */
    private void dealSettings() {
        for (int i = 0; i < ConfigHelper.devTypes.size(); i++) {
            DevType devType = ConfigHelper.devTypes.get(i);
            // Entry 0 is handled separately: all of its addresses go to garlelinAddresses without
            // any brand check. Its address list must not be null.
            if (i == 0) {
                List<Integer> addresses = devType.getAddresses();
                for (Integer address : addresses) {
                    ConfigHelper.garlelinAddresses.put(address, false);
                }
            } else {
                // Entries after 0 need a non-null brands list. Only checked brands with a
                // non-empty address list contribute. moduleType picks the target map, and an
                // unlisted type is ignored. A null moduleType throws NullPointerException at the
                // switch, since Java cannot switch on a null String.
                List<Brand> brands = devType.getBrands();
                for (Brand brand : brands) {
                    boolean checked = brand.isChecked();
                    String moduleType = brand.getModuleType();
                    if (checked) {
                        List<Integer> addresses = brand.getAddresses();
                        if (addresses != null && !addresses.isEmpty()) {
                            for (Integer address : addresses) {
                                switch (moduleType) {
                                    case "尚惠485面板":
                                        ConfigHelper.airconditionerSHAddresses.put(address, false);
                                        break;
                                    case "拉菲空调面板":
                                        ConfigHelper.airConditionerLaFeiAddresses.put(address, false);
                                        break;
                                    case "拉菲开关":
                                        ConfigHelper.keyPanelLaFeiAddresses.put(address, false);
                                        break;
                                    case "MotorAOK":
                                        ConfigHelper.motorAokAddresses.put(address, false);
                                        break;
                                    case "MotorDooYa":
                                        ConfigHelper.motorDooYaAddresses.put(address, false);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_setting;
    }

}
