/*
 * Shows a bottom sheet inflated from item_popupwindows, and each of its buttons dismisses the
 * sheet after acting. Camera and album launch their Intents through the host Activity's
 * startActivityForResult, so the results arrive in that Activity's onActivityResult and not here.
 * Before either launch, the chosen source goes into SPUtils; for the camera, the output path goes
 * into the static ImageUtils field as well. That shared state outlives this window, and the
 * receiving code reads it back. Nothing appears until showPopupWindow is called after
 * construction.
 */
package com.sytatec.driver.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sytatec.driver.R;
import com.sytatec.driver.constants.CommonConstant;
import com.sytatec.driver.utils.ImageUtils;
import com.sytatec.driver.utils.SPUtils;

import java.io.File;

/**
 * 选择图片来源的底部弹窗：拍照、从相册中选择、取消。
 * <p>
 * 拍照：在 CommonConstant.saveDirTemp 下新建文件，路径记入 ImageUtils.imagePathFromCamera，
 * SP "sp_phototype" = "相机"，以请求码 11 启动相机。
 * 相册：SP "sp_phototype" = "相册"，以构造时给的请求码启动系统图片选择器
 * （maxCount > 1 时可多选），调用方用 Album.parseResult(data) 读回路径。
 */
public class MyPopupWindow extends PopupWindow {

    /** 相机的请求码，所有调用方都按 11 处理拍照结果 */
    public static final int REQUEST_CAMERA = 11;

    /**
     * Host Activity: it inflates the layout, gives the fallback anchor window, shows failure
     * toasts and receives both results.
     */
    private final Activity context;
    /**
     * Inner panel that slides in on show; close clears its animation.
     */
    private final LinearLayout ll_popup;
    /** 调用方总是传 2，含义未知，仅保存 */
    private final int type;
    /** 相册最多可选张数 */
    private final int maxCount;
    /** 相册的请求码 */
    private final int requestCode;
    private final String photoSubType;
    private final String imagePath;

    /**
     * The constructor only builds and wires the view. The request code is used for the album
     * alone, while the camera always uses REQUEST_CAMERA.
     */
    public MyPopupWindow(Activity mcontext, int mtype, int mmaxCount, int mrequestCode, String mphotoSubType, String mimagePath) {
        super(mcontext);
        this.context = mcontext;
        this.type = mtype;
        this.maxCount = mmaxCount;
        this.requestCode = mrequestCode;
        this.photoSubType = mphotoSubType;
        this.imagePath = mimagePath;

        View view = context.getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = view.findViewById(R.id.ll_popup);
        setContentView(view);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Focusable lets the Back key reach the popup. The non-null background drawable is what
        // older Android releases need before an outside touch can dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        // Full-width layout around the panel, so a tap anywhere outside the buttons closes the
        // sheet.
        RelativeLayout parent = view.findViewById(R.id.parent);
        Button camera = view.findViewById(R.id.item_popupwindows_camera);
        Button album = view.findViewById(R.id.item_popupwindows_Photo);
        Button cancel = view.findViewById(R.id.item_popupwindows_cancel);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                // Close runs even after a failed launch has shown its toast, so the sheet never
                // stays open after a choice.
                close();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
                close();
            }
        });
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * 显示在窗口底部；parent 只用来取窗口，可为 null（此时用 Activity 的根视图）
     */
    public void showPopupWindow(View parent) {
        // Any view of the window will do as anchor, because showAtLocation with Gravity.BOTTOM
        // positions against the window and not the view.
        View anchor = parent != null ? parent : context.getWindow().getDecorView();
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void close() {
        dismiss();
        ll_popup.clearAnimation();
    }

    private void openCamera() {
        File dir = new File(CommonConstant.saveDirTemp);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the current time in milliseconds, so captures taken in different
        // milliseconds get different files.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        // Both values are written before the Intent goes out because, with EXTRA_OUTPUT set, the
        // camera's result need not carry the path, so the receiver has to look it up.
        ImageUtils.imagePathFromCamera = file.getAbsolutePath();
        SPUtils.put("sp_phototype", "相机");
        Logger.i("Main1", "camera -> " + ImageUtils.imagePathFromCamera);

        // The camera writes straight into this file. A file:// Uri in an Intent trips
        // StrictMode's FileUriExposed check from Android 7 on; there is no FileProvider in this
        // app, so the VM policy is reset to one without that check before handing the Uri over.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            context.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            MyToast.toast(context, "未找到相机");
        } catch (SecurityException e) {
            // CAMERA declared in the manifest but not granted
            MyToast.toast(context, "请允许使用相机");
        }
    }

    private void openAlbum() {
        SPUtils.put("sp_phototype", "相册");
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for content that opens as a stream. A
        // single pick comes back in getData and several come back in ClipData.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // EXTRA_ALLOW_MULTIPLE carries no count, so maxCount only switches multi-select on, and
        // any cap on the number picked is left to the result's reader.
        if (maxCount > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            context.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            MyToast.toast(context, "未找到相册");
        }
    }
}
