/*
 * Shows a checklist of VehicleConditionInspectionRemarkEntity items in a RecyclerView, with an
 * optional header and footer view. It inflates the same item_vehicleconditioninspection row layout
 * as the vehicle condition adapter. Positions run header (type 1), data rows, then footer (type
 * 2), and the generic create and bind callbacks dispatch by that type. Each row shows the entity's
 * content text and a tick image driven by its isSelect field. Tapping the image flips isSelect in
 * the list entity and swaps the image. Tapping the whole row reports its adapter position to the
 * item click listener.
 */
package com.sytatec.driver.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.entitys.VehicleConditionInspectionRemarkEntity;

import java.util.List;

/**
 * @Descripti 车况检查
 */
public class VehicleConditionInspectionRemarkAdapter extends RecyclerView.Adapter {

	public class FooterViewHolder extends RecyclerView.ViewHolder {

		public FooterViewHolder(View view) {
			super(view);
		}

	}

	public class HeaderViewHolder extends RecyclerView.ViewHolder {
		public HeaderViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Set to 1 only when the constructor gets a header view. Subtracted from adapter positions to
	 * index mList.
	 */
	private int mHeaderCount = 0;// 头部View个数
	/**
	 * Adapter position set by setSelection. -1 matches no row.
	 */
	private int selected = -1;

	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView tv;
		private TextView tv_update;
		private ImageView cb;

		public ViewHolder(View view) {
			super(view);
			tv = view.findViewById(R.id.tv);
			tv_update=view.findViewById(R.id.tv_update);
			cb = view.findViewById(R.id.cb);
		}
	}

	/**
	 * Stores the position and rebinds every row. The tick image in this adapter is drawn from each
	 * entity's isSelect field.
	 */
	public void setSelection(int selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	// 点击事件接口

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, int postion);
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	private View mFootView;

	private List<VehicleConditionInspectionRemarkEntity> mList;

	private Context context;

	private LayoutInflater inflater;

	private View view;

	/**
	 * A null header or footer view leaves out that slot. A given view is wrapped directly by its
	 * holder.
	 */
	public VehicleConditionInspectionRemarkAdapter(Context context, List<VehicleConditionInspectionRemarkEntity> list, View headerView, View mFootView) {
		this.mList = list;
		this.context = context;
		this.view = headerView;
		if (headerView != null) {
			mHeaderCount = 1;
		}
		this.mFootView = mFootView;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		// A null list means 0 rows, even with a header or footer.
		if (mList == null) {
			return 0;
		}
		// Example: no header, 5 remarks and a footer give 0 + 5 + 1 = 6 positions.
		if (mFootView != null) {
			return mList.size() + mHeaderCount + 1;
		} else {
			return mList.size() + mHeaderCount;
		}
	}

	/**
	 * 判断当前item是否是FooterView
	 */
	public boolean isFooter(int position) {
		if (mFootView != null) {
			// For that example the footer is at 0 + 5 = 5.
			return position == (mHeaderCount + mList.size());
		} else {
			// Without a footer this is the last data row. It keeps type 0, because getItemViewType
			// also requires mFootView.
			return position == (mHeaderCount + mList.size() - 1);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// 0 is a data row, 1 the header and 2 the footer. The create and bind dispatch depends on
		// these codes.
		int type = 0;
		if (mHeaderCount != 0) {// 第一行Item为头布局
			if (position == 0) {
				type = 1;
			} else if (isFooter(position)) {// 底部布局
				if (mFootView != null) {
					type = 2;
				}
			}
		} else {
			if (isFooter(position)) {
				if (mFootView != null) {
					type = 2;
				}
			}
		}
		return type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		RecyclerView.ViewHolder holder = null;
		if (type == 1) {
			holder = onCreateHeaderViewHolder(viewGroup, type);
		} else if (type == 2) {// 底部
			holder = onCreateFooterViewHolder(viewGroup, type);
		} else {
			holder = onCreateItemViewHolder(viewGroup, type);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		int type = getItemViewType(position);
		if (type == 1) {
			onBindHeaderViewHolder((HeaderViewHolder) viewHolder, position);
		} else if (type == 2) {
			onBindFooterViewHolder((FooterViewHolder) viewHolder, position);
		} else {
			onBindItemViewHolder((ViewHolder) viewHolder, position);
		}
	}

	public ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int type) {
		View view = inflater.inflate(R.layout.item_vehicleconditioninspection, null);
		ViewHolder viewHolder = new ViewHolder(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					// The tag is the adapter position set during bind, with the header offset
					// included.
					mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
				}
			}
		});
		return viewHolder;
	}

	public void onBindItemViewHolder(ViewHolder holder, final int position) {
		// Example: with a header, adapter position 1 is list index 0.
		final VehicleConditionInspectionRemarkEntity entity = mList.get(position - mHeaderCount);
		holder.itemView.setTag(position);
		// Sets both the image and tv_update visibility from isSelect, so a recycled view shows
		// this entity's state. Any value other than 1 counts as unticked.
		if (entity.getIsSelect()==1){
			holder.cb.setBackgroundResource(R.mipmap.checkbox_on);
			holder.tv_update.setVisibility(View.VISIBLE);
		}else{
			holder.cb.setBackgroundResource(R.mipmap.checkbox_off);
			holder.tv_update.setVisibility(View.GONE);
		}
		holder.tv.setText(entity.getContent());
		// Re-registered on each bind, so it captures the entity and holder currently shown in this
		// row.
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle changes only isSelect and the image. tv_update visibility is updated
				// on the next bind of this row.
				if (entity.getIsSelect()==0){
					entity.setIsSelect(1);
					holder.cb.setBackgroundResource(R.mipmap.checkbox_on);
				}else{
					entity.setIsSelect(0);
					holder.cb.setBackgroundResource(R.mipmap.checkbox_off);

				}
			}
		});
	}

	public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int type) {
		// Wraps the header view passed to the constructor.
		return new HeaderViewHolder(view);
	}

	public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {

	}

	public FooterViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int type) {
		return new FooterViewHolder(mFootView);
	}

	public void onBindFooterViewHolder(FooterViewHolder holder, int position) {

	}

	// 点击事件接口

	public interface OnClickListener {
		void onClick(int postion);
	}

	private OnClickListener mClickListener;

	public void setmOnItemClickListener(OnClickListener listener) {
		this.mClickListener = listener;
	}
}
