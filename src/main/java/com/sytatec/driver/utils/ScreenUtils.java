/*
 * Reads the screen width and converts dp to px, both from the resources' display metrics.
 */
package com.sytatec.driver.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 3dp at density 1.5
        // is 4.5, which becomes 5 rather than 4.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
