/*
 * Shows a list of SwitchCarEntity rows in a RecyclerView, each with a plate number and a checkbox,
 * plus an optional header view before them and an optional footer view after them. getItemCount
 * and getItemViewType lay out adapter positions as the header (type 1) at 0, then the data rows,
 * then the footer (type 2). onCreateViewHolder and onBindViewHolder dispatch on that type to the
 * matching create and bind helper. Data rows map back to the list by subtracting mHeaderCount. The
 * position given to setSelection decides which checkbox is ticked, and row taps are forwarded with
 * their adapter position to the item click listener.
 */
package com.sytatec.driver.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.entitys.SwitchCarEntity;

import java.util.List;

/**
 * @Descripti 尾部加载与头部加载适配器
 *
 */
public class SwitchCarAdapter extends RecyclerView.Adapter {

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
	 * Either 0 or 1. It is set to 1 only in the constructor, when a header view is given, and it
	 * is the offset between adapter positions and list indexes.
	 */
	private int mHeaderCount = 0;// 头部View个数
	/**
	 * Adapter position (header included) of the ticked row. Positions start at 0, so -1 ticks no
	 * row.
	 */
	private int selected = -1;

	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView carNumber;
		private TextView tv_item_sc_carNumber_gua;
		private CheckBox cb;

		public ViewHolder(View view) {
			super(view);
			carNumber = view.findViewById(R.id.tv_item_sc_carNumber);
			tv_item_sc_carNumber_gua = view.findViewById(R.id.tv_item_sc_carNumber_gua);

			cb = view.findViewById(R.id.cb_item_sc);
		}
	}

	/**
	 * Rebinds every row so the old row unticks and the new one ticks. Pass an adapter position,
	 * not a list index.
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

	private List<SwitchCarEntity> mList;

	private Context context;

	private LayoutInflater inflater;

	private View view;

	/**
	 * The header and footer views are used as they are, each wrapped by one holder. Passing null
	 * for either leaves that slot out of the layout.
	 */
	public SwitchCarAdapter(Context context, List<SwitchCarEntity> list, View headerView, View mFootView) {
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
		// A null list gives no rows at all, even if a header or footer was given.
		if (mList == null) {
			return 0;
		}
		// Example: a header, 3 entities and a footer give 1 + 3 + 1 = 5 positions.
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
			// In the 5-position example the footer sits at 1 + 3 = 4.
			return position == (mHeaderCount + mList.size());
		} else {
			// With no footer this matches the last data row. getItemViewType returns type 2 only
			// when mFootView is non-null, so that row keeps type 0.
			return position == (mHeaderCount + mList.size() - 1);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// 0 is a data row, 1 is the header and 2 is the footer. onCreateViewHolder and
		// onBindViewHolder rely on these same codes.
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
		View view = inflater.inflate(R.layout.item_switchcar, null);
		ViewHolder viewHolder = new ViewHolder(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					// The tag is the adapter position stored at the last bind, so with a header
					// the first data row reports 1, not 0.
					mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
				}
			}
		});
		return viewHolder;
	}

	public void onBindItemViewHolder(ViewHolder holder, final int position) {
		// Example: with a header, position 1 reads list index 0.
		final SwitchCarEntity entity = mList.get(position - mHeaderCount);
		holder.itemView.setTag(position);
		holder.carNumber.setText("车牌:" + entity.getPlate_number());
		// Both sides are adapter positions, so setSelection must get the same numbering that the
		// click callback reports.
		if (selected == position) {
			holder.cb.setChecked(true);
		} else {
			holder.cb.setChecked(false);
		}

	}

	public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int type) {
		// Wraps the header view from the constructor instead of inflating a layout.
		return new HeaderViewHolder(view);
	}

	public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {

	}

	public FooterViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int type) {
		return new FooterViewHolder(mFootView);
	}

	public void onBindFooterViewHolder(FooterViewHolder holder, int position) {

	}
}
