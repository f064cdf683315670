/*
 * Shows the one custom alarm and the one front alarm held by AlarmStore, each with its date, time
 * and time left, and lets the user add, retime or delete the custom alarm. refresh reads both
 * alarms and switches which views are visible for each. It runs at setup, after a confirmed
 * delete, and on each AlarmRefreshEvent delivered on the main thread. Adding and retiming go
 * through the shared TimeSelector, whose confirm callback writes the alarm to AlarmStore. The
 * front alarm is view only, and its tip tells the user to contact staff.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelin.control.event.AlarmRefreshEvent;
import com.garlelin.control.store.AlarmStore;
import com.garlelin.db.entity.Alarm;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.widget.TimeSelector;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.DateUtil;
import com.garlelin.sdk.utils.FragmentManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class AlarmFragment extends BaseFragment implements View.OnClickListener {
    private ImageView ivDeleteCustom;
    private ImageView ivAddCustom;
    private LinearLayout layoutCustom;
    private LinearLayout layoutFront;
    private TextView tvDateCustom;
    private TextView tvTimeCustom;
    private TextView tvDateFront;
    private TextView tvTimeFront;
    private TextView tvCustomHour;
    private TextView tvCustomMinute;
    private TextView tvFrontHour;
    private TextView tvFrontMinute;
    private TextView tvTipCustom;
    private TextView tvTipFront;
    private TextView tvFrontSetting;

    @Override
    public void bundleData(Bundle bundle) {

    }

    @Override
    public void initViews() {
        FragmentManager.addFragment(this);

        // Loads the bold DIN font from assets on each view setup and applies it only to the two
        // large time fields.
        Typeface typeface = Typeface.createFromAsset(App.instance().getAssets(), "font_din_bold.ttf");

        layoutCustom = findViewById(R.id.layoutCustom);
        layoutFront = findViewById(R.id.layoutFront);
        tvDateCustom = findViewById(R.id.tvDateCustom);
        tvTimeCustom = findViewById(R.id.tvTimeCustom);
        tvTimeCustom.setTypeface(typeface);
        tvDateFront = findViewById(R.id.tvDateFront);
        tvTimeFront = findViewById(R.id.tvTimeFront);
        tvTimeFront.setTypeface(typeface);
        tvCustomHour = findViewById(R.id.tvCustomHour);
        tvCustomMinute = findViewById(R.id.tvCustomMinute);
        tvFrontHour = findViewById(R.id.tvFrontHour);
        tvFrontMinute = findViewById(R.id.tvFrontMinute);
        tvTipCustom = findViewById(R.id.tvTipCustom);
        tvTipFront = findViewById(R.id.tvTipFront);
        tvFrontSetting = findViewById(R.id.tvFrontSetting);
        ivDeleteCustom = findViewById(R.id.ivDeleteCustom);
        ivAddCustom = findViewById(R.id.ivAddCustom);

        // All four click targets share onClick, which branches on the view id.
        findViewById(R.id.ivClose).setOnClickListener(this);
        ivDeleteCustom.setOnClickListener(this);
        ivAddCustom.setOnClickListener(this);
        layoutCustom.setOnClickListener(this);

        refresh();
    }

    private void refresh() {
        Alarm customAlarm = AlarmStore.instance().getCustomAlarm();
        // With a custom alarm, its details and the delete icon show while the add icon and tip
        // hide. Without one, the reverse applies, and the tip shows the click_speech_add_alarm
        // text.
        if (customAlarm != null) {
            tvDateCustom.setText(DateUtil.format(customAlarm.getTime(), "yyyy.MM.dd"));
            tvTimeCustom.setText(DateUtil.format(customAlarm.getTime(), "HH:mm"));

            // Remaining time is measured from now, so a past alarm gives a negative remain. The
            // values are computed once per refresh and are not updated as time passes.
            // A partial minute is rounded up before the hour and minute parts are taken, in both
            // the custom and the front blocks.
            long remain = customAlarm.getTime() - System.currentTimeMillis() + DateUtil.MINUTE_MILLISECONDS - 1;
            // Example, with MINUTE_MILLISECONDS as one minute: an alarm 90 s away gives 90,000 +
            // 60,000 - 1 = 149,999 ms, which holds two whole minutes, so a minute and a half left
            // reads as two minutes.
            tvCustomHour.setText(String.valueOf(DateUtil.getRemainHour(remain)));
            tvCustomMinute.setText(String.valueOf(DateUtil.getRemainMinute(remain)));

            layoutCustom.setVisibility(View.VISIBLE);
            ivDeleteCustom.setVisibility(View.VISIBLE);
            tvTipCustom.setVisibility(View.GONE);
            ivAddCustom.setVisibility(View.GONE);
        } else {
            layoutCustom.setVisibility(View.GONE);
            ivDeleteCustom.setVisibility(View.GONE);
            ivAddCustom.setVisibility(View.VISIBLE);
            tvTipCustom.setVisibility(View.VISIBLE);
            tvTipCustom.setText(getResources().getString(R.string.click_speech_add_alarm));
        }

        Alarm frontAlarm = AlarmStore.instance().getFrontAlarm();
        // A set front alarm hides tvFrontSetting and uses the set-or-delete staff tip. With none,
        // only tvFrontSetting shows and the tip covers setting only.
        if (frontAlarm != null) {
            tvDateFront.setText(DateUtil.format(frontAlarm.getTime(), "yyyy.MM.dd"));
            tvTimeFront.setText(DateUtil.format(frontAlarm.getTime(), "HH:mm"));

            long remain = frontAlarm.getTime() - System.currentTimeMillis() + DateUtil.MINUTE_MILLISECONDS - 1;
            tvFrontHour.setText(String.valueOf(DateUtil.getRemainHour(remain)));
            tvFrontMinute.setText(String.valueOf(DateUtil.getRemainMinute(remain)));

            layoutFront.setVisibility(View.VISIBLE);
            tvFrontSetting.setVisibility(View.GONE);
            tvTipFront.setText(getResources().getString(R.string.contact_staff_to_set_or_delete));
        } else {
            layoutFront.setVisibility(View.GONE);
            tvFrontSetting.setVisibility(View.VISIBLE);
            tvTipFront.setText(getResources().getString(R.string.contact_staff_to_set));
        }
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alarm;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ivClose) {
            FragmentManager.removeFragment(this);
            back();
        } else if (viewId == R.id.layoutCustom) {
            // Opens the picker prefilled with the stored alarm's hour and minute. layoutCustom is
            // only visible while a custom alarm exists.
            TimeSelector.instance().show(DateUtil.getHour(AlarmStore.instance().getCustomAlarm().getTime()),
                    DateUtil.getMinute(AlarmStore.instance().getCustomAlarm().getTime()))
                    .setTimeSelectorListener(new TimeSelector.TimeSelectorListener() {
                @Override
                public void onSure(long timeStamp) {
                    // Edits the stored custom alarm in place. It re-enables the alarm, takes the
                    // picked timestamp, and sets type 1 and its content before updateCustomAlarm
                    // saves it.
                    Alarm alarm = AlarmStore.instance().getCustomAlarm();
                    alarm.setEnable(true);
                    alarm.setTime(timeStamp);
                    alarm.setType(1);
                    alarm.setContent("闹钟");
                    AlarmStore.instance().updateCustomAlarm(alarm);
                }

                @Override
                public void onError(String msg) {
                    // Picker errors are shown as a toast; cancelling does nothing.
                    showToast(App.instance(), msg);
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (viewId == R.id.ivAddCustom) {
            // Used when no custom alarm exists. The picker starts at the current hour and minute,
            // and a confirmed time creates a new enabled type 1 alarm through addCustomAlarm.
            TimeSelector.instance().show(DateUtil.getHour(System.currentTimeMillis()),
                    DateUtil.getMinute(System.currentTimeMillis()))
                    .setTimeSelectorListener(new TimeSelector.TimeSelectorListener() {
                @Override
                public void onSure(long timeStamp) {
                    Alarm alarm = new Alarm();
                    alarm.setEnable(true);
                    alarm.setTime(timeStamp);
                    alarm.setType(1);
                    alarm.setContent("闹钟");
                    AlarmStore.instance().addCustomAlarm(alarm);
                }

                @Override
                public void onError(String msg) {
                    showToast(App.instance(), msg);
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (viewId == R.id.ivDeleteCustom) {
            AnyLayer.dialog()
                    .contentView(R.layout.dialog_confirm)
                    .cancelableOnTouchOutside(true)
                    .cancelableOnClickKeyBack(true)
                    .backgroundColorRes(R.color.bg_dialog)
                    .bindData(new Layer.DataBinder() {
                        @Override
                        public void bindData(Layer layer) {
                            TextView tvTitle = layer.getView(R.id.tvTitle);
                            tvTitle.setText(getString(R.string.tips));
                            TextView tvTip = layer.getView(R.id.tvTip);
                            tvTip.setText("是否确认删除闹钟？");
                        }
                    })
                    .onClick(new Layer.OnClickListener() {
                        @Override
                        public void onClick(Layer layer, View v) {
                            // The cancel button only closes the dialog, leaving the alarm
                            // untouched.
                            if (v.getId() == R.id.btnCancel) {
                                layer.dismiss();
                            } else if (v.getId() == R.id.btnSubmit) {
                                // Removes the alarm and redraws at once, before closing the
                                // dialog, so the add icon reappears immediately.
                                AlarmStore.instance().removeCustomAlarm();
                                refresh();
                                layer.dismiss();
                            }
                        }
                    }, R.id.btnCancel, R.id.btnSubmit)
                    .show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(AlarmRefreshEvent event) {
        refresh();
    }
}
