/*
 * A bottom popup offering two navigation targets. Each opens TruckRouteActivity with one
 * coordinate pair given to the constructor. Every click dismisses the popup, including cancel and
 * a tap on the root layout.
 */
package com.sytatec.driver.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sytatec.driver.R;
import com.sytatec.driver.view.task.TruckRouteActivity;

/**
 * 导航选择框：去作业点（故障点）或去卸车点（目的地），打开路线界面。
 * 这里只有经纬度，没有地址文字，所以不带 address
 */
public class DaohanPopupWindow extends PopupWindow implements OnClickListener {

	private Activity context;
	private LinearLayout ll_popup;
	private String faultLat, faultLng, destLat, destLng;

	public DaohanPopupWindow(Activity context, String faultLat, String faultLng, String destLat, String destLng) {
		super(context);
		this.context = context;
		this.faultLat = faultLat;
		this.faultLng = faultLng;
		this.destLat = destLat;
		this.destLng = destLng;
		View view = context.getLayoutInflater().inflate(R.layout.item_daohan_popupwindows, null);
		ll_popup = view.findViewById(R.id.ll_popup);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A background set together with focusable and outside-touchable lets PopupWindow close on
		// Back or on an outside touch.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		RelativeLayout parent = view.findViewById(R.id.parent);
		Button bt_fault = view.findViewById(R.id.item_daohan_fault);
		Button bt_dest = view.findViewById(R.id.item_daohan_dest);
		Button bt_cancel = view.findViewById(R.id.item_daohan_cancel);
		parent.setOnClickListener(this);
		bt_fault.setOnClickListener(this);
		bt_dest.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.item_daohan_fault://去作业点
				toRoute(faultLat, faultLng);
				break;
			case R.id.item_daohan_dest://去卸车点
				toRoute(destLat, destLng);
				break;
			default:
				break;
		}
		// This runs after the switch for every id, so parent and cancel clicks close the popup
		// without navigating.
		dismiss();
		ll_popup.clearAnimation();
	}

	private void toRoute(String lat, String lng) {
		// Only emptiness is checked here. Non-numeric values still open TruckRouteActivity, whose
		// parse shows the coordinate error.
		if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
			MyToast.toast(context, "地址经纬度错误");
			return;
		}
		Intent intent = new Intent(context, TruckRouteActivity.class);
		// No address extra is sent, so the route screen shows the raw lat,lng text.
		intent.putExtra("lan", lat);
		intent.putExtra("lng", lng);
		context.startActivity(intent);
	}

	public void showPopupWindow(View view) {
		// The slide-in animation starts on the content before the window is shown, and onClick
		// clears it after dismiss.
		ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
}
