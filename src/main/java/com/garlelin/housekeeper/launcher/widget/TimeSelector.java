/*
 * A lazily created singleton that shows wheels for day (today or tomorrow), hour and minute, and
 * turns the choice into an epoch-millisecond alarm time for a TimeSelectorListener. The
 * constructor builds the wheel item lists once from App resources, and each show call binds them
 * at the given hour and minute. Submit checks the chosen moment against the current time and
 * reports either onSure or onError, while cancel calls onCancel. There is a single listener field,
 * so whichever listener is set when a button is pressed receives the result.
 */
package com.garlelin.housekeeper.launcher.widget;

import android.content.res.Resources;
import android.view.Gravity;

import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.utils.DateUtil;
import com.weigan.loopview.LoopView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import per.goweii.anylayer.AnyLayer;

public class TimeSelector {
    private static TimeSelector instance;
    private final ArrayList<String> dayList = new ArrayList<>();
    private final ArrayList<String> hourList = new ArrayList<>();
    private final ArrayList<String> minuteList = new ArrayList<>();
    /**
     * A single listener shared by every dialog this instance shows. setTimeSelectorListener
     * replaces it rather than adding to it.
     */
    private TimeSelectorListener timeSelectorListener;

    private TimeSelector() {
        Resources resources = App.instance().getResources();
        dayList.add(resources.getString(R.string.today));
        dayList.add(resources.getString(R.string.tomorrow));

        // Positions equal values: index 5 on the hour wheel is hour 5. show relies on this both to
        // set the start positions and to read the selection.
        for (int i = 0; i < 24; i++) {
            hourList.add(String.valueOf(i));
        }
        for (int i = 0; i < 60; i++) {
            minuteList.add(String.valueOf(i));
        }
    }

    public void setTimeSelectorListener(TimeSelectorListener timeSelectorListener) {
        this.timeSelectorListener = timeSelectorListener;
    }

    /**
     * Creates the instance lazily without synchronization.
     */
    public static TimeSelector instance() {
        if (instance == null) {
            instance = new TimeSelector();
        }
        return instance;
    }

    /**
     * hour must be 0..23 and minute 0..59, because both are used directly as wheel positions. The
     * day wheel always starts on its first entry.
     */
    public TimeSelector show(int hour, int minute) {
        AnyLayer.dialog()
                .contentView(R.layout.dialog_time_picker)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .backgroundColorRes(R.color.bg_dialog)
                .gravity(Gravity.CENTER)
                .bindData(layer -> {
                    LoopView lvDay = layer.getView(R.id.lvTodayTomorrow);
                    LoopView lvHour = layer.getView(R.id.lvHour);
                    LoopView lvMinute = layer.getView(R.id.lvMinute);
                    lvDay.setItems(dayList);
                    lvHour.setItems(hourList);
                    lvMinute.setItems(minuteList);
                    lvDay.setInitPosition(0);
                    lvHour.setInitPosition(hour);
                    lvMinute.setInitPosition(minute);
                })
                .onClick((layer, view) -> {
                    int id = view.getId();
                    if (id == R.id.btnSubmit) {
                        LoopView lvDay = layer.getView(R.id.lvTodayTomorrow);
                        LoopView lvHour = layer.getView(R.id.lvHour);
                        LoopView lvMinute = layer.getView(R.id.lvMinute);
                        int dayIndex = lvDay.getSelectedItem();
                        long hourIndex = lvHour.getSelectedItem();
                        long minuteIndex = lvMinute.getSelectedItem();
                        long currentTimeMillis = System.currentTimeMillis();
                        long time;
                        // Pads to two digits so the joined string matches yyyyMMddHHmmss. For
                        // example, 7:05 today becomes the date, then "07", "05" and "30".
                        DecimalFormat decimalFormat = new DecimalFormat("00");
                        if (dayIndex == 0) {//今天
                            // Today's time is fixed at second 30. At 14:05:40, choosing 14:06
                            // gives 14:06:30, which is under now plus 60 s and is refused.
                            String timeString = DateUtil.format(currentTimeMillis, "yyyyMMdd") + decimalFormat.format(hourIndex) + decimalFormat.format(minuteIndex) + "30";
                            time = DateUtil.stringToTimeStamp(timeString, "yyyyMMddHHmmss");
                            if (time < currentTimeMillis) {
                                if (timeSelectorListener != null) {
                                    timeSelectorListener.onError("时间不能早于当前时间");
                                }
                                // Returning skips the dismiss at the end, so after any error the
                                // picker stays open.
                                return;
                            }
                            if (time < currentTimeMillis + 60 * 1000) {
                                if (timeSelectorListener != null) {
                                    timeSelectorListener.onError("闹钟时长需要大于1分钟");
                                }
                                return;
                            }
                        } else if (dayIndex == 1) {//明天
                            // Moves now forward one day, and the chosen time tomorrow must not
                            // exceed that. At 14:05:10 today, tomorrow 14:05:00 passes and
                            // 14:06:00 is refused.
                            currentTimeMillis += DateUtil.DAY_MILLISECONDS;
                            String timeString = DateUtil.format(currentTimeMillis, "yyyyMMdd") + decimalFormat.format(hourIndex) + decimalFormat.format(minuteIndex) + "00";
                            time = DateUtil.stringToTimeStamp(timeString, "yyyyMMddHHmmss");
                            if (time > currentTimeMillis) {
                                if (timeSelectorListener != null) {
                                    timeSelectorListener.onError("无法设置超过24小时的闹钟");
                                }
                                return;
                            }
                        } else {
                            // Any other day index reports a time of 0.
                            time = 0;
                        }
                        if (timeSelectorListener != null) {
                            timeSelectorListener.onSure(time);
                        }
                    } else if (id == R.id.btnCancel) {
                        if (timeSelectorListener != null) {
                            timeSelectorListener.onCancel();
                        }
                    }
                    // Runs after onSure or onCancel and closes the picker. Error paths return
                    // before reaching it.
                    layer.dismiss();
                }, R.id.btnSubmit, R.id.btnCancel)
                .show();
        // Returns the static singleton rather than this, which allows chaining.
        return instance;
    }

    /**
     * onSure gets epoch milliseconds and onError gets a user-facing message. onCancel follows only
     * the cancel button, since closing by back key or outside touch calls none of these.
     */
    public interface TimeSelectorListener {
        void onSure(long time);

        void onCancel();

        void onError(String error);
    }
}
