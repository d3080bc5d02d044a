/*
 * Shows a full-screen splash layout, waits 2000 ms, then opens LoginActivity or MainActivity
 * depending on the boolean stored under sp_is_login. It finishes itself in both cases, so back
 * does not return to it.
 */
package com.sytatec.driver.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.sytatec.driver.R;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.view.MainActivity;

public class SplashActivity extends Activity {
    private Intent intent;
    /**
     * Created on the main thread, so the delayed runnable runs there and can start activities.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        initViews();
    }

    protected void initViews() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Defaults to false, so with no stored value the user goes to the login screen.
                boolean isLogin = (boolean) SPUtils.get("sp_is_login", false);
                //如果本地sp文件存储的sp_is_login为false，则进入登录页面
                if (!isLogin) {
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    startMain();
                }
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Removing all pending callbacks stops the delayed navigation if the splash closes within
        // the 2 seconds, so no screen is launched from a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startMain() {
        intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        finish();

    }

}
