/*
 * Lists Objection entries in a RecyclerView, showing each entry's rcontent text next to a
 * checkbox, with an optional header and footer view around the rows. Positions run header (type 1,
 * only when a header exists), data rows, then footer (type 2, only when a footer exists). The
 * generic create and bind callbacks pick a helper by that type code. Data rows are found in the
 * list by subtracting mHeaderCount. The adapter position passed to setSelection ticks one row, and
 * taps report the tapped row's adapter position to the registered listener.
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
import com.sytatec.driver.entitys.Objection;

import java.util.List;

/**
 * @Descripti 尾部加载与头部加载适配器
 */
public class TaskinfoOfvehicleAdapter extends RecyclerView.Adapter {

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
	 * Becomes 1 only when the constructor receives a header view. Every data lookup subtracts it
	 * from the adapter position.
	 */
	private int mHeaderCount = 0;// 头部View个数
	/**
	 * The single ticked adapter position. The initial -1 matches no row.
	 */
	private int selected = -1;

	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView tv_item_tf_name;
		private CheckBox cb;

		public ViewHolder(View view) {
			super(view);
			tv_item_tf_name = view.findViewById(R.id.tv_item_tf_name);
			cb = view.findViewById(R.id.cb_item_tf);
		}
	}

	/**
	 * notifyDataSetChanged rebinds all rows, so the previously ticked row is cleared without
	 * tracking it separately.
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

	private List<Objection> mList;

	private Context context;

	private LayoutInflater inflater;

	private View view;

	/**
	 * Null for headerView or mFootView leaves that slot out. Each non-null view becomes the one
	 * view of its holder type.
	 */
	public TaskinfoOfvehicleAdapter(Context context, List<Objection> list, View headerView, View mFootView) {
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
		// With a null list the count is 0, so the header and footer are hidden as well.
		if (mList == null) {
			return 0;
		}
		// Example: no header, 4 objections and a footer give 0 + 4 + 1 = 5 positions.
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
			// For that example the footer is at 0 + 4 = 4.
			return position == (mHeaderCount + mList.size());
		} else {
			// Without a footer this points at the last data row. The type stays 0 there, because
			// getItemViewType also requires mFootView to be non-null.
			return position == (mHeaderCount + mList.size() - 1);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The type codes here must match the branches in onCreateViewHolder and onBindViewHolder.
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
		View view = inflater.inflate(R.layout.item_taskinfoofvehicle, null);
		ViewHolder viewHolder = new ViewHolder(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					// Reads the position that onBindItemViewHolder stored in the tag. It includes
					// the header offset.
					mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
				}
			}
		});
		return viewHolder;
	}

	public void onBindItemViewHolder(ViewHolder holder, final int position) {
		// Example: with no header, adapter position 2 is list index 2. With a header it would be
		// index 1.
		final Objection entity = mList.get(position - mHeaderCount);
		holder.itemView.setTag(position);
		holder.tv_item_tf_name.setText(entity.getRcontent());
		// Only the row whose adapter position equals selected is ticked. Every other bound row is
		// explicitly unticked, so recycled views do not keep a stale tick.
		if (selected == position) {
			holder.cb.setChecked(true);
		} else {
			holder.cb.setChecked(false);
		}
	}

	public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int type) {
		// Reuses the view handed to the constructor.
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
