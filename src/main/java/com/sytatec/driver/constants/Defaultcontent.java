/*
 * Holds a title, a link and a description as public static strings that any code can read or
 * replace at run time.
 */
package com.sytatec.driver.constants;

public class Defaultcontent {

    public static String title = "拖车帮";

    public static String videourl = "http://android.myapp.com/myapp/detail.htm?apkName=cn.com.tuochebang.jiuyuan";

    public static String text = "为救援行业打造全新的接活平台，为更多拖车公司服务";

}
