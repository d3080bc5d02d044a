/*
 * Shows the reimbursable fees for one task and returns the driver's selection to the caller as an
 * activity result. onCreate builds the views, wires the clicks and then calls getData, which posts
 * the task id and stored login values to the price-list endpoint. The response is parsed into
 * beans, and each one is appended to mAllList with its checked flag reset to "2". The submit
 * button sums the price of every row whose flag is "1" and copies those rows. It returns the sum
 * and the copies with result code 2. The back button returns code 2 with a price of 0 and no list.
 */
package com.sytatec.driver.view.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.adapters.ReimbursementAdapter;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.entitys.CaseFeeReimburseBeanList;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReimbursementActivity extends MyBaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private TextView title;
    private RecyclerView recyclerview_ed;// 费用预览
    private GridLayoutManager mLayoutManager;
    private ReimbursementAdapter mAdapter;
    /**
     * Rows shown by the adapter; the same list instance is passed to the adapter in initViews and
     * getData only appends to it, so the adapter's reference stays valid.
     */
    private List<CaseFeeReimburseBeanList> mAllList = new ArrayList<CaseFeeReimburseBeanList>();
    private Button btn_ts_sub;// 提交按钮
    /**
     * Read from the launching Intent's "taskid" extra; sent to the server as the task key and null
     * if the extra is absent.
     */
    private String taskid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reimbursement);
        // Views must exist before initEvents attaches listeners, and the adapter must be set
        // before getData's callback calls notifyDataSetChanged on it.
        initViews();
        initEvents();
        getData();
    }

    @Override
    protected void initViews() {
        taskid = getIntent().getStringExtra("taskid");
        back = findViewById(R.id.rl_top_back);
        title = findViewById(R.id.tv_title);
        title.setText("报销");
        btn_ts_sub = findViewById(R.id.btn_ts_sub);
        recyclerview_ed = findViewById(R.id.recyclerview_ed);
        // A span count of 1 lays the grid out as a single vertical column.
        mLayoutManager = new GridLayoutManager(ReimbursementActivity.this, 1);
        recyclerview_ed.setLayoutManager(mLayoutManager);
        mAdapter = new ReimbursementAdapter(ReimbursementActivity.this, mAllList, null, null);
        recyclerview_ed.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        btn_ts_sub.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_top_back:// 返回
                // Back returns result code 2 like submit, but without a list; the literal 0 is
                // stored as an int extra, while submit stores a double under the same "price" key.
                Intent intent = new Intent(ReimbursementActivity.this, TaskSettlementActivity.class);
                intent.putExtra("price", 0);
                setResult(2, intent);
                finish();
                break;
            case R.id.btn_ts_sub:// 提交
                // Sums the price strings of checked rows, for example "30.5" and "20" give 50.5;
                // with nothing checked the result is 0 and the list is empty.
                double price = 0;
                List<CaseFeeReimburseBeanList> mpriceList = new ArrayList<CaseFeeReimburseBeanList>();
                for (int i = 0; i < mAllList.size(); i++) {
                    // Only rows whose flag is exactly "1" count; getData seeds every row with "2",
                    // so a row counts only after its flag is changed to "1".
                    if (mAllList.get(i).getReimburseChecked().equals("1")) {
                        // Because price starts at 0, assigning on index 0 and adding on later
                        // indexes give the same total.
                        if (i == 0) {
                            // The price is held as a string, so Double.valueOf parses it here; a
                            // non-numeric value throws NumberFormatException, which nothing in
                            // onClick catches.
                            price = Double.valueOf(mAllList.get(i).getReimbursePrice());
                        } else {
                            price = price + Double.valueOf(mAllList.get(i).getReimbursePrice());
                        }
                        // Each selected row is copied into a fresh bean with its id, price, count,
                        // name and type fields, so the returned list does not share objects with
                        // mAllList.
                        CaseFeeReimburseBeanList caseFeeReimburseBeanList = new CaseFeeReimburseBeanList();
                        caseFeeReimburseBeanList.setReimbursePrice(mAllList.get(i).getReimbursePrice());
                        caseFeeReimburseBeanList.setReimburseCaseFeeId(mAllList.get(i).getReimburseCaseFeeId());
                        caseFeeReimburseBeanList.setReimburseChecked(mAllList.get(i).getReimburseChecked());
                        caseFeeReimburseBeanList.setReimburseCount(mAllList.get(i).getReimburseCount());
                        caseFeeReimburseBeanList.setReimburseFeeType(mAllList.get(i).getReimburseFeeType());
                        caseFeeReimburseBeanList.setReimburseName(mAllList.get(i).getReimburseName());
                        caseFeeReimburseBeanList.setReimbursePriceType(mAllList.get(i).getReimbursePriceType());
                        caseFeeReimburseBeanList.setId(mAllList.get(i).getId());
                        mpriceList.add(caseFeeReimburseBeanList);
                    }
                }


                Intent intent1 = new Intent(ReimbursementActivity.this, TaskSettlementActivity.class);
                intent1.putExtra("price", price);
                // The cast works because mpriceList is an ArrayList; writing it into the Intent
                // also requires the bean class to be serializable.
                intent1.putExtra("mpriceList", (Serializable) mpriceList);
                setResult(2, intent1);
                finish();
                break;
        }
    }

    /**
     * Posts taskid, tokenCode and facid to the price-list endpoint and fills mAllList from the
     * reimbursement part of the reply.
     */
    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("taskid", taskid);
        // Missing preferences fall back to an empty string, so the request is still sent without a
        // stored token or id.
        map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        map.put("facid", (String) SPUtils.get("sp_my_facid", ""));
        HttpUtils.httpPost("https://api.example/driverapp/getCasePriceList", map, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logger.i("Main1", response.toString());
                try {
                    String str = response.getString("result");
                    // Only a result of "1" is treated as success; any other value shows the
                    // failure toast and leaves the list unchanged.
                    if (str.equals("1")) {
                        JSONObject json = response.getJSONObject("data");
                        String caseFeeReimburseBeanList = json.getString("caseFeeReimburseBeanList");
                        List<CaseFeeReimburseBeanList> mList = new ArrayList<CaseFeeReimburseBeanList>();
                        // The array is sent as a string inside data, so Gson parses that string
                        // first and then maps each element to a bean.
                        JsonParser parser = new JsonParser();
                        //将json格式的字符串转成jsonarry的对象
                        JsonArray jsonArray = parser.parse(caseFeeReimburseBeanList).getAsJsonArray();
                        Gson gson = new Gson();
                        for (JsonElement element : jsonArray) {
                            //将每一个json对象转成bean对象
                            CaseFeeReimburseBeanList feeItem = gson.fromJson(element, CaseFeeReimburseBeanList.class);
                            mList.add(feeItem);
                        }
                        // Rebuilds every parsed item with its flag forced to "2", so all rows
                        // start unselected whatever the server sent.
                        for (int i = 0; i < mList.size(); i++) {
                            CaseFeeReimburseBeanList modeList = new CaseFeeReimburseBeanList();
                            modeList.setReimburseName(mList.get(i).getReimburseName());
                            modeList.setReimbursePrice(mList.get(i).getReimbursePrice());
                            modeList.setReimburseCount(mList.get(i).getReimburseCount());
                            modeList.setReimburseChecked("2");
                            modeList.setId(mList.get(i).getId());
                            modeList.setReimburseFeeType(mList.get(i).getReimburseFeeType());
                            modeList.setReimburseFee(mList.get(i).getReimburseFee());
                            modeList.setReimburseCaseFeeId(mList.get(i).getReimburseCaseFeeId());
                            modeList.setReimbursePriceType(mList.get(i).getReimbursePriceType());
                            mAllList.add(modeList);
                        }
                        // Needed because rows were appended to the adapter's list without any
                        // per-item notification.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        MyToast.toast(ReimbursementActivity.this, "获取失败");
                    }
                } catch (Exception e) {
                    // Any missing key, a value that is not a JSON array, or a Gson mapping error
                    // lands here and shows the same failure toast as a non-"1" result.
                    e.printStackTrace();
                    MyToast.toast(ReimbursementActivity.this, "获取失败");

                }

            }

            // All three failure overloads only defer to the superclass, so a network or HTTP error
            // shows no message and leaves the list empty.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }
}
