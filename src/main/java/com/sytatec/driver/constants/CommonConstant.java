/*
 * Holds app-wide constants: an app name, storage folder paths built once from the external storage
 * root when the class loads, and a page size kept as text.
 */
package com.sytatec.driver.constants;

import android.os.Environment;

public class CommonConstant {
    /**
     * 应用程序名称
     */
    public static final String appname = "dalu";
    /**
     * 保存路径
     */
    public static final String sdDir = Environment.getExternalStorageDirectory().getPath();
    public static final String saveDir = sdDir + "/dalu/";
    public static final String saveDirTemp = sdDir + "/dalu/temp/";

    public static final String PAGE_SIZE = "10";
}
