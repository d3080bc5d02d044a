/*
 * Single-choice dialog listing trailer types. Tapping a row highlights it and remembers its value
 * and name. OK writes the name into the caller's TextView and saves value and name to preferences,
 * but only after a row has been chosen. When the window gains focus its height is capped at 60% of
 * the screen.
 */
package com.sytatec.driver.widget;

import android.app.Dialog;
import android.content.Context;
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
import com.sytatec.driver.adapters.CarTypeAdapter;
import com.sytatec.driver.entitys.PTrailerTypeList;
import com.sytatec.driver.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选选择车辆类型框
 */
public class MyCarTypelDialog extends Dialog {
	/**
	 * Replaced by the caller's list in the constructor, so adapter positions index straight into
	 * it.
	 */
	private List<PTrailerTypeList> mList = new ArrayList<>();
	private Context context;
	private RecyclerView recyclerView;
	private CarTypeAdapter mAdapter;
	private GridLayoutManager mLayoutManager;
	/**
	 * Both stay null until an item is tapped; OK pressed first only asks for a type.
	 */
	private String carTypeValue = null;
	private String carTypeName = null;
	private TextView tvCarType;
	Button btn_ok;
	private TextView title;  //标题

	public MyCarTypelDialog(Context context, List<PTrailerTypeList> carTypes, TextView text) {
		super(context);
		this.context = context;
		mList = carTypes;
		tvCarType = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_sel_dialog);

		title = findViewById(R.id.title);  //标题
		title.setText("选择车辆类型");

		recyclerView = findViewById(R.id.rlv_dialog_swichcar);
		// A one-column grid behaves as a plain vertical list.
		mLayoutManager = new GridLayoutManager(context, 1);
		recyclerView.setLayoutManager(mLayoutManager);
		btn_ok = findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is written until a type has been selected.
				if (TextUtils.isEmpty(carTypeValue)) {
					MyToast.toast(context, "请选择车辆类型");
					return;
				}
				tvCarType.setText(carTypeName);
				SPUtils.put("sp_cartype_pvalue", carTypeValue);   //记录Value
				SPUtils.put("sp_cartype_name", carTypeName); //记录名称
				dismiss();
			}
		});
		mAdapter = new CarTypeAdapter(context, mList, null, null);




		recyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new CarTypeAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				mAdapter.setSelection(position);
				// Concatenating "" turns the value into a string whatever its type, for example 3
				// becomes "3", which the OK check then reads.
				carTypeValue = mList.get(position).getPvalue()+"";
				carTypeName = mList.get(position).getContent();  //获取车辆类型名称
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus gain, when the decor view has been laid out and its height is known.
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
		// Example: on a 2000 px tall screen the limit is 1200; a 1500 px dialog is set to 1200,
		// while an 800 px one is left to wrap its content.
		if (dialogWindow.getDecorView().getHeight() >= (int) (d.heightPixels * 0.6)) {
			lp.height = (int) (d.heightPixels * 0.6); // 高度设置为屏幕的0.6
		}
		dialogWindow.setAttributes(lp);
	}
}
