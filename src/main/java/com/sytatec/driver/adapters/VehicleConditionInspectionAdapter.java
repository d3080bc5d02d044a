/*
 * Shows a checklist of VehicleConditionCarTypeEntity items in a RecyclerView, with an optional
 * header and footer view. Positions run header (type 1), data rows, then footer (type 2), and the
 * generic create and bind callbacks pick a helper by that type. Each row has a tick image whose
 * state comes from the entity's isSelect field, plus a tv_update label that is visible only while
 * the row is ticked. Tapping the tick image flips isSelect in the list entity and updates the row
 * right away. Tapping tv_update reports the row's position through the OnClickListener set by
 * setmOnItemClickListener, and tapping the whole row goes to the item click listener.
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
import com.sytatec.driver.entitys.VehicleConditionCarTypeEntity;

import java.util.List;

/**
 * @Descripti 车况检查
 */
public class VehicleConditionInspectionAdapter extends RecyclerView.Adapter {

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
	 * 0 or 1. It is 1 only when a header view was passed in, and it offsets adapter positions from
	 * list indexes.
	 */
	private int mHeaderCount = 0;// 头部View个数
	private int selected = -1;

	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView tv;
		private TextView tv_update;
		private ImageView cb;

		public ViewHolder(View view) {
			super(view);
			tv = view.findViewById(R.id.tv);
			tv_update = view.findViewById(R.id.tv_update);
			cb = view.findViewById(R.id.cb);
		}
	}

	/**
	 * Stores an adapter position and rebinds all rows. Row binding here reads the tick state from
	 * each entity's isSelect, not from this value.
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

	private List<VehicleConditionCarTypeEntity> mList;

	private Context context;

	private LayoutInflater inflater;

	private View view;

	/**
	 * Null for headerView or mFootView omits that slot. A non-null view is wrapped as-is by its
	 * holder.
	 */
	public VehicleConditionInspectionAdapter(Context context, List<VehicleConditionCarTypeEntity> list,
			View headerView, View mFootView) {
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
		// A null list yields 0 rows, header and footer included.
		if (mList == null) {
			return 0;
		}
		// Example: a header, 2 items and a footer give 1 + 2 + 1 = 4 positions.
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
			// With that example the footer is at 1 + 2 = 3.
			return position == (mHeaderCount + mList.size());
		} else {
			// With no footer this equals the last data row. getItemViewType also checks mFootView,
			// so that row stays type 0.
			return position == (mHeaderCount + mList.size() - 1);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// 0 is a data row, 1 the header and 2 the footer, matching the dispatch in
		// onCreateViewHolder and onBindViewHolder.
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
					// The tag holds the adapter position from the most recent bind, so it counts
					// the header.
					mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
				}
			}
		});
		return viewHolder;
	}

	public void onBindItemViewHolder(ViewHolder holder, final int position) {
		// Example: with a header, adapter position 2 reads list index 1.
		final VehicleConditionCarTypeEntity entity = mList.get(position - mHeaderCount);
		holder.itemView.setTag(position);
		// isSelect is treated as 1 for ticked and any other value as unticked. This sets both the
		// image and tv_update visibility, so a recycled view shows this entity's state.
		if (entity.getIsSelect() == 1) {
			holder.cb.setBackgroundResource(R.mipmap.checkbox_on);
			holder.tv_update.setVisibility(View.VISIBLE);
		} else {
			holder.cb.setBackgroundResource(R.mipmap.checkbox_off);
			holder.tv_update.setVisibility(View.GONE);
		}
		holder.tv.setText(entity.getContent());
		holder.tv_update.setText(entity.getUpdatecontent());
		// Reports the adapter position captured at this bind. mClickListener is called without a
		// null check, so setmOnItemClickListener must be called before tv_update can be tapped.
		holder.tv_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mClickListener.onClick(position);
			}
		});
		// The listener is replaced on every bind and captures this bind's entity and holder, so it
		// always edits the row currently shown.
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes the new state into the entity itself, so a later bind, for example after
				// scrolling, redraws the same state. A value other than 0 or 1 goes to the else
				// branch and becomes 0.
				if (entity.getIsSelect() == 0) {
					entity.setIsSelect(1);
					holder.tv_update.setVisibility(View.VISIBLE);
					holder.cb.setBackgroundResource(R.mipmap.checkbox_on);
				} else {
					entity.setIsSelect(0);
					holder.tv_update.setVisibility(View.GONE);
					holder.cb.setBackgroundResource(R.mipmap.checkbox_off);
				}
			}
		});
	}

	public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int type) {
		// Wraps the constructor's header view instead of inflating.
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

	/**
	 * Receives tv_update taps from bound rows. It stays null until setmOnItemClickListener is
	 * called.
	 */
	private OnClickListener mClickListener;

	public void setmOnItemClickListener(OnClickListener listener) {
		this.mClickListener = listener;
	}
}
