/*
 * Formats and parses times with SimpleDateFormat in Locale.CHINA, creating a new formatter on each
 * call.
 */
package com.sytatec.driver.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    public static String getSystemTime() {
        return new SimpleDateFormat(FULL, Locale.CHINA).format(new Date());
    }

    /** 秒数转为“X小时Y分钟” */
    public static String Long2Time2(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        // The text is parsed as a double and truncated to whole seconds, then integer-divided to
        // whole minutes, so leftover seconds are dropped. Example: "3725" gives 62 minutes, shown
        // as 1小时2分钟. Non-numeric text throws NumberFormatException.
        long minutes = (long) Double.parseDouble(seconds) / 60;
        return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
    }

    /** 列表里的呼叫时间：“MM-dd HH:mm” */
    public static String getTimeByDate(String time) {
        try {
            Date date = new SimpleDateFormat(FULL, Locale.CHINA).parse(time);
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        } catch (ParseException e) {
            // Text that does not match the full yyyy-MM-dd HH:mm:ss pattern is returned unchanged.
            return time;
        }
    }

    public static String stampToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
