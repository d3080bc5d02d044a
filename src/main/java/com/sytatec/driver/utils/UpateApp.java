/*
 * Shows an update dialog; when the status is "Y", the cancel button is hidden and the dialog
 * cannot be cancelled. The OK button turns the dialog into a progress view and starts a background
 * thread. The thread streams the APK to app-specific storage and posts progress and the result to
 * the main thread through a Handler. On success the dialog closes and an ACTION_VIEW intent opens
 * the installer. On failure the buttons return, so the user can retry.
 */
package com.sytatec.driver.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.widget.MyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: asks whether to update ("Y" = forced, no way to decline), downloads the APK with its
 * progress shown, then hands it to the system's package installer.
 */
public class UpateApp {
    private final Context mContext;
    private final String updateMsg;
    private final String updateStatus;
    private final String apkUrl;
    /**
     * Bound to the main looper, so the download thread can hand view updates to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * checkUpdateInfo sets this field and the view fields below, and download and progress read
     * them, so checkUpdateInfo must run first.
     */
    private AlertDialog dialog;
    private ProgressBar pb_update;
    private TextView tv_update_progress;
    private View ll_update_buttons;

    public UpateApp(Context context, String updateMsg, String updateStatus, String apkUrl) {
        this.mContext = context;
        this.updateMsg = updateMsg;
        this.updateStatus = updateStatus;
        this.apkUrl = apkUrl;
    }

    /** 弹出更新提示 */
    public void checkUpdateInfo() {
        boolean forced = "Y".equals(updateStatus);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_app, null);
        TextView tv_update_msg = v.findViewById(R.id.tv_update_msg);
        // A non-empty server message wins. Otherwise the text depends on whether the update is
        // forced.
        tv_update_msg.setText(!TextUtils.isEmpty(updateMsg) ? updateMsg
                : forced ? "发现新版本，请更新后使用" : "发现新版本，是否立即更新？");
        pb_update = v.findViewById(R.id.pb_update);
        tv_update_progress = v.findViewById(R.id.tv_update_progress);
        ll_update_buttons = v.findViewById(R.id.ll_update_buttons);
        Button btn_update_cancel = v.findViewById(R.id.btn_update_cancel);
        Button btn_update_ok = v.findViewById(R.id.btn_update_ok);
        btn_update_cancel.setVisibility(forced ? View.GONE : View.VISIBLE);
        dialog = new AlertDialog.Builder(mContext).setView(v).setCancelable(!forced).create();
        btn_update_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_update_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download();
            }
        });
        dialog.show();
    }

    private void download() {
        // Once downloading starts, even an optional update can no longer be cancelled. The buttons
        // are hidden, so a second download cannot start.
        dialog.setCancelable(false);
        ll_update_buttons.setVisibility(View.GONE);
        pb_update.setVisibility(View.VISIBLE);
        tv_update_progress.setVisibility(View.VISIBLE);
        progress(0);
        File dir = mContext.getExternalFilesDir(null);
        String name = Uri.parse(apkUrl).getLastPathSegment();
        // getExternalFilesDir returns null when external storage is unavailable, so internal files
        // are the fallback. A URL with no last path segment saves as update.apk, and an existing
        // file of that name is overwritten.
        final File apk = new File(dir != null ? dir : mContext.getFilesDir(),
                TextUtils.isEmpty(name) ? "update.apk" : name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtils.url(apkUrl)).openConnection();
                    // Only a 200 response counts as success. Any other code leaves ok false and
                    // leads to the failure branch.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // getContentLength returns -1 when the server sends no length. Progress is
                        // then never posted, until the final 100.
                        long total = conn.getContentLength();
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(apk);
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                // The multiplication is done in long, so large files do not
                                // overflow int. Example: 3,000,000 of 12,000,000 bytes gives 25.
                                // One Runnable is posted per read.
                                final int p = (int) (done * 100 / total);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress(p);
                                    }
                                });
                            }
                        }
                        out.close();
                        in.close();
                        ok = true;
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    // Any exception, including an I/O error partway through the stream, is logged
                    // and handled as a failure.
                    e.printStackTrace();
                }
                // Copied into a final local, so the anonymous Runnable can capture it.
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            progress(100);
                            dialog.dismiss();
                            install(apk);
                        } else {
                            // The progress views hide and the buttons come back, so OK can start a
                            // new download. The dialog stays non-cancellable, because download
                            // already set that.
                            MyToast.toast(mContext, "下载失败");
                            pb_update.setVisibility(View.GONE);
                            tv_update_progress.setVisibility(View.GONE);
                            ll_update_buttons.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs only on the main thread: once directly from download, otherwise through handler posts.
     */
    private void progress(int p) {
        pb_update.setProgress(p);
        tv_update_progress.setText("正在下载 " + p + "%");
    }

    /** 安装APK */
    private void install(File apk) {
        // A file:// Uri, as the camera hand-off in MyPopupWindow: the app declares no FileProvider,
        // so StrictMode's FileUriExposed check (Android 7 on) is turned off first.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // FLAG_ACTIVITY_NEW_TASK allows the start even when mContext is not an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}
