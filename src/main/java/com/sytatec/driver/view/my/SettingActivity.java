/*
 * Settings screen for the driver app that shows the installed version and lets the user check for
 * an update, open the system permission screens, read the two agreements, toggle a stored
 * on-board-device flag, and log out. The update check and logout each POST stored ids through
 * HttpUtils and act only in their JSON success callbacks. The push alias is built once in
 * initViews from the stored user and car ids, and the logout callback later deletes that same
 * alias. A successful logout stops location, push and the daemon service, closes every screen and
 * starts the login screen in a fresh task.
 */
package com.sytatec.driver.view.my;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.broadcast.TagAliasOperatorHelper;
import com.sytatec.driver.service.DaemonService;
import com.sytatec.driver.utils.APKVersionCodeUtils;
import com.sytatec.driver.utils.CommonUtils;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.InformationUtils;
import com.sytatec.driver.utils.Permission;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.utils.UpateApp;
import com.sytatec.driver.view.login.LoginActivity;
import com.sytatec.driver.view.login.RegisterAgreementActivity;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置页面
 */
public class SettingActivity extends MyBaseActivity implements View.OnClickListener{
	private RelativeLayout ll_back;
	private TextView toptitle;
	private PackageManager manager;
	/**
	 * Rows that start the update check and open the permission settings.
	 */
	private RelativeLayout ac_set_change_version,ac_set_phone_permission;//版本更新
	private Button btn_appLogOut;//注销
	private TextView tv_my_app_version;//当前版本号
	private UpateApp mUpdateManager;
	private PackageInfo info = null;
	/**
	 * Integer version code as a decimal string; it stays null if the package lookup throws.
	 */
	private String versionCode;
	/**
	 * Push alias, e.g. user id "12" and car id "7" give "user_12_7"; empty stored ids give
	 * "user__".
	 */
	private String alias;
	/**
	 * Checkbox mirroring the boolean preference sp_is_chezai.
	 */
	private CheckBox iv_app_gps;//车载机状态
	private RelativeLayout ac_set_yhxy,ac_set_ysxy;//用户协议、隐私协议

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_set);
		addActivity(this);
		// initViews must run before initEvents, because initEvents attaches listeners to fields
		// that only initViews fills.
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		// Computed once per screen, so logout deletes the alias for the ids stored when the screen
		// opened.
		alias = "user_" + SPUtils.get( "sp_my_user_id", "") + "_"
				+ SPUtils.get( "sp_my_car_id", "");
		ll_back = findViewById(R.id.rl_top_back);
		toptitle= findViewById(R.id.tv_title);
		toptitle.setText("设置");
		tv_my_app_version= findViewById(R.id.tv_my_app_version);
		ac_set_change_version=findViewById(R.id.rl_set_change_version);
		ac_set_phone_permission=findViewById(R.id.ac_set_phone_permission);
		btn_appLogOut=findViewById(R.id.btn_appLogOut);
		// The label shows the version name with a "V" prefix, whereas versionCode below is the
		// integer code.
		tv_my_app_version.setText("V"+APKVersionCodeUtils.getVerName(this));
		ac_set_ysxy=findViewById(R.id.ac_set_ysxy);
		ac_set_yhxy=findViewById(R.id.ac_set_yhxy);
		manager = this.getPackageManager();
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			versionCode = Integer.toString(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 车载机状态
		iv_app_gps = findViewById(R.id.iv_app_gps);
		// Defaults to false, so an unset preference shows the box unchecked.
		boolean isChezai=(Boolean) SPUtils.get( "sp_is_chezai",false);
		// The state is restored before the listener is attached, so this initial setChecked does
		// not write the preference back.
		if(isChezai){
			iv_app_gps.setChecked(true);
		}else{
			iv_app_gps.setChecked(false);
		}
		iv_app_gps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle writes the new state to preferences at once.
				if(isChecked){
					iv_app_gps.setChecked(true);
					SPUtils.put( "sp_is_chezai",true);
				}else{
					iv_app_gps.setChecked(false);
					SPUtils.put( "sp_is_chezai",false);
				}
			}
		});
	}

	@Override
	protected void initEvents() {
		ac_set_change_version.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ac_set_phone_permission.setOnClickListener(this);
		btn_appLogOut.setOnClickListener(this);
		ac_set_ysxy.setOnClickListener(this);
		ac_set_yhxy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_set_change_version:// 版本更新
				getVersion();
				break;
			case R.id.ac_set_phone_permission:
				String brand = Build.BRAND;
				// The brand is lowercased so case variants match; two brand pairs and one single
				// brand get vendor-specific helpers, and any other brand gets the app's system
				// details screen.
				if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
					Permission.gotoMiuiPermission(this);
				} else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
					Permission.gotoMeizuPermission(this);
				} else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
					Permission.gotoHuaweiPermission( this);
				} else {
					startActivity(Permission.getAppDetailSettingIntent(this));
				}
				break;
			case R.id.ac_set_ysxy://隐私协议
				// The agreement screen takes a display title in "name" and a string resource in
				// "type".
				Intent intent=new Intent(SettingActivity.this,RegisterAgreementActivity.class);
				intent.putExtra("name","安行个人信息保护政策");
				intent.putExtra("type",getResources().getString(R.string.ysxy));
				startActivity(intent);
				break;
			case R.id.ac_set_yhxy://用户协议
				Intent intent1=new Intent(SettingActivity.this,RegisterAgreementActivity.class);
				intent1.putExtra("name","安行平台用户服务协议");
				intent1.putExtra("type",getResources().getString(R.string.yhxy));
				startActivity(intent1);
				break;
			case R.id.btn_appLogOut://注销
			setappLogOut();
			break;
			case R.id.rl_top_back:
				finishActivity(this);
				break;
			default:
				break;
		}
	}

	/**
	 * 获取当前版本信息
	 */
	private void getVersion(){
		// Offline, nothing is sent and no message is shown; the result arrives in getVersionDate.
		if(CommonUtils.isConnectNet(this)){
			manager = this.getPackageManager();
			try {
				info = manager.getPackageInfo(this.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Map<String,String> params=new HashMap<>();
			params.put("appType","driver");
			// An absent facid is sent as an empty string.
			params.put("facid",(String) SPUtils.get( "sp_my_facid",""));
			HttpUtils.httpPost("https://app.example/driverapp/queryAppVersion", params, getVersionDate);
		}
	}

	/**
	 * 获取版本信息成功的回调
	 */
	public JsonHttpResponseHandler getVersionDate = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
							  JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			Logger.i("Main1",response.toString());
			// A null result from HttpUtils.getJsonObject ends in the same "already latest" toast.
			JSONObject jsonObject = HttpUtils.getJsonObject(SettingActivity.this,response,"获取失败");
			if(jsonObject !=null){
				try {
					String appVersion=jsonObject.getString("appVersion");//版本号
					String updateStatus = jsonObject.getString("updateStatus");//是否强制更新，Y 是
					// The server version is compared to the local version name by plain string
					// equality, so any difference triggers the update dialog: "1.2.0" against
					// "1.1.9" does, and so does "1.1" against "1.1.0".
					if(!appVersion.equals(APKVersionCodeUtils.getVerName(SettingActivity.this))){
						if(updateStatus.equals("Y")){
							//强制更新
						}
						// updateStatus is passed through together with the download location.
						mUpdateManager = new UpateApp(SettingActivity.this, "",updateStatus,"https://app.example/app/driver.apk");
						mUpdateManager.checkUpdateInfo();
					}else{
						MyToast.toastOk(SettingActivity.this,"当前已为最新版本，无需更新");
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyToast.toastOk(SettingActivity.this,"当前已为最新版本，无需更新");
				}
			}else{
				MyToast.toastOk(SettingActivity.this,"当前已为最新版本，无需更新");
			}
		}
		// Each failure override only calls super, so a network or server error shows the user
		// nothing.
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
	};

	/**
	 * 注销接口
	 */
	private void setappLogOut(){
		// Offline, an error toast is shown and no request is sent.
		if(!isConnectNet()){
			MyToast.toast(this, getResources().getString(R.string.error_net));
		} else{
			Map<String, String> params=new HashMap<>();
			// Ids are read from preferences, and absent ones are sent as empty strings.
			params.put("carId", (String) SPUtils.get( "sp_my_car_id", ""));
			params.put("userId", (String) SPUtils.get( "sp_my_user_id", ""));
			params.put("facid", (String) SPUtils.get( "sp_my_facid", ""));
			HttpUtils.httpPost("https://app.example/driverapp/appLogOut", params,new JsonHttpResponseHandler(){
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
									  JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						// Only a result of "1" counts as success; any other value shows the
						// server's msg text.
						if(response.getString("result").equals("1")) {
							MyToast.toast(SettingActivity.this,"注销成功");
							// Teardown order: stop location, clear stored personal data, delete
							// the push alias, blank sp_alias, stop push, stop the daemon service,
							// then close all screens and open login.
							DaemonService.mLocationClient.stopLocation();//停止定位
							InformationUtils.cealPersonalInformation();
							// 别名
							// 创建别名实体类
							TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
							tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;//删除别名
							tagAliasBean.alias = alias;
							tagAliasBean.isAliasAction = true;
							// The delete uses the alias built in initViews with sequence 0.
							TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),0, tagAliasBean);
							SPUtils.put( "sp_alias","");
							JPushInterface.stopPush(SettingActivity.this);
							stopService(new Intent(SettingActivity.this, DaemonService.class));
							finishAllActivity();
							// NEW_TASK together with CLEAR_TASK starts login in a fresh task, so
							// Back cannot return to the logged-in screens.
							startActivity(new Intent(SettingActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
							finish();
						}else{
							String msg=response.getString("msg");
							MyToast.toast(SettingActivity.this,msg);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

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
