/*
 * Shows one driver's work summary for a single day: completed tasks, mileage, total cost,
 * commission, and cash and credit amounts. When the view is created it loads today's figures, and
 * each tap on a calendar date reloads them for that date. getTask posts the date along with the
 * token, user id and facility id stored in SPUtils. When result is "1", it maps the data object
 * into a DayTaskEntity and writes each value into its TextView. Only that success path changes the
 * screen; the failure callbacks only call the library defaults, so the previous numbers stay.
 */
package com.sytatec.driver.view.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.entitys.DayTaskEntity;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.JsonUtil;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;
import com.sytatec.driver.widget.date.MNCalendar;
import com.sytatec.driver.widget.date.listeners.OnCalendarItemClickListener;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class DayDataFragment extends Fragment {
    private View view;
    private MNCalendar mnCalendar;
    /**
     * Formats today's date for the first load. Calendar clicks use the shared static formatter,
     * which has the same pattern, so both produce yyyy-MM-dd strings.
     */
    private SimpleDateFormat df;
    private TextView tv_fd_wctasknumber;//当日完成任务
    private TextView tv_fd_xscount;//行驶里程
    private TextView tv_fd_monery;//总费用
    private TextView tv_fd_tc;//提成
    private TextView tv_fd_xj_monery;//现金
    private TextView tv_fd_gz_monery;//挂账
    /**
     * Static, so one instance is shared by every DayDataFragment.
     */
    private static final SimpleDateFormat sdf_yyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field because initViews looks up children through it, so
        // initViews must run after this assignment.
        view = inflater.inflate(R.layout.fragment_daydata, container, false);
        initViews();
        return view;
    }

    private void initViews() {
        mnCalendar = view.findViewById(R.id.mnCalendar);
        df = new SimpleDateFormat("yyyy-MM-dd");
        tv_fd_wctasknumber = view.findViewById(R.id.tv_fd_wctasknumber);
        tv_fd_xscount = view.findViewById(R.id.tv_fd_xscount);
        tv_fd_monery = view.findViewById(R.id.tv_fd_monery);
        tv_fd_tc = view.findViewById(R.id.tv_fd_tc);
        tv_fd_xj_monery = view.findViewById(R.id.tv_fd_xj_monery);
        tv_fd_gz_monery = view.findViewById(R.id.tv_fd_gz_monery);
        // Loads the current day right away so the counters are filled before any calendar tap.
        Date date = new Date(System.currentTimeMillis());
        getTask(df.format(date));
        mnCalendar.setOnCalendarItemClickListener(new OnCalendarItemClickListener() {
            @Override
            public void onClick(Date date) {
                getTask(sdf_yyy_MM_dd.format(date));
            }

            @Override
            public void onLongClick(Date date, String price) {

            }
        });

    }

    /**
     * timeStr is a yyyy-MM-dd day. A stored value that is missing defaults to an empty string, and
     * the request is still sent.
     */
    private void getTask(String timeStr) {
        Map<String, String> map = new HashMap<>();
        map.put("timeStr", timeStr);
        map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        map.put("userId", (String) SPUtils.get("sp_my_user_id", ""));
        map.put("facId", (String) SPUtils.get("sp_my_facid", ""));
        // the token is left out of the log
        Logger.i("Main1", "https://api.example/driverapp/appDayWorkInfo" + "timeStr=" + timeStr);
        HttpUtils.httpPost("https://api.example/driverapp/appDayWorkInfo", map, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logger.i("Main1", response.toString());
                try {
                    if (response.getString("result").equals("1")) {
                        JSONObject data = response.getJSONObject("data");
                        // The data object becomes a DayTaskEntity whose getters return strings, so
                        // each value is shown as the server sent it, with no number formatting.
                        DayTaskEntity taskInfo = JsonUtil.fromJson(data.toString(),
                                DayTaskEntity.class);
                        String total_mileage = taskInfo.getTotal_mileage();// 行驶里程
                        // TextUtils.isEmpty is true for both null and an empty string, so a
                        // missing or blank value shows 0 instead of clearing the counter.
                        if (TextUtils.isEmpty(total_mileage)) {
                            tv_fd_xscount.setText("0");
                        } else {
                            tv_fd_xscount.setText(total_mileage);
                        }
                        String complete_tasks = taskInfo.getComplete_tasks();// 完成任务数
                        if (TextUtils.isEmpty(complete_tasks)) {
                            tv_fd_wctasknumber.setText("0");
                        } else {
                            tv_fd_wctasknumber.setText(complete_tasks);
                        }
                        String total_cost = taskInfo.getTotal_cost();
                        if (TextUtils.isEmpty(total_cost)) {
                            tv_fd_monery.setText("0");
                        } else {
                            tv_fd_monery.setText(total_cost);
                        }
                        String commission_cost = taskInfo.getCommission_cost();
                        if (TextUtils.isEmpty(commission_cost)) {
                            tv_fd_tc.setText("0");
                        } else {
                            tv_fd_tc.setText(commission_cost);
                        }
                        String total_fee_credit = taskInfo.getTotal_fee_credit();
                        // The credit total goes to the gz view and the cash total to the xj view.
                        if (TextUtils.isEmpty(total_fee_credit)) {
                            tv_fd_gz_monery.setText("0");
                        } else {
                            tv_fd_gz_monery.setText(total_fee_credit);
                        }
                        String total_fee_cash = taskInfo.getTotal_fee_cash();
                        if (TextUtils.isEmpty(total_fee_cash)) {
                            tv_fd_xj_monery.setText("0");
                        } else {
                            tv_fd_xj_monery.setText(total_fee_cash);
                        }
                    } else {
                        // Any result other than "1" shows a generic failure toast and leaves the
                        // counters unchanged.
                        MyToast.toast(getActivity(), "获取失败");
                    }
                } catch (Exception e) {
                    // A parse error leaves the counters as they were, next to the same toast.
                    e.printStackTrace();
                    MyToast.toast(getActivity(), "获取失败");
                }
            }

            // The three failure overloads only defer to the library, so a network or HTTP error
            // changes nothing on screen and shows no message.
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
