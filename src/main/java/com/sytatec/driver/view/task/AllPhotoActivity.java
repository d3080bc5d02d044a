/*
 * Shows every photo of a case in a three-column grid. onCreate inflates the layout into a kept
 * root view, reads the task and case ids from the intent, computes the cell width, and hides the
 * parts of the layout this screen does not use. It then calls getImagePhoto, which checks
 * connectivity and posts the case id and stored token to the case photo list endpoint. The success
 * callback parses the "data" array with Gson into CasePhotoList items and hands them to an
 * AllImageAdapter on the check-car grid. A parse error shows a toast; HTTP failures only reach the
 * base handler.
 */
package com.sytatec.driver.view.task;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.adapters.AllImageAdapter;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.entitys.CasePhotoList;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.utils.ScreenUtils;
import com.sytatec.driver.widget.AlreadyListView;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AllPhotoActivity extends MyBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView title;

    private AlreadyListView gv_od_title_photo;
    private GridView gv_od_checkcar_photo;
    private TextView tv_p_photo;
    private AllImageAdapter checkcar_photoAdapter;
    private String taskid;//任务id
    private String caseid;//案件id
    private Button btn_buttom;

    /**
     * The inflated root; all views are looked up through it and it is also passed to the adapter.
     */
    private View view;

    private boolean valid;
    /**
     * Pixel width of one grid cell, set in initViews and passed to the adapter; it is 0 until
     * then.
     */
    private int width = 0;
    private List<CasePhotoList> allmoreList = new ArrayList<CasePhotoList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into a field rather than set by resource id so the same root can be reused for
        // lookups and by the adapter.
        view = LayoutInflater.from(this).inflate(R.layout.activity_photo, null);
        setContentView(view);
        addActivity(this);
        initViews();
        initEvents();
        // Runs after initViews because the request needs caseid and the adapter needs the computed
        // width.
        getImagePhoto();
    }

    @Override
    protected void initViews() {
        // Only caseid is sent with the request; if the extra is absent it is null and goes into
        // the parameter map as null.
        taskid = getIntent().getStringExtra("taskid");
        caseid = getIntent().getStringExtra("caseid");


        back = view.findViewById(R.id.rl_top_back);
        title = view.findViewById(R.id.tv_title);

        gv_od_title_photo = view.findViewById(R.id.gv_od_title_photo);
        gv_od_checkcar_photo = view.findViewById(R.id.gv_od_checkcar_photo);

        tv_p_photo = view.findViewById(R.id.tv_p_photo);
        btn_buttom = view.findViewById(R.id.btn_buttom);
        title.setText("全部照片");

        // Cell width example: a 1080 px screen at density 3 gives margin 90 and gap 12, so (1080 -
        // 90 - 24) / 3 = 322 px, with integer division dropping any remainder.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int marginWidth = ScreenUtils.dp2px(this, 30);
        int gapWidth = ScreenUtils.dp2px(this, 4);

        // 三列网格中每张图片的宽度
        width = (screenWidth - marginWidth - gapWidth * 2) / 3;

        // This screen shares the activity_photo layout but only uses the check-car grid, so the
        // title photo list, bottom button and label are hidden.
        gv_od_title_photo.setVisibility(View.GONE);
        btn_buttom.setVisibility(View.GONE);
        tv_p_photo.setVisibility(View.GONE);

    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top_back:
                finishActivity(this);
                break;
        }
    }

    private void getImagePhoto() {
        // With no connection a toast is shown and no request is made, so the grid stays empty.
        if (!isConnectNet()) {
            MyToast.toast(this, getResources().getString(R.string.error_net));
        } else {

            String url = "https://api.driver-app.example/driverapp/getCasePhotoList";
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("caseId", caseid);
            paramsMap.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
            // The request is asynchronous; the grid is populated only inside onSuccess.
            HttpUtils.httpPost(url, paramsMap, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @SuppressLint("ResourceAsColor")
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Logger.i("Main1", "photo1：" + response.toString());

                    try {

                        // "data" is read as a string even though it holds an array, because
                        // org.json coerces the value to its JSON text, which is then reparsed with
                        // Gson; a missing key throws and reaches the toast below.
                        String data = response.getString("data");

                        // An empty data string leaves the grid unset; a non-array value makes
                        // getAsJsonArray throw, which also reaches the toast.
                        if (!TextUtils.isEmpty(data)) {

                            List<CasePhotoList> mList = new ArrayList<>();
                            JsonParser parser = new JsonParser();
                            JsonArray jsonArray = parser.parse(data).getAsJsonArray();
                            Gson gson = new Gson();
                            for (JsonElement element : jsonArray) {
                                //使用GSON，直接转成Bean对象
                                CasePhotoList casePhoto = gson.fromJson(element,
                                        CasePhotoList.class);

                                // Elements are converted one at a time, keeping the server's
                                // order.
                                mList.add(casePhoto);
                            }

                            // The adapter receives the root view, the cell width and the list size
                            // as its count, plus the fixed trailing arguments shown.
                            checkcar_photoAdapter = new AllImageAdapter(
                                    AllPhotoActivity.this, mList, view, width,
                                    mList.size(), "", "", "1");
                            gv_od_checkcar_photo.setAdapter(checkcar_photoAdapter);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parsing or mapping failure lands here and the user gets a toast.
                        MyToast.toast(AllPhotoActivity.this, "获取照片失败");
                    }
                }

                // The failure overloads only defer to the base handler, so network errors show no
                // toast, unlike parse errors.
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }
}
