/*
 * Shows a paged list of tasks for the car id saved in SPUtils, filled by POST requests of ten
 * items each. The first page loads when the view is created, when the fragment becomes visible
 * again, on pull-to-refresh, on the retry button and on a TIME_CHANGED_ACTION broadcast.
 * RecycleViewScrollListener asks for later pages while isLoad is true. getData sends the request;
 * its handler either appends the parsed tasks and advances page, or hands failures to jiazaiState.
 * With no saved car id, creation, showing, refresh and scroll-to-load send no request and show the
 * empty-state view instead.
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

public class CompleteFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Two rows inside the footer view: ll_progress_yes shows while more pages may follow, and
     * ll_progress_no shows once the last page is reached or a response could not be parsed.
     */
    private LinearLayout ll_progress_no;
    private LinearLayout ll_progress_yes;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View mFootView;
    private RecyclerView recyclerView;
    private View view;
    private HaveinhandFragmentAdapter myAdapter;
    /**
     * Handed to the adapter at construction; every change to it is followed by
     * notifyDataSetChanged so the RecyclerView redraws.
     */
    private List<AppTask> orderList = new ArrayList<>();
    private ImageView not_wifi;
    private Button btn_wifi;
    private View progressBar;
    private View not_data_wifi;
    private TextView tv_wifi;
    /**
     * Next page number to request, kept as a string because it is sent as page_index. It is reset
     * to "1" before each first-page load and raised by one only after a full page of 10 arrives.
     */
    private String page = "1";
    private GridLayoutManager mLayoutManager;
    /**
     * Gates onLoadMore. It turns false after a short page or a parse error, and true again only
     * after a full page.
     */
    private boolean isLoad = true;
    private boolean isEnabled = true;
    private MyTimeBroadcast mTimeBroadcast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_haveinhand, container, false);
        initViews();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // view is null until onCreateView has run, so nothing is touched before then; each later
        // showing reloads from page 1.
        if (view != null) {
            if (!hidden) {
                if (TextUtils.isEmpty((String) SPUtils.get("sp_my_car_id", ""))) {
                    isEnabled = false;
                    progressBar.setVisibility(View.GONE);
                    not_data_wifi.setVisibility(View.VISIBLE);
                    not_wifi.setVisibility(View.GONE);
                    tv_wifi.setVisibility(View.GONE);
                } else {
                    page = "1";
                    getData(page);
                }
            }
        }
    }

    private void initViews() {
        recyclerView = view.findViewById(R.id.recyclerview);
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = view.findViewById(R.id.swiperefreshlayou);
        swipeRefreshLayout.setColorSchemeResources(R.color.C3, R.color.C3);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Inflated without attaching; it is given to the adapter rather than added to the fragment
        // layout.
        mFootView = LayoutInflater.from(getActivity()).inflate(R.layout.progressbar_item, (ViewGroup) view, false);
        TextView tv_progress_no = mFootView.findViewById(R.id.tv_progress_no);
        tv_progress_no.setText("没有更多的任务");
        not_wifi = view.findViewById(R.id.not_wifi);
        tv_wifi = view.findViewById(R.id.tv_wifi);
        btn_wifi = view.findViewById(R.id.btn_wifi);
        progressBar = view.findViewById(R.id.ProgressBar);
        not_data_wifi = view.findViewById(R.id.not_data_wifi);
        ll_progress_yes = mFootView.findViewById(R.id.ll_progress_yes);
        ll_progress_no = mFootView.findViewById(R.id.ll_progress_no);
        myAdapter = new HaveinhandFragmentAdapter(getActivity(), orderList, null, mFootView, "2");
        recyclerView.setAdapter(myAdapter);
        btn_wifi.setOnClickListener(this);

        // page already holds the next page number from the last full response, so onLoadMore
        // passes it unchanged.
        recyclerView.addOnScrollListener(new RecycleViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                if (isLoad == true) {
                    if (TextUtils.isEmpty((String) SPUtils.get("sp_my_car_id", ""))) {
                        isEnabled = false;
                        progressBar.setVisibility(View.GONE);
                        not_data_wifi.setVisibility(View.VISIBLE);
                        not_wifi.setVisibility(View.GONE);
                        tv_wifi.setVisibility(View.GONE);
                        btn_wifi.setText("切换车辆");
                    } else {

                        getData(page);
                    }
                }
            }
        });
        // First load. With no car id, the empty-state view replaces the list and the button text
        // changes.
        if (TextUtils.isEmpty((String) SPUtils.get("sp_my_car_id", ""))) {
            isEnabled = false;
            progressBar.setVisibility(View.GONE);
            not_data_wifi.setVisibility(View.VISIBLE);
            not_wifi.setVisibility(View.GONE);
            tv_wifi.setVisibility(View.GONE);
            btn_wifi.setText("切换车辆");
        } else {
            page = "1";
            getData(page);
        }
    }

    @Override
    public void onRefresh() {
        // With no request sent, the spinner must be stopped here, because onFinish only runs for a
        // request that was made.
        if (TextUtils.isEmpty((String) SPUtils.get("sp_my_car_id", ""))) {
            isEnabled = false;
            progressBar.setVisibility(View.GONE);
            not_data_wifi.setVisibility(View.VISIBLE);
            not_wifi.setVisibility(View.GONE);
            tv_wifi.setVisibility(View.GONE);
            btn_wifi.setText("切换车辆");
            swipeRefreshLayout.setRefreshing(false);
        } else {
            page = "1";
            getData(page);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wifi:
                // The retry button reloads page 1 only when a car id is saved; otherwise the click
                // does nothing.
                if (!TextUtils.isEmpty((String) SPUtils.get("sp_my_car_id", ""))) {
                    progressBar.setVisibility(View.VISIBLE);
                    not_data_wifi.setVisibility(View.GONE);
                    page = "1";
                    getData(page);
                }
                break;

        }
    }

    private void getData(final String requestedPage) {

        // Offline, no request is sent: netState shows the failure view only for a first-page load,
        // and the refresh spinner is stopped.
        if (!CommonUtils.isConnectNet(getActivity())) {
            netState(requestedPage);
            isEnabled = false;
            swipeRefreshLayout.setRefreshing(false);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("carId", (String) SPUtils.get("sp_my_car_id", ""));
            map.put("userId", (String) SPUtils.get("sp_my_user_id", ""));
            map.put("facid", (String) SPUtils.get("sp_my_facid",""));
            map.put("page_index", page);
            map.put("page_size", "10");
            // The request always sends the field page, not requestedPage; requestedPage only decides
            // whether the list is cleared and how a failure is shown. Keep page_size in step with the
            // 10 used below to detect the last page.
            HttpUtils.httpPost("https://api.example/driverapp/appendtasklist", map, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    JSONObject jsonObject = HttpUtils.getJsonObject(getActivity(), response, "获取失败");
                    // A refused answer gives null, which the catch below handles.
                    Logger.i("Main1", String.valueOf(jsonObject));
                    isEnabled = true;
                    try {
                        String tasklist = jsonObject.getString("list");
                        // The list is cleared only once a response arrives, so old rows stay
                        // visible during a refresh. It is cleared even when the new list turns out
                        // empty.
                        if (requestedPage.equals("1")) {
                            orderList.clear();
                            myAdapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                        not_data_wifi.setVisibility(View.GONE);
                        // An empty list string adds nothing and leaves page and the footer rows
                        // unchanged.
                        if (!TextUtils.isEmpty(tasklist)) {
                            List<AppTask> mList = new ArrayList<AppTask>();
                            JsonParser parser = new JsonParser();
                            JsonArray jsonArray = parser.parse(tasklist).getAsJsonArray();
                            Gson gson = new Gson();
                            for (JsonElement element : jsonArray) {
                                //使用GSON，直接转成Bean对象
                                AppTask appTask = gson.fromJson(element, AppTask.class);
                                mList.add(appTask);
                            }
                            orderList.addAll(mList);
                            // Fewer than 10 items marks the last page. Example: page "1" returns
                            // 10 tasks, so page becomes "2" and isLoad stays true. Page "2" then
                            // returns 4 tasks, so the no-more row shows, isLoad turns false and
                            // page stays "2".
                            if (mList.size() < Integer.parseInt("10")) {
                                ll_progress_yes.setVisibility(View.GONE);
                                ll_progress_no.setVisibility(View.VISIBLE);
                                isLoad = false;
                            } else {
                                int nextPage = Integer.valueOf(page) + 1;
                                page = String.valueOf(nextPage);
                                isLoad = true;
                                ll_progress_yes.setVisibility(View.VISIBLE);
                                ll_progress_no.setVisibility(View.GONE);
                            }
                            myAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        // A null object, a missing list key or a list that is not a JSON array
                        // ends here and stops further paging until a later full page arrives.
                        e.printStackTrace();
                        ll_progress_yes.setVisibility(View.GONE);
                        ll_progress_no.setVisibility(View.VISIBLE);
                        isLoad = false;
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after success and after each failure, so the pull-to-refresh spinner
                    // stops once the request ends.
                    swipeRefreshLayout.setRefreshing(false);
                }

                // The three overloads cover text, JSON-object and JSON-array error bodies, and all
                // route to the same handling.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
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

    private void netState(String requestedPage) {
        // Offline on a later page changes no view; the footer rows stay as they were.
        if (requestedPage.equals("1")) {
            not_data_wifi.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A failed first page replaces the content with the full-screen failure view. A failure on a
     * later page keeps the loaded items and only shows a toast. A failure that comes after the
     * fragment has left its activity shows nothing.
     */
    private void jiazaiState(String requestedPage) {
        // Handler callbacks can arrive after detaching, when getResources and getActivity would
        // fail.
        if (!isAdded()) {
            return;
        }
        if (requestedPage.equals("1")) {
            isEnabled = false;
            String tips = getResources().getString(R.string.jiazaishibai);
            progressBar.setVisibility(View.GONE);
            not_data_wifi.setVisibility(View.VISIBLE);
            // Swaps the offline image and text for the load-failure ones inside the same
            // empty-state view.
            not_wifi.setBackgroundResource(R.mipmap.jiazaishibai);
            tv_wifi.setText(tips);
        } else {
            MyToast.toast(getActivity(), "获取失败");
        }

    }

    /**
     * A receiver is registered on every onStart and unregistered on onStop. Each
     * "TIME_CHANGED_ACTION" broadcast it gets reloads from the first page.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is made on each start, so the one unregistered in onStop is the one
        // registered last.
        mTimeBroadcast = new MyTimeBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("TIME_CHANGED_ACTION");
        getActivity().registerReceiver(mTimeBroadcast, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(mTimeBroadcast);
    }

    /**
     * Inner class so that onReceive can reset page and call getData on this fragment. Unlike the
     * other reload paths, it makes no car id check.
     */
    public class MyTimeBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            page = "1";
            getData(page);
        }
    }
}
