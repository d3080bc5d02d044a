/*
 * Sends requests through one shared AsyncHttpClient with a 15 second timeout, passing every
 * address through url first. It also reads the result/msg convention of JSON replies. Replies come
 * back through the caller's JsonHttpResponseHandler.
 */
package com.sytatec.driver.utils;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sytatec.driver.widget.MyToast;

import org.json.JSONObject;

import java.util.Map;

/**
 * 网络请求。设置了系统属性 driver.server（如 http://127.0.0.1:8090）时，每个地址改发到该服务器，路径不变。
 */
public class HttpUtils {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setTimeout(15000);
    }

    public static String url(String url) {
        String server = System.getProperty("driver.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    public static void httpPost(String url, Map<String, String> params, JsonHttpResponseHandler handler) {
        client.post(url(url), new RequestParams(params), handler);
    }

    public static void httpGet(String url, Map<String, String> params, JsonHttpResponseHandler handler) {
        client.get(url(url), new RequestParams(params), handler);
    }

    public static void uploadPost(String url, RequestParams params, JsonHttpResponseHandler handler) {
        client.post(url(url), params, handler);
    }

    /** 成功（result 为 1）时返回应答本身，否则提示 msg（无则 failMsg）并返回 null */
    public static JSONObject getJsonObject(Context context, JSONObject response, String failMsg) {
        // result is read with optString, so both a numeric 1 and the string "1" count as success.
        if (response != null && "1".equals(response.optString("result"))) {
            return response;
        }
        String msg = response == null ? "" : response.optString("msg");
        MyToast.toast(context, TextUtils.isEmpty(msg) ? failMsg : msg);
        return null;
    }
}
