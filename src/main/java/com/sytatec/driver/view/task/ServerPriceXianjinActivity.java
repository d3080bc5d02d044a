/*
 * Shows a task's cash service prices in two lists and returns the selected charges to the caller
 * as an activity result. After the views are built, getData posts the task id and stored login
 * values to the price-list endpoint. It splits the returned items by price type: type "1" rows go
 * to mAllList, which is charged per use, and all other rows go to mpriceAllList. Every row starts
 * with its checked flag set to "2". On submit, checked per-use rows add price times count, and
 * checked other rows add their price alone. The grand total and both selected lists are returned
 * with result code 3. Back returns code 3 with a price of 0.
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
import com.sytatec.driver.adapters.ServerPriceXianJinNumberAdapter;
import com.sytatec.driver.adapters.ServerPriceXianJinPriceAdapter;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.entitys.CaseCashPriceModeList;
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

public class ServerPriceXianjinActivity extends MyBaseActivity implements View.OnClickListener {
    private RelativeLayout ll_back;
    private TextView toptitle;
    private String title;
    private Button btn_sc_sub;
    private RecyclerView recyclerview_sc;
    private GridLayoutManager mLayoutManager;
    private ServerPriceXianJinNumberAdapter mAdapter;
    /**
     * Rows whose price type is "1"; their price is multiplied by their count on submit.
     */
    private List<CaseCashPriceModeList> mAllList = new ArrayList<CaseCashPriceModeList>();
    private RecyclerView recyclerview_price;
    private GridLayoutManager mLayoutManager1;
    private ServerPriceXianJinPriceAdapter mpriceAdapter;
    /**
     * Rows of any other price type; on submit only their price is added, and the count is ignored.
     */
    private List<CaseCashPriceModeList> mpriceAllList = new ArrayList<CaseCashPriceModeList>();
    /**
     * Read from the Intent's "taskid" extra in initViews and sent to the server by getData.
     */
    private String taskid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serverpricexianjing);
        initViews();
        initEvents();
        // getData runs last because its callback fills lists and refreshes adapters that initViews
        // must already have created.
        getData();
    }

    @Override
    protected void initViews() {
        // The header text comes from the caller's "title" extra rather than a fixed string.
        title = getIntent().getStringExtra("title");
        taskid = getIntent().getStringExtra("taskid");
        ll_back = findViewById(R.id.rl_top_back);
        toptitle = findViewById(R.id.tv_title);
        toptitle.setText(title);
        btn_sc_sub = findViewById(R.id.btn_sc_sub);
        recyclerview_sc = findViewById(R.id.recyclerview_sc_number);
        mLayoutManager = new GridLayoutManager(ServerPriceXianjinActivity.this, 1);
        recyclerview_sc.setLayoutManager(mLayoutManager);
        // mAllList and mpriceAllList are passed to their adapters here; getData appends to these
        // same instances afterwards.
        mAdapter = new ServerPriceXianJinNumberAdapter(this, mAllList, null, null, 1);
        recyclerview_sc.setAdapter(mAdapter);

        recyclerview_price = findViewById(R.id.recyclerview_price);
        mLayoutManager1 = new GridLayoutManager(ServerPriceXianjinActivity.this, 1);
        recyclerview_price.setLayoutManager(mLayoutManager1);
        mpriceAdapter = new ServerPriceXianJinPriceAdapter(this, mpriceAllList, null, null, 1);
        recyclerview_price.setAdapter(mpriceAdapter);
    }

    @Override
    protected void initEvents() {
        ll_back.setOnClickListener(this);
        btn_sc_sub.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_top_back:// 返回
                // Back sends result code 3 with only a "price" of 0, stored as an int extra, and
                // neither list.
                Intent intent = new Intent(ServerPriceXianjinActivity.this, TaskSettlementActivity.class);
                intent.putExtra("price", 0);
                setResult(3, intent);
                finish();
                break;
            case R.id.btn_sc_sub:// 提交按钮
                // 固定次数计算
                double allpricenumber = 0;
                // Collects copies of the selected per-use rows that are returned as "listnumber".
                List<CaseCashPriceModeList> numberList = new ArrayList<CaseCashPriceModeList>();
                for (int i = 0; i < mAllList.size(); i++) {
                    // A per-use row counts only when its flag is "1" and its price is non-zero; a
                    // zero-priced row is neither summed nor returned.
                    if (mAllList.get(i).getCashChecked().equals("1")) {
                        if (mAllList.get(i).getCashPrice() != 0) {
                            CaseCashPriceModeList priceModeList = new CaseCashPriceModeList();
                            // The count is a string parsed with Integer.valueOf, so it must be an
                            // integer such as "3"; a price of 50 with count "3" adds 150.
                            double price = mAllList.get(i).getCashPrice() * Integer.valueOf(mAllList.get(i).getCashCount());
                            allpricenumber = allpricenumber + price;
                            priceModeList.setCashCount(mAllList.get(i).getCashCount());
                            priceModeList.setCashName(mAllList.get(i).getCashName());
                            priceModeList.setCashPrice(mAllList.get(i).getCashPrice());
                            priceModeList.setCashPriceType(mAllList.get(i).getCashPriceType());
                            priceModeList.setCashChecked(mAllList.get(i).getCashChecked());
                            priceModeList.setCashCaseFeeId(mAllList.get(i).getCashCaseFeeId());
                            priceModeList.setCashFee(mAllList.get(i).getCashFee());
                            priceModeList.setCashFeeType(mAllList.get(i).getCashFeeType());
                            priceModeList.setId(mAllList.get(i).getId());
                            numberList.add(priceModeList);
                        }
                    }
                }
                // Running total for the other price types; their selected copies are returned as
                // "listprice".
                double allprice = 0;
                List<CaseCashPriceModeList> mpriceList = new ArrayList<CaseCashPriceModeList>();

                // 临时次数计算
                for (int j = 0; j < mpriceAllList.size(); j++) {
                    if (mpriceAllList.get(j).getCashChecked().equals("1")) {
                        // The price is added before the zero check, so a checked zero-priced row
                        // adds nothing and is also left out of mpriceList.
                        double price = mpriceAllList.get(j).getCashPrice();
                        allprice = allprice + price;
                        if (price != 0) {
                            // The copy carries price, name, ids, count and type fields into a new
                            // bean, so the returned list shares no objects with mpriceAllList.
                            CaseCashPriceModeList caseCashPriceModeList = new CaseCashPriceModeList();
                            caseCashPriceModeList.setCashPrice(mpriceAllList.get(j).getCashPrice());
                            caseCashPriceModeList.setCashChecked(mpriceAllList.get(j).getCashChecked());
                            caseCashPriceModeList.setCashName(mpriceAllList.get(j).getCashName());
                            caseCashPriceModeList.setCashCaseFeeId(mpriceAllList.get(j).getCashCaseFeeId());
                            caseCashPriceModeList.setCashCount(mpriceAllList.get(j).getCashCount());
                            caseCashPriceModeList.setCashFeeType(mpriceAllList.get(j).getCashFeeType());
                            caseCashPriceModeList.setCashFee(mpriceAllList.get(j).getCashFee());
                            caseCashPriceModeList.setCashPriceType(mpriceAllList.get(j).getCashPriceType());
                            caseCashPriceModeList.setId(mpriceAllList.get(j).getId());
                            mpriceList.add(caseCashPriceModeList);
                        }

                    }
                }
                // Grand total of both parts, for example 150 from a 50 × "3" per-use row plus a 20
                // other-type row gives 170.
                double price = allpricenumber + allprice;
                Intent intent1 = new Intent(ServerPriceXianjinActivity.this, TaskSettlementActivity.class);
                intent1.putExtra("price", price);
                // The casts work because both lists are ArrayLists; writing them also requires
                // CaseCashPriceModeList to be serializable.
                intent1.putExtra("listnumber", (Serializable) numberList);
                intent1.putExtra("listprice", (Serializable) mpriceList);
                setResult(3, intent1);
                finish();
                break;
        }
    }

    /**
     * Posts taskid, tokenCode and facid, with an empty string when a preference is missing, and
     * fills both lists from the cash-price part of the reply.
     */
    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("taskid", taskid);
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
                    // Only "1" counts as success; any other result shows the failure toast and
                    // leaves both lists empty.
                    if (str.equals("1")) {
                        JSONObject json = response.getJSONObject("data");
                        // The array arrives as a string inside data, so it is parsed with
                        // JsonParser and each element is then mapped by Gson.
                        String caseCashPriceModeList = json.getString("caseCashPriceModeList");
                        List<CaseCashPriceModeList> mList = new ArrayList<CaseCashPriceModeList>();
                        JsonParser parser = new JsonParser();
                        //将json格式的字符串转成jsonarry的对象
                        JsonArray jsonArray = parser.parse(caseCashPriceModeList).getAsJsonArray();
                        Gson gson = new Gson();
                        for (JsonElement element : jsonArray) {
                            //将每一个json对象转成bean对象
                            CaseCashPriceModeList priceMode = gson.fromJson(element, CaseCashPriceModeList.class);
                            mList.add(priceMode);
                        }
                        // Each item goes to exactly one list; the price type is compared with
                        // equals, so a missing type throws and is handled by the catch below.
                        for (int i = 0; i < mList.size(); i++) {
                            //CashPriceType为1时按次计费
                            if (mList.get(i).getCashPriceType().equals("1")) {
                                CaseCashPriceModeList modeList = new CaseCashPriceModeList();
                                modeList.setCashName(mList.get(i).getCashName());
                                modeList.setCashPrice(mList.get(i).getCashPrice());
                                modeList.setCashCount(mList.get(i).getCashCount());
                                // Both branches reset the flag to "2", so every row starts
                                // unselected whatever the server sent.
                                modeList.setCashChecked("2");
                                modeList.setId(mList.get(i).getId());
                                modeList.setCashFeeType(mList.get(i).getCashFeeType());
                                modeList.setCashFee(mList.get(i).getCashFee());
                                modeList.setCashCaseFeeId(mList.get(i).getCashCaseFeeId());
                                modeList.setCashPriceType(mList.get(i).getCashPriceType());
                                mAllList.add(modeList);
                            } else {
                                //临时计费处理
                                CaseCashPriceModeList modeList = new CaseCashPriceModeList();
                                modeList.setCashName(mList.get(i).getCashName());
                                modeList.setCashPrice(mList.get(i).getCashPrice());
                                modeList.setCashChecked("2");
                                modeList.setId(mList.get(i).getId());
                                modeList.setCashCount(mList.get(i).getCashCount());
                                modeList.setCashFeeType(mList.get(i).getCashFeeType());
                                modeList.setCashFee(mList.get(i).getCashFee());
                                modeList.setCashCaseFeeId(mList.get(i).getCashCaseFeeId());
                                modeList.setCashPriceType(mList.get(i).getCashPriceType());
                                mpriceAllList.add(modeList);

                            }
                        }
                        // Both adapters are refreshed because either list may have gained rows.
                        mAdapter.notifyDataSetChanged();
                        mpriceAdapter.notifyDataSetChanged();
                    } else {
                        MyToast.toast(ServerPriceXianjinActivity.this, "获取失败");
                    }
                } catch (Exception e) {
                    // Any JSON key, array or mapping error ends here with the same toast as a
                    // non-"1" result.
                    e.printStackTrace();
                    MyToast.toast(ServerPriceXianjinActivity.this, "获取失败");

                }

            }

            // The failure overloads only call the superclass, so a network or HTTP error shows no
            // message and both lists stay empty.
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
