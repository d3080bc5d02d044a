/*
 * Static helpers that show a short toast centred on the screen. toast is used for failures and
 * warnings, and toastOk for success; both build identical toasts.
 */
package com.sytatec.driver.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast自定义
 */
public class MyToast {
    /**
     * 失败，警告
     * @param mcontext
     * @param content
     */
    public static void toast(Context mcontext, String content) {
        Toast toastCenter = Toast.makeText(mcontext, content, Toast.LENGTH_SHORT);
        // Zero offsets keep the toast exactly at the centre.
        toastCenter.setGravity(Gravity.CENTER, 0, 0);//显示的位置
        toastCenter.show();
    }

    /**
     * 成功
     * @param mcontext
     * @param content
     */
    public static void toastOk(Context mcontext, String content) {
        // Identical to toast apart from its name; the two differ only in where they are called.
        Toast toastCenter = Toast.makeText(mcontext, content, Toast.LENGTH_SHORT);
        toastCenter.setGravity(Gravity.CENTER, 0, 0);//显示的位置
        toastCenter.show();
    }


}
