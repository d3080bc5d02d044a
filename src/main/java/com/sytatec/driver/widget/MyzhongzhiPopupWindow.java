/*
 * Shows a bottom-anchored popup that lets the driver choose a reason type for an order, then opens
 * TaskinfoOfvehicleActivity with that order's identifiers. The constructor stores the ten string
 * arguments, inflates item_popupwindows and wires every button. Each of bt1, bt2 and bt3 builds an
 * Intent from the stored fields plus a title and an action code, starts the activity, then
 * dismisses the popup; bt1 does this only when the order state allows it. Call showPopupWindow
 * after construction to play the slide-in on ll_popup and show the window.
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
import com.sytatec.driver.view.task.TaskinfoOfvehicleActivity;

public class MyzhongzhiPopupWindow extends PopupWindow {

	private Activity context;
	/**
	 * Panel that carries the slide-in animation; kept as a field so showPopupWindow can start it
	 * and every dismiss path can clear it.
	 */
	private LinearLayout ll_popup;
	private String taskId;
	/**
	 * Checked on each bt1 tap rather than at construction, so the value given here decides whether
	 * that button launches anything.
	 */
	private String current_state;
	private String caseNumber;
	private String customerId;
	private String caseid;
	private String mserviceItems;
	/**
	 * Read only in the constructor to pick bt3's visibility; it is not forwarded in any Intent.
	 */
	private String isTermination;
	private String msourceCustomeId;
	private String ismWatermark;
	private String watermarkType;
	/**
	 * Arguments are stored as given with no checks; state must be non-null before bt1 is tapped,
	 * because its handler calls equals on it.
	 */
	public MyzhongzhiPopupWindow(Activity context,String taskid,String state,String mcaseNumber,String mcustomerId,String mcaseid,String misTermination,String serviceItems,String sourceCustomeId,String isWatermark,String mwatermarkType) {
		super(context);
		this.context=context;
		this.taskId=taskid;
		this.current_state=state;
		this.caseNumber=mcaseNumber;
		this.customerId=mcustomerId;
		this.caseid=mcaseid;
		this.mserviceItems=serviceItems;
		this.isTermination=misTermination;
		this.msourceCustomeId=sourceCustomeId;
		this.ismWatermark=isWatermark;
		this.watermarkType=mwatermarkType;
		// Inflated with a null root, so the popup's size comes from the setWidth and setHeight
		// calls below, not the layout's root parameters.
		View view = context.getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_popup = view.findViewById(R.id.ll_popup);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		
		// A non-null background lets the popup take outside touches and the back key, which
		// setOutsideTouchable and setFocusable rely on to dismiss it on older Android versions.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// Tapping parent dismisses the popup the same way bt4 does, without launching anything.
		RelativeLayout parent = view.findViewById(R.id.parent);
		Button bt1 = view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = view
				.findViewById(R.id.item_popupwindows_delete);
		Button bt4 = view
				.findViewById(R.id.item_popupwindows_cancel);
		LinearLayout ll_tishi=view.findViewById(R.id.ll_tishi);
		ll_tishi.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(isTermination)) {
			if (isTermination.equals("1")) {
				bt3.setVisibility(View.VISIBLE);
			}else {
				bt3.setVisibility(View.GONE);

			}
		}else {
			bt3.setVisibility(View.GONE);
		}
		
		// Labels set here replace whatever text the layout gives these buttons.
		bt1.setText("空驶(产生结算费用)");
		bt2.setText("取消(不产生结算费用)");
		bt2.setVisibility(View.GONE);
		bt3.setText("救援失败");
		bt3.setVisibility(View.GONE);
		bt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// States "1" and "2" only show a toast and leave the popup open; any other state,
				// for example "3", launches the reason screen with action "10" and then dismisses.
				if (current_state.equals("1")||current_state.equals("2")) {
					MyToast.toast(context, "订单未开始，不能提交空驶原因");
				}else {
					
				
				Intent intent=new Intent(context, TaskinfoOfvehicleActivity.class);
				intent.putExtra("title", "空驶原因");
				intent.putExtra("taskid", taskId);
				intent.putExtra("caseNumber", caseNumber);
				intent.putExtra("customerId", customerId);
				intent.putExtra("caseid", caseid);
				// activityid is "4" in all three launches; besides title, only action differs
				// between them ("10", "8", "9").
				intent.putExtra("activityid", "4");
				intent.putExtra("action", "10");
				intent.putExtra("serviceItems", mserviceItems);
				intent.putExtra("sourceCustomeId", msourceCustomeId);
				intent.putExtra("isWatermark", ismWatermark);
				intent.putExtra("watermarkType", watermarkType);
				context.startActivity(intent);
				// Launch first, then dismiss and stop any slide-in still running on ll_popup;
				// every exit path ends with this same pair.
				dismiss();
				ll_popup.clearAnimation();
				}
				}
		});
		bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, TaskinfoOfvehicleActivity.class);
				intent.putExtra("title", "取消原因");
				intent.putExtra("taskid", taskId);
				intent.putExtra("caseNumber", caseNumber);
				intent.putExtra("customerId", customerId);
				intent.putExtra("caseid", caseid);
				intent.putExtra("activityid", "4");
				intent.putExtra("action", "8");
				intent.putExtra("serviceItems", mserviceItems);
				intent.putExtra("sourceCustomeId", msourceCustomeId);
				intent.putExtra("isWatermark", ismWatermark);
				intent.putExtra("watermarkType", watermarkType);
				context.startActivity(intent);
				dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, TaskinfoOfvehicleActivity.class);
				intent.putExtra("title", "救援失败原因");
				intent.putExtra("taskid", taskId);
				intent.putExtra("caseNumber", caseNumber);
				intent.putExtra("customerId", customerId);
				intent.putExtra("caseid", caseid);
				intent.putExtra("activityid", "4");
				intent.putExtra("action", "9");
				intent.putExtra("serviceItems", mserviceItems);
				intent.putExtra("sourceCustomeId", msourceCustomeId);
				intent.putExtra("isWatermark", ismWatermark);
				intent.putExtra("watermarkType", watermarkType);
				context.startActivity(intent);
				dismiss();
				ll_popup.clearAnimation();
			}
		});
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				ll_popup.clearAnimation();
			}
		});
	}
	public void showPopupWindow(View view) {
		// The animation is started before showAtLocation so the panel slides in as the window
		// appears; view only supplies the window to attach to, and offsets 0,0 put the popup flush
		// with its bottom edge.
		ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
}
