/*
 * Shows a paged list of message notices fetched from the server, with pull-to-refresh, loading of
 * further pages on scroll, and a retry button. onCreate builds the views, wires the clicks and
 * asks for the first page. Refresh and retry reset the page counter to "1" before calling getData,
 * while the scroll listener calls it with the current counter only while isLoad is true. On
 * success getData appends the parsed entities to mAllList, which the adapter displays, and
 * advances the counter only when a full page of ten arrives. An offline device goes to MeiWangLuo
 * and a failed request to JiaZaiShiBai; both show the full-screen error view only for first-page
 * requests.
 */
package com.sytatec.driver.view.my;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.adapters.MessageNoticeAdapter;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.entitys.MessageNoticeEntity;
import com.sytatec.driver.utils.CommonUtils;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.RecycleViewScrollListener;
import com.sytatec.driver.utils.SPUtils;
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
 * 消息通知
 * 
 */
public class MessageNoticeActivity extends MyBaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
	
	
	
	private RelativeLayout back;
	private TextView title;
	
	private SwipeRefreshLayout swipeRefreshLayout;
	
	private RecyclerView recyclerView;
	private GridLayoutManager mLayoutManager;
	private MessageNoticeAdapter mAdapter;
	
	private ImageView not_wifi;           //无网络
	private TextView tv_wifi;
	private Button btn_wifi;
	private View progressBar;
	private View not_data_wifi;
	
	/**
	 * Footer handed to the adapter; its two child layouts switch between the "more to load" and
	 * "no more data" states after each successful page.
	 */
	private View mFootView;
	
	/**
	 * Handed to the adapter at construction, so every change here is followed by
	 * notifyDataSetChanged; it is cleared only when a first-page response succeeds.
	 */
	private List<MessageNoticeEntity> mAllList=new ArrayList<MessageNoticeEntity>();
	private View view;
	
	/**
	 * Next page number to request, kept as a string: reset to "1" by refresh and retry, and
	 * incremented only after a full page.
	 */
	private String page="1";
	
	/**
	 * Set to false once a page returns fewer than ten items, which stops onLoadMore from issuing
	 * further requests.
	 */
	private boolean isLoad=true;
	private LinearLayout ll_progress_yes;
	private LinearLayout ll_progress_no;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagenotice);
		initViews();
		initEvents();
		getData(page);
	}
	
	@Override
	protected void initViews() {
		back=findViewById(R.id.rl_top_back);
		title=findViewById(R.id.tv_title);
		title.setText("消息通知");
		recyclerView=findViewById(R.id.recyclerview);
		mLayoutManager=new GridLayoutManager(this, 1);
		recyclerView.setLayoutManager(mLayoutManager);
		
		swipeRefreshLayout=findViewById(R.id.swiperefreshlayou);
		swipeRefreshLayout.setColorSchemeResources(R.color.C3, R.color.C3);//这个用来设置海浪颜色的主题  
		swipeRefreshLayout.setOnRefreshListener(this);
		
		not_wifi=findViewById(R.id.not_wifi);
		tv_wifi=findViewById(R.id.tv_wifi);
		btn_wifi=findViewById(R.id.btn_wifi);
		progressBar=findViewById(R.id.ProgressBar);
		not_data_wifi=findViewById(R.id.not_data_wifi);
		
		// Inflated with attachToRoot false so that the adapter, not this call, decides where the
		// footer is placed.
		mFootView=LayoutInflater.from(MessageNoticeActivity.this).inflate(R.layout.progressbar_item, (ViewGroup) view,false);
		ll_progress_yes=mFootView.findViewById(R.id.ll_progress_yes);
		ll_progress_no=mFootView.findViewById(R.id.ll_progress_no);
		
		
		mAdapter=new MessageNoticeAdapter(this, mAllList,null,mFootView);		
		recyclerView.setAdapter(mAdapter);
		recyclerView.addOnScrollListener(new RecycleViewScrollListener(mLayoutManager) {
			@Override
			public void onLoadMore() {
				// Without this guard, scrolling to the end after the last page would keep
				// re-requesting the same page.
				if(isLoad){
				getData(page);
				}
			}
		});
	}
	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		btn_wifi.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_top_back:
			finish();
			break;
		case R.id.btn_wifi:
			// Retry hides the error view, shows the spinner and restarts from page 1.
			progressBar.setVisibility(View.VISIBLE);
			not_data_wifi.setVisibility(View.GONE);
			page="1";
			getData(page);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		page="1";
		getData(page);
	}
	
	
	/***
	 * 消息列表
	 */
	private void getData(final String requestedPage){
		// With no network the request is skipped entirely and MeiWangLuo decides what to show.
		if(!CommonUtils.isConnectNet(MessageNoticeActivity.this)){MeiWangLuo(requestedPage);}else{
		Map<String, String> map = new HashMap<>();
		// pageNo comes from the field page, while requestedPage only decides whether the list is
		// cleared and how errors are shown.
		map.put("pageNo", page);
		map.put("pageSize", "10");
		map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
		map.put("userId", (String)SPUtils.get("sp_my_user_id", ""));
		map.put("facid", (String)SPUtils.get("sp_my_facid", ""));
		HttpUtils.httpPost("https://saasapp.example/driverapp/getmessagedata", map, new JsonHttpResponseHandler() {			
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				JSONObject jsonObject=HttpUtils.getJsonObject(MessageNoticeActivity.this,response, "获取失败");
				if(jsonObject!=null){
					try {
						//如果加载第一页则清除
						if(requestedPage.equals("1")){
							mAllList.clear();
						}
						progressBar.setVisibility(View.GONE);
						not_data_wifi.setVisibility(View.GONE);
						String data=jsonObject.getString("data");
						List<MessageNoticeEntity> mList=new ArrayList<MessageNoticeEntity>();
						JsonParser parser=new JsonParser();
						// The data field must hold a JSON array string; any parse or key error is
						// caught below and the adapter is not notified.
						JsonArray jsonArray=parser.parse(data).getAsJsonArray();
						Gson gson=new Gson();
						for(JsonElement element:jsonArray){
							MessageNoticeEntity noticeMessageEntity=gson.fromJson(element, MessageNoticeEntity.class);
							mList.add(noticeMessageEntity);
						}
						mAllList.addAll(mList);
						// A short page marks the end: with page "2" and 10 items, page becomes "3"
						// and loading stays on; with 7 items, the footer shows "no more" and
						// isLoad becomes false.
						if(mList.size()<Integer.parseInt("10")){
							ll_progress_yes.setVisibility(View.GONE);
							ll_progress_no.setVisibility(View.VISIBLE);
							isLoad=false;
						}else{
							page=Integer.valueOf(page)+1+"";
							isLoad=true;
							ll_progress_yes.setVisibility(View.VISIBLE);
							ll_progress_no.setVisibility(View.GONE);
						}
						mAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success and after failure, so the pull-to-refresh spinner
				// stops whatever the outcome.
				swipeRefreshLayout.setRefreshing(false);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// The three onFailure overloads cover text, JSON object and JSON array error
				// bodies, and all of them route to the same handling.
				JiaZaiShiBai(requestedPage);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				JiaZaiShiBai(requestedPage);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				JiaZaiShiBai(requestedPage);
			}
		});
		}
	}
	
	
	
	/**
	 * 没网络
	 */
	private void MeiWangLuo(String requestedPage){
		// The refresh spinner is stopped on every path, but for later pages nothing else is shown
		// and the loaded items stay.
		swipeRefreshLayout.setRefreshing(false);
		if(requestedPage.equals("1")){
			not_data_wifi.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			}
	}
	
	/**
	 * 加载失败
	 */
	private void JiaZaiShiBai(String requestedPage){
		// A failed first page replaces the list area with the error image and text, while a failed
		// later page only shows a toast so the loaded items remain visible.
		if(requestedPage.equals("1")){
		String tips=getResources().getString(R.string.jiazaishibai);
	    progressBar.setVisibility(View.GONE);
	    not_data_wifi.setVisibility(View.VISIBLE);
	    not_wifi.setBackgroundResource(R.mipmap.jiazaishibai);
	    tv_wifi.setText(tips);
		}else{MyToast.toast(MessageNoticeActivity.this, "获取失败");}
	}

}
