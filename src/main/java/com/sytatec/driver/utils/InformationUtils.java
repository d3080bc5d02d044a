/*
 * Maps server codes to display text and clears stored login data. For an unknown code, the mapping
 * methods return an empty string or the code itself, and taskStatus also colours the given
 * TextView. Logout goes through cealPersonalInformation, which writes empty strings over the login
 * keys rather than removing them.
 */
package com.sytatec.driver.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * 编码转文字、复制、清除登录信息
 */
public class InformationUtils {
    /** 登录时保存、注销时清除的司机信息 */
    private static final String[] LOGIN_KEYS = {"sp_my_tokenCode", "sp_my_user_id", "sp_my_facid",
            "sp_my_nickname", "sp_my_jobnumber", "sp_my_account", "sp_my_driverPhone",
            "sp_my_wechat_payUrl", "sp_my_car_id", "sp_my_plate_number"};

    public static void CopyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current clipboard content with the given plain text.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static CharSequence cartype(String code) {
        if ("1".equals(code)) {
            return "托牵车";
        } else if ("2".equals(code)) {
            return "吊装车";
        }
        return "";
    }

    /** 任务状态文字，进行中为蓝色，已结束为灰色 */
    public static CharSequence taskStatus(String state, TextView tv) {
        // Indexed by the numeric state. For example, 3 returns the fourth name in blue and 9
        // returns the last name in grey. For 8, a non-number or any value out of range, the state
        // text is returned unchanged and the colour stays as it was.
        String[] names = {"待接受", "已接受", "已出发", "已抵达", "作业中", "已完成", "已拒绝", "已中止", null, "空驶"};
        int index = -1;
        try {
            index = Integer.parseInt(state);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (index < 0 || index >= names.length || names[index] == null) {
            return state;
        }
        tv.setTextColor(index < 5 ? Color.parseColor("#1E88E5") : Color.GRAY);
        return names[index];
    }

    public static CharSequence tasklevel(String priorityLevel) {
        if ("1".equals(priorityLevel)) {
            return "普通";
        } else if ("2".equals(priorityLevel)) {
            return "加急";
        } else if ("3".equals(priorityLevel)) {
            return "特急";
        }
        return priorityLevel;
    }

    public static void cealPersonalInformation() {
        SPUtils.put("sp_is_login", false);
        for (String key : LOGIN_KEYS) {
            SPUtils.put(key, "");
        }
    }
}
