/*
 * Shows a driver's task statistics for a month chosen with a MaterialCalendarView whose own header
 * is hidden. initViews binds the text views, labels the current month and wires the previous and
 * next arrows to move the calendar. Each month change updates the label and calls getTask, and
 * initViews calls getTask once for the current month. getTask posts the year, the month and the
 * stored credentials, and when result is "1" it fills seven text views from the parsed
 * TaskStatisticsEntity.
 */
package com.sytatec.driver.view.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.entitys.TaskStatisticsEntity;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.JsonUtil;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @function: 月份任务统计
 */
public class MonthDataFragment extends Fragment{
	private View view;
	private MaterialCalendarView calendarView;
	private ImageView last;
	private ImageView next;
	private TextView currenttime;
	private SimpleDateFormat df;
	
	private TextView tv_ss_js;
	private TextView tv_ss_gls;
	private TextView tv_ss_cgl;
	private TextView tv_ss_jsl;
	
	private TextView tv_ss_wcnumber;
	private TextView tv_ss_jnumber;
	private TextView tv_ss_pnumber;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_taskstatistics, container, false);
		initViews();
		return view;
	}
	
	protected void initViews() {
		calendarView = view.findViewById(R.id.calendarView);
		next = view
				.findViewById(R.id.next);
		currenttime = view
				.findViewById(R.id.currenttime);
		last = view
				.findViewById(R.id.last);
		// Used only to relabel after a month change; the first label is built by string
		// concatenation below.
		df = new SimpleDateFormat("yyyy年MM月");
		calendarView.setTopbarVisible(false);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, e.g. March is 2 + 1 = 3.
		int month = calendar.get(Calendar.MONTH) + 1;
		
		tv_ss_js=view.findViewById(R.id.tv_ss_js);
		tv_ss_gls=view.findViewById(R.id.tv_ss_gls);
		tv_ss_cgl=view.findViewById(R.id.tv_ss_cgl);
		tv_ss_jsl=view.findViewById(R.id.tv_ss_jsl);
		
		tv_ss_wcnumber=view.findViewById(R.id.tv_ss_wcnumber);
		tv_ss_jnumber=view.findViewById(R.id.tv_ss_jnumber);
		tv_ss_pnumber=view.findViewById(R.id.tv_ss_pnumber);
		
		currenttime.setText(year + "年" + month + "月");
		last.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrows only move the calendar; the reload happens in onMonthChanged, so each
				// arrow press causes exactly one request.
				calendarView.goToPrevious();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calendarView.goToNext();
			}
		});
		calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {

			@Override
			public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
				currenttime.setText(df.format(date.getDate()));
				// The code adds 1 here as well, so the server always receives a month numbered 1
				// to 12, matching the initial call.
				getTask(date.getYear(), date.getMonth()+1);
			}
		});
		// Needed for the first display, because onMonthChanged fires only when the month changes,
		// not when the view is set up.
		getTask(year, month);
	}

	/**
	 * year and month are sent as decimal strings; month is expected in the range 1 to 12.
	 */
	private void getTask(int  year,int month){
		Map<String, String> map = new HashMap<>();
		map.put("year", ""+year);
		map.put("month", ""+month);
		map.put("tokenCode", (String)SPUtils.get("sp_my_tokenCode", ""));
		map.put("userId", (String)SPUtils.get("sp_my_user_id", ""));
		map.put("facId", (String)SPUtils.get("sp_my_facid", ""));
		// 不记录 tokenCode
		Logger.i("Main1","year="+year+", month="+month);
		HttpUtils.httpPost("https://saasapp.example/driverapp/appworkinfo", map, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Logger.i("Main1",response.toString());
				try {
					// Any result other than "1" only shows a toast; a missing key or a parse error
					// is caught and printed, and the previous month's figures stay on screen.
					if(response.getString("result").equals("1")){
						JSONObject data =response.getJSONObject("data");
						TaskStatisticsEntity taskInfo=JsonUtil.fromJson(data.toString(),TaskStatisticsEntity.class);
						// Cost and mileage get their units appended, while the rates and task
						// counts are shown exactly as the server returned them.
						tv_ss_js.setText(taskInfo.getTotal_cost()+"元");
						tv_ss_gls.setText(taskInfo.getTotal_mileage()+"公里");
						tv_ss_cgl.setText(taskInfo.getComplete_rate());
						tv_ss_jsl.setText(taskInfo.getReceive_rate());

						tv_ss_wcnumber.setText(taskInfo.getComplete_tasks());
						tv_ss_jnumber.setText(taskInfo.getReject_tasks());
						tv_ss_pnumber.setText(taskInfo.getAssign_tasks());
					}else{
						MyToast.toast(getActivity(),"获取失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Every failure overload only calls super, so on a network or server error no message
			// appears and the previously shown figures remain.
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
