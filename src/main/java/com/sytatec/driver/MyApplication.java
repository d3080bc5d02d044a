package com.sytatec.driver;

import android.app.Application;

import com.sytatec.driver.utils.SPUtils;

/**
 * 应用入口：给不带 Context 的 SPUtils 静态方法提供应用的 Context
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SPUtils.init(this);
    }
}
