/*
 * Builds and shows AlertDialogs from one shared instance that holds no state. The context is
 * passed with each call, so nothing is kept between dialogs. Both methods return the dialog
 * already shown, and both call the callback only from their positive button.
 */
package com.sytatec.driver.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框（android.app.AlertDialog）。
 * showDialog：提示 + 确定/取消，确定时回调 exectEvent()。
 * showDialogNoNegativePhone：提示 + 电话号码，只有“拨打”一个按钮（返回键或点外面关闭），拨打时回调 exectEvent()。
 */
public class DialogWithYesOrNoUtils {

    private static DialogWithYesOrNoUtils instance;

    private DialogWithYesOrNoUtils() {
    }

    /**
     * The instance is created lazily under the class lock, so concurrent first calls get the same
     * instance.
     */
    public static synchronized DialogWithYesOrNoUtils getInstance() {
        if (instance == null) {
            instance = new DialogWithYesOrNoUtils();
        }
        return instance;
    }

    public AlertDialog showDialog(Context context, String message, final DialogCallBack callBack) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before exectEvent runs. A null callBack is allowed, in
                        // which case the button only closes the dialog.
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.exectEvent();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; the callback is not called.
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    public AlertDialog showDialogNoNegativePhone(Context context, String message, String phone, final DialogCallBack callBack) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(message)
                .setMessage(phone)
                .setCancelable(true)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.exectEvent();
                        }
                    }
                })
                .create();
        // With no negative button, Back and an outside touch close the dialog without calling the
        // callback.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Implementers must provide all three methods, though the two methods of this class call only
     * exectEvent.
     */
    public interface DialogCallBack {
        /** 点了确定 */
        void exectEvent();

        /** 输入框对话框的确定（本项目的调用方都留空） */
        void exectEditEvent(String editText);

        /** 修改密码对话框的确定（本项目的调用方都留空） */
        void updatePassword(String oldPassword, String newPassword);
    }
}
