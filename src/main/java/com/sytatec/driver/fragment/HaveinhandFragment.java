/*
 * Shows a paged, pull-to-refresh list of tasks for the car id stored in preferences, fetched from
 * a remote endpoint ten rows at a time, and posts a task count into a badge owned by MainActivity.
 * View creation, unhiding, pulling, the retry button and scrolling first check that a car id is
 * stored; without one they show the empty panel instead of requesting. getData clears the list for
 * page "1", appends rows, and advances the shared page string only after a full page, while isLoad
 * decides whether scrolling may ask for more. On failure, page 1 switches the panel to a
 * load-failed image and text, and later pages show a toast. A broadcast receiver, registered in
 * onStart and unregistered in onStop, reloads page 1 and the count.
 */
package com.sytatec.driver.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.adapters.HaveinhandFragmentAdapter;
import com.sytatec.driver.entitys.AppTask;
import com.sytatec.driver.utils.CommonUtils;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.RecycleViewScrollListener;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.view.MainActivity;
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

/**
 * Acts as its own click listener for the retry button and its own listener for pull-to-refresh.
 */
public class HaveinhandFragment extends Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private RecyclerView recyclerView;
    private List<AppTask> orderList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private GridLayoutManager mLayoutManager;   //表格布局
    private View mFootView;     //FootView 实例
    private HaveinhandFragmentAdapter myAdapter;    //适配器
    /**
     * Holds the next page to request, kept as a string because it is sent directly as page_index;
     * getData moves it from "1" to "2" after a first page of 10 rows.
     */
    private String page = "1";
    /**
     * Turned off when a page returns fewer than 10 rows, which stops scroll-triggered loading
     * until a later full page turns it back on.
     */
    private boolean isLoad = true;
    private boolean isEnabled = true;
    private LinearLayout ll_progress_yes,ll_progress_no;
    private ImageView not_wifi; //无wifi图标
    private TextView tv_wifi;   //无wifi字段
    private Button btn_wifi;
    private View progressBar; //加载控件
    private View not_data_wifi;
    /**
     * Static so other code can set it before this fragment resumes; onResume reloads page 1 and
     * the count, then clears it.
     */
    public static boolean isGetData = false;//控制是否在onResume时重新加载数据
    private MyTimeBroadcast mTimeBroadcast;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_haveinhand,container,false);
        initViews();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // view is null until onCreateView has run, and the widgets used below are only found in
        // initViews.
        if (view != null){
            if (!hidden){
                // Each time the fragment becomes visible the list restarts from page 1, but only
                // when a car id is stored.
                if (!TextUtils.isEmpty((String)SPUtils.get("sp_my_car_id",""))){
                    page="1";
                    getData(page);
                }else {
                    isEnabled = false;
                    progressBar.setVisibility(View.GONE);
                    not_data_wifi.setVisibility(View.VISIBLE);
                    not_wifi.setVisibility(View.GONE);
                    tv_wifi.setVisibility(View.GONE);
                    myAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void initViews() {
        recyclerView=view.findViewById(R.id.recyclerview);
        // A span count of 1 gives a single-column list.
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout=view.findViewById(R.id.swiperefreshlayou);
        swipeRefreshLayout.setColorSchemeResources(R.color.C3, R.color.C3);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The root is passed only for layout parameters and attachToRoot is false; the footer goes
        // to the adapter and holds both the loading row and the "no more tasks" row that getData
        // toggles.
        mFootView=LayoutInflater.from(getActivity()).inflate(R.layout.progressbar_item,(ViewGroup)view, false);
        TextView tv_progress_no = mFootView.findViewById(R.id.tv_progress_no);
        tv_progress_no.setText("没有更多的任务");

        not_wifi = view.findViewById(R.id.not_wifi);
        tv_wifi = view.findViewById(R.id.tv_wifi);
        btn_wifi = view.findViewById(R.id.btn_wifi);
        progressBar = view.findViewById(R.id.ProgressBar);
        not_data_wifi = view.findViewById(R.id.not_data_wifi);
        ll_progress_yes = mFootView.findViewById(R.id.ll_progress_yes);
        ll_progress_no = mFootView.findViewById(R.id.ll_progress_no);
        // getData fills orderList in place and then calls notifyDataSetChanged on this adapter.
        myAdapter=new HaveinhandFragmentAdapter(getActivity(),orderList,null,mFootView,"1");
        recyclerView.setAdapter(myAdapter);
        btn_wifi.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecycleViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                // Further pages are requested only while the last page came back full.
                if (isLoad){
                    if (!TextUtils.isEmpty((String)SPUtils.get("sp_my_car_id",""))){
                        // Uses the current page, which getData already advanced after the previous
                        // full page.
                        getData(page);
                    }else {
                        isEnabled = false;
                        progressBar.setVisibility(View.GONE);
                        not_data_wifi.setVisibility(View.VISIBLE);
                        not_wifi.setVisibility(View.GONE);
                        tv_wifi.setVisibility(View.GONE);
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // The first load also fetches the count badge.
        if (!TextUtils.isEmpty((String)SPUtils.get("sp_my_car_id",""))){
            page="1";
            getData(page);
            getCount();
        }else {
            isEnabled = false;
            progressBar.setVisibility(View.GONE);
            not_data_wifi.setVisibility(View.VISIBLE);
            not_wifi.setVisibility(View.GONE);
            tv_wifi.setVisibility(View.GONE);
            myAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRefresh() {
        if (!TextUtils.isEmpty((String)SPUtils.get("sp_my_car_id",""))){
            page="1";
            getData(page);
            getCount();
        }else {
            isEnabled = false;
            progressBar.setVisibility(View.GONE);
            not_data_wifi.setVisibility(View.VISIBLE);
            not_wifi.setVisibility(View.GONE);
            tv_wifi.setVisibility(View.GONE);
            myAdapter.notifyDataSetChanged();
            // No request is made in this branch, so the spinner has to be stopped here; on the
            // request path onFinish stops it.
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_wifi:
                // Retry does nothing without a car id; otherwise it hides the panel and shows the
                // progress view before requesting page 1.
                if (!TextUtils.isEmpty((String)SPUtils.get("sp_my_car_id",""))){
                    progressBar.setVisibility(View.VISIBLE);
                    not_data_wifi.setVisibility(View.GONE);

                    page="1";
                    getData(page);
                    getCount();
                }
                break;
        }
    }

    /**
     * requestedPage is captured for the callbacks, so they know whether this was a first-page load
     * even if page changes meanwhile.
     */
    private void getData(final String requestedPage) {
        //判断网络是否可用

        if (!CommonUtils.isConnectNet(getActivity())){
            // When offline, only a first-page load shows the panel; a later page leaves the
            // current list on screen.
            netState(requestedPage);
            swipeRefreshLayout.setRefreshing(false);
        }else {
            Map<String, String> map = new HashMap<>();
            map.put("carId",(String)SPUtils.get("sp_my_car_id",""));
            map.put("userId",(String)SPUtils.get("sp_my_user_id",""));
            map.put("facid",(String)SPUtils.get("sp_my_facid",""));
            map.put("status","0");
            map.put("page_index",requestedPage);
            // Must stay in step with the threshold of 10 used to detect the last page.
            map.put("page_size","10");
            HttpUtils.httpPost("https://api.example/driverapp/apptaskdata", map, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    JSONObject jsonObject = HttpUtils.getJsonObject(getActivity(), response, "获取失败");
                    Logger.i("Main1", String.valueOf(jsonObject));//拒绝时为null，由下面的catch处理

                    isEnabled = true;

                    try {
                        // This read runs before anything is cleared, so a null or bad result
                        // throws into the catch and leaves orderList and the progress view
                        // unchanged.
                        String rows = jsonObject.getString("list");
                        // Page 1 replaces the list; any other page appends to it.
                        if (requestedPage.equals("1")) {
                            orderList.clear();
                            myAdapter.notifyDataSetChanged();
                        }

                        progressBar.setVisibility(View.GONE);
                        not_data_wifi.setVisibility(View.GONE);

                        // An empty list value leaves the footer and the paging state as they were.
                        if (!TextUtils.isEmpty(rows)) {
                            List<AppTask> mList = new ArrayList<>();

                            JsonParser parser = new JsonParser();
                            JsonArray jsonArray = parser.parse(rows).getAsJsonArray();
                            Gson gson = new Gson();
                            for (JsonElement element : jsonArray) {
                                AppTask appTask = gson.fromJson(element, AppTask.class);
                                mList.add(appTask);
                            }

                            orderList.addAll(mList);

                            // A short page marks the end. For example, 7 rows show the "no more"
                            // row and stop loading, while 10 rows move page forward and keep the
                            // loading row.
                            if (mList.size() < Integer.parseInt("10")) {
                                ll_progress_yes.setVisibility(View.GONE);
                                ll_progress_no.setVisibility(View.VISIBLE);
                                isLoad = false;
                            } else {
                                // Advances the field page, not requestedPage; page-1 callers reset
                                // page to "1" first, so a full first page makes it "2".
                                int nextPage = Integer.valueOf(page) + 1;
                                page = String.valueOf(nextPage);
                                isLoad = true;
                                ll_progress_yes.setVisibility(View.VISIBLE);
                                ll_progress_no.setVisibility(View.GONE);
                            }
                            myAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish follows both success and failure, so the pull spinner stops in
                    // either case.
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // All three failure overloads are sent through jiazaiState with the page that
                    // was requested.
                    jiazaiState(requestedPage);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    jiazaiState(requestedPage);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    jiazaiState(requestedPage);
                }
            });
        }
    }

    private void netState(String requestedPage){
        // Only a first-page load replaces the screen with the panel; later pages fail silently
        // here.
        if (requestedPage.equals("1")) {
            isEnabled = false;
            not_data_wifi.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void jiazaiState(String requestedPage){
        if (!isAdded()) {//已离开页面时不再显示
            return;
        }
        // A first-page failure swaps the panel's icon and text for the load-failed ones; a later
        // page keeps the list and only shows a toast.
        if (requestedPage.equals("1")) {
            isEnabled = false;
            String tips = getResources().getString(R.string.jiazaishibai);
            progressBar.setVisibility(View.GONE);
            not_data_wifi.setVisibility(View.VISIBLE);
            not_wifi.setBackgroundResource(R.mipmap.jiazaishibai);
            tv_wifi.setText(tips);
        }else{
            MyToast.toast(getActivity(),"获取失败");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when another part of the app has set the static flag; the flag is cleared
        // so the next resume does not fetch again.
        if (isGetData){
            page="1";
            getData(page);
            isGetData = false;
            getCount();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        //注册刷新广播监听器
        mTimeBroadcast = new MyTimeBroadcast();

        IntentFilter filter = new IntentFilter();
        // Any broadcast with this custom action triggers a reload.
        filter.addAction("TIME_CHANGED_ACTION");
        getActivity().registerReceiver(mTimeBroadcast, filter);
    }
    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(mTimeBroadcast);
    }
    public class MyTimeBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads page 1 and the count without the car id check used by the other entry
            // points.
            page="1";
            getData(page);
            getCount();
        }
    };
    /**
     * Posts the token, user and facid values from preferences; a result of "1" puts data into the
     * static MainActivity badge and shows it, any other result hides it, and failures leave the
     * badge unchanged.
     */
    private void getCount() {
        Map<String, String> map = new HashMap<>();
        map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        map.put("userId",(String)SPUtils.get("sp_my_user_id",""));
        map.put("facid",(String)SPUtils.get("sp_my_facid",""));
        HttpUtils.httpPost("https://api.example/driverapp/apptaskcount", map, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A missing field throws into the catch below, which also leaves the badge
                    // unchanged.
                    if (response.getString("result").equals("1")){
                        String data = response.getString("data");
                        MainActivity.tv_main_count.setText(data);
                        MainActivity.tv_main_count.setVisibility(View.VISIBLE);
                    }else {
                        MainActivity.tv_main_count.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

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
