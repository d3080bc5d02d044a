/*
 * Lists the priced service items of a task in either cash or credit mode. initViews reads the
 * title, task id and mode id from the intent and sets up a single-column RecyclerView. getData
 * then posts the stored token and facid plus the task id to the case price list endpoint. On
 * result "1", the mode id decides whether the cash or the credit array is read. Only entries whose
 * checked flag is "1" become entity objects, which are bound through the matching adapter. A parse
 * error shows a toast; HTTP failures only defer to the base handler.
 */
package com.sytatec.driver.view.task;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.adapters.CaseCashPriceModeAdapter;
import com.sytatec.driver.adapters.CaseCreditPriceModeAdapter;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.entitys.CaseCashPriceModeList;
import com.sytatec.driver.entitys.caseCreditPriceModeList;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CaseCashPriceModeActivity extends MyBaseActivity implements View.OnClickListener {

    private RelativeLayout ll_back;
    private TextView toptitle;

    private String taskid;
    private String title;
    private int activityid;//0   11代表现金模式  其他代表授信模式

    private RecyclerView recyclerview_sc_number;
    /**
     * A span count of 1 makes the grid behave as a plain vertical list.
     */
    private GridLayoutManager mLayoutManager;
    private CaseCashPriceModeAdapter mAdapter;

    private CaseCreditPriceModeAdapter mCreditAdapter;//授信数量

    /**
     * Backs the cash adapter: each cash response is appended to it, whereas the credit branch
     * passes its own per-response list.
     */
    private List<CaseCashPriceModeList> mAllList = new ArrayList<CaseCashPriceModeList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicecharge);
        addActivity(this);

        initViews();
        initEvents();

        getData();
    }

    @Override
    protected void initViews() {
        title = getIntent().getStringExtra("title");
        taskid = getIntent().getStringExtra("taskid");
        // When the extra is missing the default 0 applies, which selects credit mode because only
        // 11 means cash.
        activityid = getIntent().getIntExtra("activityid", 0);
        ll_back = findViewById(R.id.rl_top_back);
        toptitle = findViewById(R.id.tv_title);
        toptitle.setText(title);

        recyclerview_sc_number = findViewById(R.id.recyclerview_sc);
        // The layout manager must be set before an adapter is attached in the callback, or the
        // RecyclerView would not lay out its rows.
        mLayoutManager = new GridLayoutManager(this, 1);
        recyclerview_sc_number.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initEvents() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top_back:
                finishActivity(this);
                break;
        }
    }

    private void getData() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Token and facid come from preferences with empty-string defaults; taskid comes from the
        // intent and may be null.
        paramsMap.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        paramsMap.put("facid", (String) SPUtils.get("sp_my_facid", ""));
        paramsMap.put("taskid", taskid);

        // Asynchronous post; the list stays empty until onSuccess runs.
        HttpUtils.httpPost("https://api.driver-app.example/driverapp/getCasePriceList", paramsMap, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Logger.i("Main1", response.toString());

                try {
                    // This endpoint signals success with result "1"; any other value leaves the
                    // list empty and shows no message.
                    if (response.getString("result").equals("1")) {
                        JSONObject data = response.getJSONObject("data");

                        // Mode choice, e.g. activityid 11 reads caseCashPriceModeList, while 0 or
                        // 12 read caseCreditPriceModeList.
                        if (activityid == 11) {
                            JSONArray priceList = data.getJSONArray("caseCashPriceModeList");
                            List<CaseCashPriceModeList> mList = new ArrayList<CaseCashPriceModeList>();
                            for (int i = 0; i < priceList.length(); ++i) {
                                final JSONObject priceJson = priceList.getJSONObject(i);

                                // Only checked entries are shown, so flags "1", "0", "1" give two
                                // rows; a missing flag throws and the whole list is lost to the
                                // catch below.
                                if (priceJson.getString("cashChecked").equals("1")) {
                                    CaseCashPriceModeList entity = new CaseCashPriceModeList();
                                    entity.setCashName(priceJson.getString("cashName"));
                                    // getDouble accepts a number or a numeric string; anything
                                    // else throws and reaches the catch.
                                    entity.setCashPrice(priceJson.getDouble("cashPrice"));
                                    entity.setCashCount(priceJson.getString("cashCount"));
                                    mList.add(entity);
                                }
                            }

                            // The filtered entries are appended to the shared list before the new
                            // adapter is built on it.
                            mAllList.addAll(mList);
                            mAdapter = new CaseCashPriceModeAdapter(CaseCashPriceModeActivity.this, mAllList, null, null);
                            recyclerview_sc_number.setAdapter(mAdapter);
                        } else {
                            JSONArray priceList = data.getJSONArray("caseCreditPriceModeList");
                            List<caseCreditPriceModeList> mList = new ArrayList<caseCreditPriceModeList>();
                            for (int i = 0; i < priceList.length(); ++i) {
                                final JSONObject priceJson = priceList.getJSONObject(i);
                                // An entity is created for every element, but only checked ones
                                // are added to the list.
                                caseCreditPriceModeList entity = new caseCreditPriceModeList();
                                if (priceJson.getString("creditChecked").equals("1")) {
                                    entity.setCreditName(priceJson.getString("creditName"));
                                    entity.setCreditPrice(priceJson.getDouble("creditPrice"));
                                    entity.setCreditCount(priceJson.getString("creditCount"));
                                    mList.add(entity);
                                }
                            }

                            // The credit adapter receives only this response's filtered list.
                            mCreditAdapter = new CaseCreditPriceModeAdapter(CaseCashPriceModeActivity.this,
                                    mList, null, null);
                            recyclerview_sc_number.setAdapter(mCreditAdapter);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any missing key or bad value in the response ends here with a generic
                    // failure toast.
                    MyToast.toast(CaseCashPriceModeActivity.this, "获取失败");
                }
            }

            // The three failure overloads only defer to the base handler, so HTTP errors leave the
            // list empty without a toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

        });

    }

}
