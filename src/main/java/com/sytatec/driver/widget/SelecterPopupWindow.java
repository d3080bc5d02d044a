/*
 * Shows a bottom-anchored picker of photo categories for a task and opens PhotoActivity for the
 * chosen category. The constructor stores the task identifiers and watermark settings, inflates
 * item_seleter_popupwindows and gives each of the seven category buttons a listener. Each listener
 * builds an Intent from those stored fields plus a fixed title, activityid, photoType and
 * photoTypelin, starts the activity, then dismisses the popup. The cancel button and the parent
 * view only dismiss. Call showPopupWindow after construction to animate ll_popup in and display
 * the window.
 */
package com.sytatec.driver.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import com.sytatec.driver.view.task.PhotoActivity;

/**
 * 照片类型选择框
 */
public class SelecterPopupWindow extends PopupWindow {

	private Activity context;
	/**
	 * Panel that carries the slide-in animation; started in showPopupWindow and cleared on every
	 * dismiss path.
	 */
	private LinearLayout ll_popup;
	private String caseid;
	private String taskid;
	
	private String caseNumber;
	private String customerId;
	/**
	 * taskNumber, watermarkType and isWatermark are forwarded under the same keys in every
	 * category Intent.
	 */
	private String taskNumber;
	private String watermarkType;
	private String isWatermark;
	private String mserviceItems;
	private String msourceCustomeId;
	/**
	 * Nine of the string arguments are stored as given, without checks, so a null value reaches
	 * the PhotoActivity Intents as a null extra.
	 */
	public SelecterPopupWindow(Activity context,String type,String mtaskid,String mcustomerId,String mcaseNumber,String mcaseid,String mtaskNumber,String mwatermarkType,String misWatermark,String serviceItems,String sourceCustomeId) {
		super(context);
		this.context=context;
		this.taskid=mtaskid;
		this.customerId=mcustomerId;
		this.caseNumber=mcaseNumber;
		this.caseid=mcaseid;
		this.taskNumber=mtaskNumber;
		this.watermarkType=mwatermarkType;
		this.isWatermark=misWatermark;
		mserviceItems=serviceItems;
		msourceCustomeId=sourceCustomeId;
		// Inflated with a null root, so the popup's size comes from the setWidth and setHeight
		// calls below, not the layout's root parameters.
		View view = context.getLayoutInflater().inflate(R.layout.item_seleter_popupwindows, null);
		ll_popup = view.findViewById(R.id.ll_popup);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		
		// A non-null background lets the popup take outside touches and the back key, which
		// setOutsideTouchable and setFocusable rely on to dismiss it on older Android versions.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// parent, the cancel button and the seven category buttons are all looked up from the
		// inflated view; each must exist in the layout, or the setOnClickListener calls below
		// fail.
		RelativeLayout parent = view.findViewById(R.id.parent);
		Button item_popupwindows_xc = view
				.findViewById(R.id.item_popupwindows_xc);
		Button item_popupwindows_zy = view
				.findViewById(R.id.item_popupwindows_zy);
		Button item_popupwindows_wc = view
				.findViewById(R.id.item_popupwindows_wc);
		Button item_popupwindows_ks = view
				.findViewById(R.id.item_popupwindows_ks);
		Button item_popupwindows_qx = view
				.findViewById(R.id.item_popupwindows_qx);
		Button item_popupwindows_sb = view
				.findViewById(R.id.item_popupwindows_sb);
		Button item_popupwindows_qt= view
				.findViewById(R.id.item_popupwindows_qt);
		Button item_seleter_popupwindows_cancel = view
				.findViewById(R.id.item_seleter_popupwindows_cancel);
		// On-site category: the only button that sends activityid "1" with photoType livePhoto;
		// every other category sends activityid "2".
		item_popupwindows_xc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intentp=new Intent(context, PhotoActivity.class);
				intentp.putExtra("title", "现场照");
				intentp.putExtra("taskid", taskid);
				intentp.putExtra("activityid", "1");
				intentp.putExtra("photoType", "livePhoto");
				intentp.putExtra("photoTypelin", "car");
				intentp.putExtra("customerId", customerId);
				intentp.putExtra("caseNumber", caseNumber);
				intentp.putExtra("caseid", caseid);
				intentp.putExtra("serviceItems", mserviceItems);
				// type "0", an empty state and isShow "1" are the same fixed values in all seven
				// Intents; only title, activityid, photoType and photoTypelin vary between
				// buttons.
				intentp.putExtra("type", "0");
				intentp.putExtra("state", "");
				intentp.putExtra("taskNumber", taskNumber);
				intentp.putExtra("watermarkType", watermarkType);
				intentp.putExtra("isWatermark", isWatermark);
				intentp.putExtra("sourceCustomeId", msourceCustomeId);
				intentp.putExtra("isShow", "1");
				// Launch first, then dismiss and stop any slide-in still running on ll_popup;
				// every category button ends with this same sequence.
				context.startActivity(intentp);
				dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Operation category: photoType operationPhoto with photoTypelin res, the only pairing
		// here besides livePhoto that is not finishPhoto.
		item_popupwindows_zy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Extras are looked up by key, so the different order of the putExtra calls from
				// one button to the next has no effect.
				Intent intentp=new Intent(context, PhotoActivity.class);
				intentp.putExtra("title", "作业照");
				intentp.putExtra("taskid", taskid);
				intentp.putExtra("activityid", "2");
				intentp.putExtra("photoType", "operationPhoto");
				intentp.putExtra("photoTypelin", "res");
				intentp.putExtra("customerId", customerId);
				intentp.putExtra("caseNumber", caseNumber);
				intentp.putExtra("caseid", caseid);
				intentp.putExtra("state", "");
				intentp.putExtra("type", "0");
				intentp.putExtra("taskNumber", taskNumber);
				intentp.putExtra("watermarkType", watermarkType);
				intentp.putExtra("isWatermark", isWatermark);
				intentp.putExtra("isShow", "1");
				intentp.putExtra("sourceCustomeId", msourceCustomeId);
				intentp.putExtra("serviceItems", mserviceItems);
				context.startActivity(intentp);
				dismiss();
				ll_popup.clearAnimation();
			}
		});
		// From this button on, every category sends photoType finishPhoto and differs only in
		// title and photoTypelin: card, empty, cancel, termination, then other.
		item_popupwindows_wc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intentp=new Intent(context, PhotoActivity.class);
				intentp.putExtra("title", "完成照");
				intentp.putExtra("taskid", taskid);
				intentp.putExtra("activityid", "2");
				intentp.putExtra("photoType", "finishPhoto");
				intentp.putExtra("photoTypelin", "card");
				intentp.putExtra("customerId", customerId);
				intentp.putExtra("caseNumber", caseNumber);
				intentp.putExtra("caseid", caseid);
				intentp.putExtra("state", "");
				intentp.putExtra("type", "0");
				intentp.putExtra("taskNumber", taskNumber);
				intentp.putExtra("watermarkType", watermarkType);
				intentp.putExtra("isWatermark", isWatermark);
				intentp.putExtra("isShow", "1");
				intentp.putExtra("sourceCustomeId", msourceCustomeId);
				intentp.putExtra("serviceItems", mserviceItems);
				context.startActivity(intentp);
				dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Same photoType as the wc button; photoTypelin empty is the only extra that tells the two
		// apart.
		item_popupwindows_ks.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intentp=new Intent(context, PhotoActivity.class);
				intentp.putExtra("title", "空驶照");
				intentp.putExtra("taskid", taskid);
				intentp.putExtra("activityid", "2");
				intentp.putExtra("photoType", "finishPhoto");
				intentp.putExtra("photoTypelin", "empty");
				intentp.putExtra("customerId", customerId);
				intentp.putExtra("caseNumber", caseNumber);
				intentp.putExtra("caseid", caseid);
				intentp.putExtra("state", "");
				intentp.putExtra("type", "0");
				intentp.putExtra("taskNumber", taskNumber);
				intentp.putExtra("watermarkType", watermarkType);
				intentp.putExtra("isWatermark", isWatermark);
				intentp.putExtra("isShow", "1");
				intentp.putExtra("sourceCustomeId", msourceCustomeId);
				intentp.putExtra("serviceItems", mserviceItems);
				context.startActivity(intentp);
				dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Identical to the ks button except for title and photoTypelin cancel.
		item_popupwindows_qx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intentp=new Intent(context, PhotoActivity.class);
				intentp.putExtra("title", "取消照");
				intentp.putExtra("taskid", taskid);
				intentp.putExtra("activityid", "2");
				intentp.putExtra("photoType", "finishPhoto");
				intentp.putExtra("photoTypelin", "cancel");
				intentp.putExtra("customerId", customerId);
				intentp.putExtra("caseNumber", caseNumber);
				intentp.putExtra("caseid", caseid);
				intentp.putExtra("state", "");
				intentp.putExtra("type", "0");
				intentp.putExtra("taskNumber", taskNumber);
				intentp.putExtra("watermarkType", watermarkType);
				intentp.putExtra("isWatermark", isWatermark);
				intentp.putExtra("isShow", "1");
				intentp.putExtra("sourceCustomeId", msourceCustomeId);
				intentp.putExtra("serviceItems", mserviceItems);
				context.startActivity(intentp);
				dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Identical to the qx button except for title and photoTypelin termination.
		item_popupwindows_sb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intentp=new Intent(context, PhotoActivity.class);
				intentp.putExtra("title", "失败照");
				intentp.putExtra("taskid", taskid);
				intentp.putExtra("activityid", "2");
				intentp.putExtra("photoType", "finishPhoto");
				intentp.putExtra("photoTypelin", "termination");
				intentp.putExtra("customerId", customerId);
				intentp.putExtra("caseNumber", caseNumber);
				intentp.putExtra("caseid", caseid);
				intentp.putExtra("state", "");
				intentp.putExtra("type", "0");
				intentp.putExtra("taskNumber", taskNumber);
				intentp.putExtra("watermarkType", watermarkType);
				intentp.putExtra("isWatermark", isWatermark);
				intentp.putExtra("isShow", "1");
				intentp.putExtra("sourceCustomeId", msourceCustomeId);
				intentp.putExtra("serviceItems", mserviceItems);
				context.startActivity(intentp);
				dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Last category, with photoTypelin other; its extras otherwise match the sb button's
		// exactly.
		item_popupwindows_qt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intentp=new Intent(context, PhotoActivity.class);
				intentp.putExtra("title", "其它照");
				intentp.putExtra("taskid", taskid);
				intentp.putExtra("activityid", "2");
				intentp.putExtra("photoType", "finishPhoto");
				intentp.putExtra("photoTypelin", "other");
				intentp.putExtra("customerId", customerId);
				intentp.putExtra("caseNumber", caseNumber);
				intentp.putExtra("caseid", caseid);
				intentp.putExtra("state", "");
				intentp.putExtra("type", "0");
				intentp.putExtra("taskNumber", taskNumber);
				intentp.putExtra("watermarkType", watermarkType);
				intentp.putExtra("isWatermark", isWatermark);
				intentp.putExtra("isShow", "1");
				intentp.putExtra("sourceCustomeId", msourceCustomeId);
				intentp.putExtra("serviceItems", mserviceItems);
				context.startActivity(intentp);
				dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Tapping parent dismisses without launching anything; because setOutsideTouchable is on,
		// touches beyond the popup close it too.
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Cancel closes the picker with the same dismiss-and-clear pair and starts no activity.
		item_seleter_popupwindows_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				ll_popup.clearAnimation();
			}
		});
	}
	/**
	 * The animation is started before showAtLocation so the panel slides in as the window appears;
	 * view only supplies the window to attach to, and offsets 0,0 put the popup flush with its
	 * bottom edge.
	 */
	public void showPopupWindow(View view) {
		ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
}
