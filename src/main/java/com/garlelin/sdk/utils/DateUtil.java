/*
 * Time constants plus static helpers that format, parse and split epoch-millisecond timestamps,
 * using the device's default time zone through Calendar and SimpleDateFormat. parse feeds
 * stringToTimeStamp, and getHour feeds getTimeSlot. Parse failures become null, 0 or false instead
 * of exceptions. getRemainHour, getRemainMinute and getHhMmSs work on plain durations, not dates.
 * Each call builds its own formatter or Calendar, so calls share no mutable state.
 */
package com.garlelin.sdk.utils;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 毫秒/秒
     */
    public static final long SECOND_MILLISECONDS = 1000;

    /**
     * 秒/分
     */
    public static final int MINUTE_SECONDS = 60;

    /**
     * 毫秒/分
     */
    public static final long MINUTE_MILLISECONDS = MINUTE_SECONDS * SECOND_MILLISECONDS;

    /**
     * 分/小时
     */
    public static final int HOUR_MINUTES = 60;

    /**
     * 秒/小时
     */
    public static final int HOUR_SECONDS = HOUR_MINUTES * MINUTE_SECONDS;

    /**
     * 毫秒/小时
     */
    public static final long HOUR_MILLISECONDS = HOUR_MINUTES * MINUTE_MILLISECONDS;

    /**
     * 小时/天
     */
    public static final int DAY_HOURS = 24;

    /**
     * Seven matches the 1–7 range that getWeek returns.
     */
    public static final int WEEK_DAYS = 7;

    /**
     * 分/天
     */
    public static final int DAY_MINUTES = DAY_HOURS * HOUR_MINUTES;

    /**
     * 月/年
     */
    public static final int YEAR_MONTHS = 12;

    /**
     * 秒/天
     */
    public static final int DAY_SECONDS = DAY_HOURS * HOUR_SECONDS;

    /**
     * 86,400,000 equals 24 × 60 × 60 × 1000, written as a literal rather than built from the other
     * constants.
     */
    public static final long DAY_MILLISECONDS = 86400000L;

    /**
     * 将时间戳转换为时间
     */
    public static String format(long timeStamp, String style) {
        // Uses the default locale and time zone, with a new formatter each call. For example,
        // style "yyyy-MM-dd" formats timestamp 0 as the date of the epoch in the device's zone.
        return new SimpleDateFormat(style, Locale.getDefault()).format(new Date(timeStamp));
    }

    /**
     * 将字符串转为时间
     */
    public static Date parse(String dateTime, String style) {
        // Null or empty text returns null without parsing.
        if (TextUtils.isEmpty(dateTime)) {
            return null;
        }
        try {
            // Surrounding whitespace is trimmed first. SimpleDateFormat.parse(String) may stop
            // before the end, so text after a matching prefix is ignored. Unparsable text is
            // logged and yields null.
            return new SimpleDateFormat(style, Locale.CHINA).parse(dateTime.trim());
        } catch (ParseException e) {
            XLog.tag("Base-SDK").e(e);
        }
        return null;
    }

    /**
     * 将字符串转为时间戳
     */
    public static long stringToTimeStamp(String dateTime, String style) {
        Date date = parse(dateTime, style);
        if (date != null) {
            return date.getTime();
        }
        // 0 marks a failed parse and cannot be told apart from a real epoch timestamp.
        return 0;
    }

    /**
     * 当前时间的分钟
     */
    public static int getMinute(long timeStamp) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(timeStamp));
        return c.get(Calendar.MINUTE);
    }

    /**
     * 当前时间的小时
     */
    public static int getHour(long timeStamp) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(timeStamp));
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 当前时间的星期
     */
    public static int getWeek(long timeStamp) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(timeStamp));
        // Calendar numbers Sunday 1 through Saturday 7. This switch remaps them so Monday is 1 and
        // Sunday is 7, for example Sunday 1 → 7 and Monday 2 → 1. The fallback 0 is reached only
        // for a value outside those seven.
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return 1;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 3;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 5;
            case Calendar.SATURDAY:
                return 6;
            case Calendar.SUNDAY:
                return 7;
        }
        return 0;
    }

    /**
     * 上午中午下午
     */
    public static String getTimeSlot(long time) {
        int hour = getHour(time);
        // HOUR_OF_DAY runs 0–23, split into 0–6, 7–9, 10–11, 12–13, 14–19 and 20–23, so every hour
        // hits a branch. For example, hour 13 gives the midday label.
        if (hour >= 0 && hour <= 6) {
            return "凌晨";
        } else if (hour > 6 && hour <= 9) {
            return "早上";
        } else if (hour > 9 && hour < 12) {
            return "上午";
        } else if (hour >= 12 && hour <= 13) {
            return "中午";
        } else if (hour > 13 && hour <= 19) {
            return "下午";
        } else if (hour > 19 && hour <= 24) {
            return "晚上";
        }
        return null;
    }

    /**
     * 现在是否为夜晚
     */
    public static boolean nowIsNight() {
        // True from 18:00 through 23:59 and false from 00:00 to 17:59, so early morning does not
        // count as night.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 18;
    }

    /**
     * 未来几天的时间
     */
    public static Date getDateLaterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // A negative count moves backwards. Calendar rolls months and years over, and the current
        // time of day is kept.
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * 几年
     */
    public static int getYear(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 几月
     */
    public static int getMonth(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        // Calendar.MONTH is zero-based, so January's 0 is returned as 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 几日
     */
    public static int getDay(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 剩余小时
     */
    public static long getRemainHour(long timeDistance) {
        // Division truncates. For example, 5,400,000 ms (1.5 h) gives 1.
        return timeDistance / HOUR_MILLISECONDS;
    }

    /**
     * 剩余分钟
     */
    public static long getRemainMinute(long timeDistance) {
        // Returns the whole minutes left after whole hours. For 5,400,000 ms this is (5,400,000 −
        // 3,600,000) / 60,000 = 30.
        return (timeDistance - getRemainHour(timeDistance) * HOUR_MILLISECONDS) / MINUTE_MILLISECONDS;
    }

    /**
     * 智能切换时分秒
     */
    public static String getHhMmSs(long timeSecond) {
        // The input is seconds, not milliseconds. For example, 59 gives "00:59".
        if (timeSecond < 60) {
            return "00:" + getMill(timeSecond);
        }
        // Under an hour, minutes are padded only below 10. For example, 125 gives "02:05" and 754
        // gives "12:34".
        if (timeSecond >= 60 && timeSecond < 60 * 60) {
            long minute = timeSecond / 60;
            long second = timeSecond % 60;
            if (minute < 10) {
                return "0" + minute + ":" + getMill(second);
            } else {
                return minute + ":" + getMill(second);
            }
        }
        // From one hour up, only seconds are padded. For example, 3725 gives hour 1, minute 2,
        // second 5, which is "1:2:05".
        long hour = timeSecond / (60 * 60);
        long minute = (timeSecond - hour * (60 * 60)) / 60;
        long second = timeSecond - hour * (60 * 60) - minute * 60;
        return hour + ":" + minute + ":" + getMill(second);
    }

    private static String getMill(long s) {
        // Pads 0–9 to two digits, so 5 becomes "05".
        if (s < 10) {
            return "0" + s;
        } else {
            return "" + s;
        }
    }

    /**
     * 判断现在时间是否在此范围
     */
    public static boolean isTimeInRange(String beginTime, String endTime, String nowTime) {
        // Parsing "HH:mm" puts all three values on the same reference day, so only hour and minute
        // are compared.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        try {
            Date now = simpleDateFormat.parse(nowTime);
            Date begin = simpleDateFormat.parse(beginTime);
            Date end = simpleDateFormat.parse(endTime);
            if (end.before(begin)) {
                // When end is before begin, the range wraps past midnight. For example, with
                // 22:00–06:00, both 23:30 and 05:00 are inside but 12:00 is not.
                return !now.before(begin) || !now.after(end);
            }
            // Both bounds are inclusive, so with 08:00–17:00 a time of exactly 17:00 returns true.
            // An unparsable string falls through to false.
            return !now.before(begin) && !now.after(end);
        } catch (ParseException ignored) {
        }
        return false;
    }

    /**
     * 若干天后某整点的时间戳
     */
    public static long getPlusDayAtHourTimeStamp(ZoneId zoneId, int plusDay, int hour) {
        // Takes today's date in the zone, adds plusDay, sets hour:00 and converts to epoch
        // milliseconds. For example, plusDay 1 with hour 8 gives tomorrow at 08:00 in that zone.
        // An hour outside 0–23 throws DateTimeException.
        return LocalDate.now(zoneId)
                .plusDays(plusDay)
                .atTime(hour, 0)
                .atZone(zoneId).toInstant()
                .toEpochMilli();
    }
}
