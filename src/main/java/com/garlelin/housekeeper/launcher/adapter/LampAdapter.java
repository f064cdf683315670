/*
 * Renders each Light as a tile whose look depends on its kind, which Util decides. The kinds are
 * checked in order: dimmable, dimmable with colour temperature, DALI RGB, PWM RGB, and any other
 * light as a plain switch. Each branch chooses between the icon and the brightness badge, then
 * sets the on/off text and the tile's selected state from the LightStatus. Where the badge is
 * used, its ring is coloured. Nothing is bound for a Light without a Device, and only the name is
 * bound when the state is null.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Device;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.serialport.bean.status.LightStatus;
import com.garlelin.serialport.dev.impl.Light;

public class LampAdapter extends BaseQuickAdapter<Light, BaseViewHolder> {
    public LampAdapter() {
        super(R.layout.item_lamp);
    }

    @Override
    protected void convert(BaseViewHolder helper, Light lamp) {
        TextView tvName = helper.getView(R.id.tvName);
        TextView tvStatus = helper.getView(R.id.tvStatus);
        ImageView ivIcon = helper.getView(R.id.ivIcon);
        TextView tvBrightness = helper.getView(R.id.tvBrightness);
        ConstraintLayout layoutLamp = helper.getView(R.id.layoutLamp);
        Device device = lamp.getDevice();
        if (device != null) {
            // The displayed name is chosen by Util from the device's name value.
            tvName.setText(Util.getNameByLanguage(device.getDeviceName()));
            // 调光
            if (Util.isTgLight(lamp)) {
                // 开关操作
                if ("1".equals(device.getShowType())) {
                    // Show type "1" shows a dimmable light as a plain switch with the icon. Any
                    // other value, null included, shows the brightness badge.
                    ivIcon.setVisibility(View.VISIBLE);
                    tvBrightness.setVisibility(View.GONE);
                    LightStatus lightStatus = lamp.getState();
                    if (lightStatus != null) {
                        // Only "open" counts as on. Any other state string, or null, shows off and
                        // clears the tile's selected state.
                        if ("open".equals(lightStatus.getState())) {
                            tvStatus.setText(R.string.on);
                            layoutLamp.setSelected(true);
                        } else {
                            tvStatus.setText(R.string.off);
                            layoutLamp.setSelected(false);
                        }
                    }
                } else {
                    ivIcon.setVisibility(View.GONE);
                    tvBrightness.setVisibility(View.VISIBLE);
                    LightStatus lightStatus = lamp.getState();
                    if (lightStatus != null) {
                        if ("open".equals(lightStatus.getState())) {
                            tvStatus.setText(R.string.on);
                            layoutLamp.setSelected(true);
                        } else {
                            tvStatus.setText(R.string.off);
                            layoutLamp.setSelected(false);
                        }
                        // The value is shown as a percentage, so 60 becomes 60%. Unlike the
                        // colour-temperature branch, it is shown even when the light is off.
                        tvBrightness.setText(lightStatus.getValue() + "%");
                        // The badge background must be a GradientDrawable or this cast throws. Its
                        // ring is an 8 px white stroke.
                        GradientDrawable gd = (GradientDrawable) tvBrightness.getBackground();
                        gd.setStroke(8, Color.WHITE);
                    }
                }
            } else if (Util.isTgTsLight(lamp)) {
                // 调光调色温
                ivIcon.setVisibility(View.GONE);
                tvBrightness.setVisibility(View.VISIBLE);
                LightStatus lightStatus = lamp.getState();
                if (lightStatus != null) {
                    if ("open".equals(lightStatus.getState())) {
                        tvStatus.setText(R.string.on);
                        tvBrightness.setText(lightStatus.getValue() + "%");
                        layoutLamp.setSelected(true);
                    } else {
                        tvStatus.setText(R.string.off);
                        // An off light shows 0% whatever its stored value.
                        tvBrightness.setText("0%");
                        layoutLamp.setSelected(false);
                    }
                    // 色温：#FFBE52
                    int colorTemp = lightStatus.getColorTem();
                    GradientDrawable gd = (GradientDrawable) tvBrightness.getBackground();
                    int startColor = Color.parseColor("#FFFFFF");
                    int endColor = Color.parseColor("#FFBE52");
                    // Colour temperature is read as 0 to 100 and blended from white at 0 to
                    // #FFBE52 at 100. Dividing by 100.0f keeps the fraction fractional; integer
                    // division would turn 50 into 0 and give plain white.
                    int middleColor = (int) new ArgbEvaluator().evaluate(colorTemp / 100.0f, startColor, endColor);
                    gd.setStroke(8, middleColor);
                }
            } else if (Util.isDALIRGBLight(lamp)) {
                // DALI RGB 灯
                ivIcon.setVisibility(View.GONE);
                tvBrightness.setVisibility(View.VISIBLE);
                LightStatus lightStatus = lamp.getState();
                if (lightStatus != null) {
                    if ("open".equals(lightStatus.getState())) {
                        tvStatus.setText(R.string.on);
                        // A DALI RGB light shows its raw value without a percent sign, and 0 when
                        // off.
                        tvBrightness.setText(String.valueOf(lightStatus.getValue()));
                        layoutLamp.setSelected(true);
                    } else {
                        tvStatus.setText(R.string.off);
                        tvBrightness.setText("0");
                        layoutLamp.setSelected(false);
                    }
                    GradientDrawable gd = (GradientDrawable) tvBrightness.getBackground();
                    // The ring takes the light's own colour: red 255, green 0 and blue 0 give a
                    // red ring.
                    gd.setStroke(8, Color.rgb(lightStatus.getRed(), lightStatus.getGreen(), lightStatus.getBlue()));
                }
            } else if (Util.isPWMRGBLight(lamp)) {
                // PWM RGB 灯
                ivIcon.setVisibility(View.GONE);
                // A PWM RGB tile shows only its name and on/off text, with both the icon and the
                // badge hidden.
                tvBrightness.setVisibility(View.GONE);
                LightStatus lightStatus = lamp.getState();
                if (lightStatus != null) {
                    if ("open".equals(lightStatus.getState())) {
                        tvStatus.setText(R.string.on);
                        layoutLamp.setSelected(true);
                    } else {
                        tvStatus.setText(R.string.off);
                        layoutLamp.setSelected(false);
                    }
                    GradientDrawable gd = (GradientDrawable) tvBrightness.getBackground();
                    gd.setStroke(8, Color.rgb(lightStatus.getRed(), lightStatus.getGreen(), lightStatus.getBlue()));
                }
            } else {
                // A light that matches none of the kinds above is shown as a plain switch with the
                // icon.
                ivIcon.setVisibility(View.VISIBLE);
                tvBrightness.setVisibility(View.GONE);
                LightStatus lightStatus = lamp.getState();
                if (lightStatus != null) {
                    if ("open".equals(lightStatus.getState())) {
                        tvStatus.setText(R.string.on);
                        layoutLamp.setSelected(true);
                    } else {
                        tvStatus.setText(R.string.off);
                        layoutLamp.setSelected(false);
                    }
                }
            }
        }
    }
}
