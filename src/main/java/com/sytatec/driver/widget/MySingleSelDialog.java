/*
 * Single-choice dialog for switching the driver's car. Tapping a row highlights it and stores its
 * car id and plate. OK posts the car id and user id to the selectedCarNo endpoint. When the
 * response's result is "1", it broadcasts TIME_CHANGED_ACTION, dismisses, saves the new id and
 * plate, updates the caller's TextView and rebinds the push alias. Other results, parse errors and
 * network failures only show a toast and leave the dialog open.
 */
package com.sytatec.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.adapters.SwitchCarAdapter;
import com.sytatec.driver.broadcast.TagAliasOperatorHelper;
import com.sytatec.driver.entitys.SwitchCarEntity;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.SPUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述  单选选择车辆框
 */
public class MySingleSelDialog extends Dialog {

	private List<SwitchCarEntity> mList = new ArrayList<>();
	private Context context;
	private RecyclerView recyclerView;
	private SwitchCarAdapter mAdapter;
	private GridLayoutManager mLayoutManager;
	/**
	 * Null until a row is tapped; OK refuses to send anything while it is empty.
	 */
	private String carid = null;
	private String carPlateNumber = null;
	private TextView tvCarNumber;
	Button btn_ok;

	public MySingleSelDialog(Context context, List<SwitchCarEntity> cars, TextView text) {
		super(context);
		this.context = context;
		mList = cars;
		tvCarNumber = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_sel_dialog);
		recyclerView = findViewById(R.id.rlv_dialog_swichcar);
		mLayoutManager = new GridLayoutManager(context, 1);
		recyclerView.setLayoutManager(mLayoutManager);
		btn_ok = findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(carid)) {
					MyToast.toast(context, "请选择车辆");
				} else {
					setCarId(carid);
				}
			}
		});
		mAdapter = new SwitchCarAdapter(context, mList, null, null);

		recyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new SwitchCarAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				mAdapter.setSelection(position);
				// The plate comes from the same row as the id; the id is passed to setCarId as a
				// final argument, while the plate is read from the field when the response
				// arrives.
				carid = mList.get(position).getCar_id();
				carPlateNumber = mList.get(position).getPlate_number();
			}
		});
	}

	/**
	 * 绑定车辆
	 *
	 * @param carId
	 */
	private void setCarId(final String carId) {
		// Form body: the chosen car id plus the user id kept in preferences.
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("carId", carId);
		mMap.put("userId", (String) SPUtils.get("sp_my_user_id", ""));
		HttpUtils.httpPost("https://app.example/driverapp/selectedCarNo", mMap, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// getString throws if the result key is missing, which lands in the catch
					// below and is reported as a failed binding.
					if (response.getString("result").equals("1")) {
						Intent mIntent = new Intent();
						mIntent.setAction("TIME_CHANGED_ACTION");
						context.sendBroadcast(mIntent);
						MyToast.toastOk(context, "绑定成功");
						dismiss();
						// The car id must be saved before the alias is built, because the alias
						// reads it back from preferences; for user 12 and car 34 it becomes
						// "user_12_34".
						SPUtils.put("sp_my_car_id", carId);  //更新车辆id
						SPUtils.put("sp_my_plate_number", carPlateNumber);   //更新车牌
						tvCarNumber.setText("当前车辆:"+carPlateNumber + " ▼");
						//推送重新绑定新alias
						String alias = "user_"+SPUtils.get("sp_my_user_id", "")+"_"+SPUtils.get("sp_my_car_id", "");
						Logger.i("Main1","alias:"+alias);
						TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
						tagAliasBean.action = 2;    //覆盖设置别名 见类TagAliasOperatorHelper中handleAction 回调
						tagAliasBean.alias = alias;
						tagAliasBean.isAliasAction = true;
						TagAliasOperatorHelper.getInstance().handleAction(context, 0, tagAliasBean);
						// The alias just sent for binding is also kept in preferences.
						SPUtils.put("sp_alias",alias);
					}else{
						MyToast.toast(context,"绑定失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyToast.toast(context,"绑定失败");
				}
			}

			// Three overloads cover string, JSON object and JSON array error bodies; each only
			// shows the throwable's text, so the dialog stays open.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				MyToast.toast(context, throwable.toString());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				MyToast.toast(context, throwable.toString());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				MyToast.toast(context, throwable.toString());
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			setHeight();
		}
	}

	/**
	 * 根据屏幕高度的60%来设定高度（最大）
	 */
	private void setHeight() {
		Window dialogWindow = getWindow();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Same 60% cap as the car-type dialog: the height is only set when the laid-out dialog
		// reaches the limit.
		if (dialogWindow.getDecorView().getHeight() >= (int) (d.heightPixels * 0.6)) {
			lp.height = (int) (d.heightPixels * 0.6); // 高度设置为屏幕的0.6
		}
		dialogWindow.setAttributes(lp);
	}
}
