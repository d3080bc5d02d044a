/*
 * Lets the user choose the priced services for a task and returns the total to the caller. getData
 * posts the task id and the stored token and facid, then splits the returned price rows into two
 * lists that feed two single-column RecyclerViews. Rows whose creditPriceType is "1" are charged
 * price times count; every other row is charged its flat price. Pressing submit adds up the rows
 * flagged "1" and returns the sum and copies of those rows with result code 3. Pressing back
 * returns result code 3 with a price of zero.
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
import com.sytatec.driver.adapters.ServerPriceYueJieNumberAdapter;
import com.sytatec.driver.adapters.ServerPriceYueJiePriceAdapter;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.entitys.caseCreditPriceModeList;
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

/**
 * 服务价格
 */
public class ServerPriceYueJieActivity extends MyBaseActivity implements View.OnClickListener {
    private RelativeLayout ll_back;
    private TextView toptitle;
    private String title;
    private RecyclerView recyclerview_sc;
    private GridLayoutManager mLayoutManager;
    /**
     * Rows with creditPriceType "1", shown in recyclerview_sc; each is charged creditPrice times
     * creditCount. The adapter is built over this same list object, so rows appended here appear
     * after notifyDataSetChanged.
     */
    private List<caseCreditPriceModeList> mAllList = new ArrayList<caseCreditPriceModeList>();
    /**
     * All rows whose creditPriceType is not "1", shown in recyclerview_price; each is charged its
     * creditPrice alone, whatever the count.
     */
    private List<caseCreditPriceModeList> mpriceAllList = new ArrayList<caseCreditPriceModeList>();
    private Button btn_sc_sub;
    private ServerPriceYueJieNumberAdapter mAdapter;
    private RecyclerView recyclerview_price;
    private GridLayoutManager mLayoutManager1;
    private ServerPriceYueJiePriceAdapter mpriceAdapter;
    /**
     * Task id from the launching Intent, sent as the "taskid" form field in getData.
     */
    private String taskid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before getData runs, because its callback notifies the adapters created
        // in initViews.
        setContentView(R.layout.activity_serverpricexianjing);
        initViews();
        initEvents();
        getData();
    }

    @Override
    protected void initViews() {
        title = getIntent().getStringExtra("title");
        taskid = getIntent().getStringExtra("taskid");
        ll_back = findViewById(R.id.rl_top_back);
        toptitle = findViewById(R.id.tv_title);
        toptitle.setText(title);
        btn_sc_sub = findViewById(R.id.btn_sc_sub);
        recyclerview_sc = findViewById(R.id.recyclerview_sc_number);
        mLayoutManager = new GridLayoutManager(this, 1);
        recyclerview_sc.setLayoutManager(mLayoutManager);
        // Both adapters receive the backing lists, not copies, so the rows that getData appends
        // reach them without setting a new adapter.
        mAdapter = new ServerPriceYueJieNumberAdapter(this, mAllList, null, null, 1);
        recyclerview_sc.setAdapter(mAdapter);
        recyclerview_price = findViewById(R.id.recyclerview_price);
        mLayoutManager1 = new GridLayoutManager(this, 1);
        recyclerview_price.setLayoutManager(mLayoutManager1);
        mpriceAdapter = new ServerPriceYueJiePriceAdapter(this, mpriceAllList, null, null, 1);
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
            case R.id.btn_sc_sub:
                // This local list is never filled or read; the results are built in numberList and
                // mpriceList.
                List<caseCreditPriceModeList> list = new ArrayList<>();
                double allpricenumber = 0;
                List<caseCreditPriceModeList> numberList = new ArrayList<caseCreditPriceModeList>();
                // Only rows whose creditChecked reads "1" are summed. getData sets every row to
                // "2", so a row counts only once its flag has been changed to "1" after loading.
                for (int i = 0; i < mAllList.size(); i++) {
                    if (mAllList.get(i).getCreditChecked().equals("1")) {
                        // Zero-priced rows add nothing to the total and are left out of the
                        // returned list.
                        if (mAllList.get(i).getCreditPrice() != 0) {
                            // A new object is built and each field is copied, so the returned list
                            // holds separate instances from the ones the adapter shows.
                            caseCreditPriceModeList priceModeList = new caseCreditPriceModeList();
                            // For example, price 50 with count "3" gives 150. A count string that
                            // is not an integer makes Integer.valueOf throw NumberFormatException,
                            // which this method does not catch.
                            double price = mAllList.get(i).getCreditPrice() * Integer.valueOf(mAllList.get(i).getCreditCount());
                            allpricenumber = allpricenumber + price;
                            //总价格-----------------------------------------
                            priceModeList.setCreditCount(mAllList.get(i).getCreditCount());
                            priceModeList.setCreditName(mAllList.get(i).getCreditName());
                            priceModeList.setCreditPrice(mAllList.get(i).getCreditPrice());
                            priceModeList.setCreditPriceType(mAllList.get(i).getCreditPriceType());
                            priceModeList.setCreditChecked(mAllList.get(i).getCreditChecked());
                            priceModeList.setCreditCaseFeeId(mAllList.get(i).getCreditCaseFeeId());
                            priceModeList.setCreditFee(mAllList.get(i).getCreditFee());
                            priceModeList.setCreditFeeType(mAllList.get(i).getCreditFeeType());
                            priceModeList.setId(mAllList.get(i).getId());
                            numberList.add(priceModeList);
                        }
                    }
                }


                double allprice = 0;
                List<caseCreditPriceModeList> mpriceList = new ArrayList<caseCreditPriceModeList>();
                for (int j = 0; j < mpriceAllList.size(); j++) {
                    if (mpriceAllList.get(j).getCreditChecked().equals("1")) {
                        // A flat price, not multiplied by creditCount. The price is added before
                        // the zero test, but a zero adds nothing. Checked rows priced 20 and 0
                        // give allprice 20, and only the row priced 20 is put in mpriceList.
                        double price = mpriceAllList.get(j).getCreditPrice();
                        allprice = allprice + price;
                        if (price != 0) {
                            caseCreditPriceModeList creditPriceMode = new caseCreditPriceModeList();
                            creditPriceMode.setCreditCount(mpriceAllList.get(j).getCreditCount());
                            creditPriceMode.setCreditName(mpriceAllList.get(j).getCreditName());
                            creditPriceMode.setCreditPrice(mpriceAllList.get(j).getCreditPrice());
                            creditPriceMode.setCreditPriceType(mpriceAllList.get(j).getCreditPriceType());
                            creditPriceMode.setCreditChecked(mpriceAllList.get(j).getCreditChecked());
                            creditPriceMode.setCreditCaseFeeId(mpriceAllList.get(j).getCreditCaseFeeId());
                            creditPriceMode.setCreditFee(mpriceAllList.get(j).getCreditFee());
                            creditPriceMode.setCreditFeeType(mpriceAllList.get(j).getCreditFeeType());
                            creditPriceMode.setId(mpriceAllList.get(j).getId());
                            mpriceList.add(creditPriceMode);
                        }
                    }
                }
                // Continuing the examples: 150 from the count rows plus 20 from the flat rows
                // gives 170.0, sent as a double extra.
                double price = allpricenumber + allprice;
                Intent intent1 = new Intent(this, TaskSettlementActivity.class);
                intent1.putExtra("price", price);
                // Both lists are ArrayLists of caseCreditPriceModeList, so the Serializable cast
                // holds only while that class is Serializable itself.
                intent1.putExtra("listnumber", (Serializable) numberList);
                intent1.putExtra("listprice", (Serializable) mpriceList);
                // The Intent's target class is not used to start an activity; setResult passes it
                // back to whichever activity started this one for a result.
                setResult(3, intent1);
                finish();
                break;
            case R.id.rl_top_back:
                // Back returns result code 3 with a "price" extra of 0 and no list extras.
                Intent intent = new Intent(this, TaskSettlementActivity.class);
                intent.putExtra("price", 0);
                setResult(3, intent);
                finish();
                break;
        }
    }


    /**
     * 获取价格数据
     */
    private void getData() {
        // Token and facid come from SPUtils and default to "" when not stored.
        Map<String, String> map = new HashMap<String, String>();
        map.put("taskid", taskid);
        map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        map.put("facid", (String) SPUtils.get("sp_my_facid", ""));
        String url = "https://api.example/driverapp/getCasePriceList";
        // HttpUtils.httpPost is given the form map and a handler. onSuccess below runs only when
        // the response parses as a JSON object.
        HttpUtils.httpPost(url, map, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logger.i("Main1", (response.toString()));
                try {

                    // A "result" of "1" marks success; any other value shows the failure toast. A
                    // missing key throws a JSONException, which the catch turns into the same
                    // toast.
                    if (response.getString("result").equals("1")) {
                        // The row array is read as a raw string and parsed again with Gson, so
                        // each element maps straight onto caseCreditPriceModeList fields.
                        String creditPriceModeList = response.getJSONObject("data").getString("caseCreditPriceModeList");
                        List<caseCreditPriceModeList> mList = new ArrayList<caseCreditPriceModeList>();
                        JsonParser parser = new JsonParser();
                        JsonArray jsonArray = parser.parse(creditPriceModeList).getAsJsonArray();
                        Gson gson = new Gson();
                        for (JsonElement element : jsonArray) {
                            caseCreditPriceModeList priceMode = gson.fromJson(element, caseCreditPriceModeList.class);
                            mList.add(priceMode);
                        }
                        // Rows are appended to the field lists, not swapped in; getData is called
                        // only from onCreate, so they fill once per activity instance.
                        for (int i = 0; i < mList.size(); i++) {
                            // The type check calls equals on getCreditPriceType, so a row without
                            // that field throws NullPointerException. The catch below shows the
                            // failure toast, and rows already appended stay in the lists without a
                            // notify call.
                            if (mList.get(i).getCreditPriceType().equals("1")) {
                                caseCreditPriceModeList modeList = new caseCreditPriceModeList();
                                modeList.setCreditName(mList.get(i).getCreditName());
                                modeList.setCreditPrice(mList.get(i).getCreditPrice());
                                modeList.setCreditCount(mList.get(i).getCreditCount());
                                // Each row starts with its flag at "2", which the submit loops do
                                // not count.
                                modeList.setCreditChecked("2");
                             
                                modeList.setId(mList.get(i).getId());
                                modeList.setCreditFeeType(mList.get(i).getCreditFeeType());
                                modeList.setCreditFee(mList.get(i).getCreditFee());
                                modeList.setCreditCaseFeeId(mList.get(i).getCreditCaseFeeId());
                                modeList.setCreditPriceType(mList.get(i).getCreditPriceType());
                                mAllList.add(modeList);
                            } else {
                                // This branch copies the same fields as the one above; only the
                                // destination list differs.
                                caseCreditPriceModeList modeList = new caseCreditPriceModeList();
                                modeList.setCreditName(mList.get(i).getCreditName());
                                modeList.setCreditPrice(mList.get(i).getCreditPrice());
                                modeList.setCreditCount(mList.get(i).getCreditCount());
                                modeList.setCreditChecked("2");
                               
                                modeList.setId(mList.get(i).getId());
                                modeList.setCreditFeeType(mList.get(i).getCreditFeeType());
                                modeList.setCreditFee(mList.get(i).getCreditFee());
                                modeList.setCreditCaseFeeId(mList.get(i).getCreditCaseFeeId());
                                modeList.setCreditPriceType(mList.get(i).getCreditPriceType());
                                mpriceAllList.add(modeList);
                            }

                        }
                        // Both adapters are notified only after all rows have been sorted.
                        mAdapter.notifyDataSetChanged();
                        mpriceAdapter.notifyDataSetChanged();
                    } else {
                        MyToast.toast(ServerPriceYueJieActivity.this, "获取失败");
                    }
                } catch (Exception e) {
                    // Any parse or field error lands here; neither list is notified afterwards.
                    e.printStackTrace();
                    MyToast.toast(ServerPriceYueJieActivity.this, "获取失败");
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network and HTTP failures reach only the superclass handlers, so the lists stay
                // empty and no message is shown.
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
