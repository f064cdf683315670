/*
 * Displays polled hardware modules in a grid or list, each row showing a name with a hardware
 * suffix, its RS-485 address, a type icon and a status dot. setNewData(data, true) copies the
 * caller's list and appends a null placeholder. getDefItemViewType then reports that last slot as
 * SEARCH_ITEM_TYPE, and onCreateDefViewHolder inflates the search footer for it. The isSearch flag
 * is the state these three methods share, so the two-argument setNewData must be used for the
 * footer to appear.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.db.entity.Module;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.module.IPollModule;

import java.util.ArrayList;
import java.util.List;

public class ModuleAdapter extends BaseQuickAdapter<IPollModule, BaseViewHolder> {

    /**
     * View type reserved for the trailing search footer; it has to differ from the adapter's
     * default item type.
     */
    private final int SEARCH_ITEM_TYPE = 999;

    /**
     * Set only in setNewData(List, boolean) and read by getDefItemViewType, so it must match
     * whether the placeholder was appended.
     */
    private boolean isSearch;

    public ModuleAdapter() {
        super(R.layout.item_module);
    }

    /**
     * Builds a new list so the caller's list is not changed by the appended placeholder; with
     * isSearch false the copy is passed through unchanged.
     */
    public void setNewData(List<IPollModule> data, boolean isSearch) {
        List<IPollModule> newData = new ArrayList<>(data);
        if (isSearch) {
            // The null entry occupies the footer slot. For example, three modules become four
            // items, and index 3 is the footer.
            newData.add(null);
        }
        this.isSearch = isSearch;
        super.setNewData(newData);
    }

    public boolean isSearch() {
        return isSearch;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Only the last position becomes the footer, and only while isSearch is true; every other
        // row uses the normal module layout.
        if (isSearch && position == getItemCount() - 1) {
            return SEARCH_ITEM_TYPE;
        }
        return super.getDefItemViewType(position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The footer gets its own layout and holder; item_module is used for every other type.
        if (viewType == SEARCH_ITEM_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_detect_search_footer, parent, false);
            return new AddItemViewHolder(view);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, IPollModule item) {
        // The appended footer placeholder reaches convert as null, and this early return keeps it
        // from being dereferenced.
        if (item == null) {
            return;
        }
        Module module =  item.getModule();
        // A poll wrapper without a Module leaves the row as it was bound last time.
        if (module == null) {
            return;
        }
        ImageView ivModule = helper.getView(R.id.ivModule);
        ImageView ivPoint = helper.getView(R.id.ivPoint);
        TextView tvName = helper.getView(R.id.tvName);
        TextView tvAddress = helper.getView(R.id.tvAddress);

        // A known hardware code is replaced by a model suffix; any other non-empty code is
        // appended as is. For example, name "M" with "0203" gives "M20R04V", and with "0300" gives
        // "M0300".
        String hwVersion = module.getHardwareVersion();
        if (!TextUtils.isEmpty(hwVersion)) {
            if ("0206".equals(hwVersion)) {
                tvName.setText(module.getModuleName() + "08R12P");
            } else if ("0203".equals(hwVersion)) {
                tvName.setText(module.getModuleName() + "20R04V");
            } else if ("0204".equals(hwVersion)) {
                tvName.setText(module.getModuleName() + "05R04V");
            } else if ("0201".equals(hwVersion)) {
                tvName.setText(module.getModuleName() + "20R");
            } else {
                tvName.setText(module.getModuleName() + hwVersion);
            }
        } else {
            tvName.setText(module.getModuleName());
        }

        tvAddress.setText(module.getRs485Address());
        // An empty or null type hides the icon entirely instead of showing a default.
        String moduleType = module.getModuleType();
        if (!TextUtils.isEmpty(moduleType)) {
            ivModule.setVisibility(View.VISIBLE);
            // This check is literal.contains(moduleType), so it passes when moduleType is the
            // whole literal or any part of it, and it is tested before the equals-based branches
            // below. The temperature, sensor and power-module branches use the same contains form.
            if ("弱电模块".contains(moduleType)) {
                //弱电模块
                Glide.with(mContext).load(R.mipmap.ic_gateway_garlelin).into(ivModule);
            } else if ("强电模块".equals(moduleType) || "ACT_08R12P".equals(moduleType) || "ACT_05R".equals(moduleType) || "ACT_20R".equals(moduleType) || "ACT_05R01D".equals(moduleType)) {
                //强电模块
                Glide.with(mContext).load(R.mipmap.ic_actuator_garlelin).into(ivModule);
            } else if ("红外模块".equals(moduleType)) {
                //红外模块
                Glide.with(mContext).load(R.mipmap.ic_infrared_garlelin).into(ivModule);
            } else if ("拉菲开关".equals(moduleType) || "邦威开关".equals(moduleType) || "KeyPanel_GRA".equals(moduleType) || "佳普开关模块".equals(moduleType) || "KeyPanel_KongGang".equals(moduleType) ||
                    "绿华485开关".equals(moduleType) || "欧创源开关".equals(moduleType) || "尚惠开关".equals(moduleType) || "TOX开关面板".equals(moduleType)) {
                //开关面板
                int keyNumber = module.getKeyCount();
                // Key counts 1 to 3 have their own icons; 4, any higher count, zero or a negative
                // value all fall through to the four-key icon.
                switch (keyNumber) {
                    case 1:
                        Glide.with(mContext).load(R.mipmap.ic_keypanel1).into(ivModule);
                        break;
                    case 2:
                        Glide.with(mContext).load(R.mipmap.ic_keypanel2).into(ivModule);
                        break;
                    case 3:
                        Glide.with(mContext).load(R.mipmap.ic_keypanel3).into(ivModule);
                        break;
                    case 4:
                        Glide.with(mContext).load(R.mipmap.ic_keypanel4).into(ivModule);
                        break;
                    case 5:
                        Glide.with(mContext).load(R.mipmap.ic_keypanel4).into(ivModule);
                        break;
                    case 6:
                        Glide.with(mContext).load(R.mipmap.ic_keypanel4).into(ivModule);
                        break;
                    default:
                        Glide.with(mContext).load(R.mipmap.ic_keypanel4).into(ivModule);
                        break;
                }

            } else if ("MotorAOK".equals(moduleType) || "MotorDooYa".equals(moduleType) || "MotorA9".equals(moduleType) ||
                    "MotorAutoRail".equals(moduleType) || "MotorChuangMing".equals(moduleType) || "MotorHunterDouglas".equals(moduleType) ||
                    "MotorMarkSeal".equals(moduleType) || "MotorNova".equals(moduleType) || "MotorWistar".equals(moduleType) || "MotorZL8205BoFu".equals(moduleType)) {
                //电机
                Glide.with(mContext).load(R.mipmap.ic_motor).into(ivModule);
            } else if ("FloorHeater_LeZhi".contains(moduleType) ||
                    "拉菲空调面板".contains(moduleType) || "AirConditionerLaFeiG1".contains(moduleType) || "拉斐VRV温控器".contains(moduleType) || "AirConditionerLaFeiD8VRV".contains(moduleType) || "A6温控器".contains(moduleType) ||
                    "爱尚温控器".contains(moduleType) || "AirConditioner_B544".contains(moduleType) || "半隐温控器".contains(moduleType) || "邦威空调面板".contains(moduleType) ||
                    "ek224空调面板".contains(moduleType) || "AC_Gree_H2M".contains(moduleType) || "hailin空调面板".contains(moduleType) || "ACPanel_KongGang".contains(moduleType) ||
                    "绿华空调面板".contains(moduleType) || "麦克维尔空调面板".contains(moduleType) || "Midea_KJR".contains(moduleType) || "AirConditioner_OCY".contains(moduleType) ||
                    "尚惠485面板".contains(moduleType) || "特灵空调面板".contains(moduleType) || "天加温控器".contains(moduleType) || "WT_8905".contains(moduleType) || "WLANK温控器".contains(moduleType) ||
                    "亿林温控器".contains(moduleType) || "亿科成温控器".contains(moduleType)) {
                //温控
                Glide.with(mContext).load(R.mipmap.ic_airconditioner).into(ivModule);
            } else if ("Sensor_ZeTai".contains(moduleType)) {
                // The sensor branches and the power-module branch below follow the same substring
                // rule, and the power modules share the gateway icon used for 弱电模块.
                Glide.with(mContext).load(R.mipmap.ic_sensor_zetai).into(ivModule);
            }else if ("Sensor_Garlelin".contains(moduleType)) {
                Glide.with(mContext).load(R.mipmap.ic_sensor_garlelin).into(ivModule);
            } else if ("尚惠485取电模块".contains(moduleType) || "拉斐485取电模块".contains(moduleType)) {
                Glide.with(mContext).load(R.mipmap.ic_gateway_garlelin).into(ivModule);
            } else {
                // Unrecognised types hide the icon, so the row shows only name, address and status
                // dot.
                ivModule.setVisibility(View.GONE);
            }
        } else {
            ivModule.setVisibility(View.GONE);
        }

        // With no status, or a state other than unknown, online or offline, ivPoint keeps the
        // image from its previous binding.
        BaseStatus moduleStatus = item.getModuleStatus();
        if (moduleStatus != null) {
            if ("unknown".equals(moduleStatus.getState())) {
                //待机
                ivPoint.setImageResource(R.mipmap.ic_point_standing);
            } else if ("online".equals(moduleStatus.getState())) {
                //在线
                ivPoint.setImageResource(R.mipmap.ic_point_running);
            } else if ("offline".equals(moduleStatus.getState())) {
                //异常
                ivPoint.setImageResource(R.mipmap.ic_point_error);
            }
        }
    }

    /**
     * Plain holder for the inflated footer view; it binds nothing itself.
     */
    static class AddItemViewHolder extends BaseViewHolder {
        public AddItemViewHolder(View view) {
            super(view);
        }
    }
}
