/*
 * Shows credit-score price adjustment entries in a RecyclerView, each row giving a name, a price
 * and a count, with an optional header row and an optional footer row. The constructor fixes
 * header and footer presence. getItemCount, isFooter and getItemViewType use that and the list
 * size to classify each position as 1 header, 2 footer or 0 item. onCreateViewHolder and
 * onBindViewHolder branch on that type. Item binding receives the position minus the header
 * offset, so rows are tagged with their list index and a click passes that index to the registered
 * listener.
 */
package com.sytatec.driver.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.entitys.caseCreditPriceModeList;

import java.util.List;

/**
 * 征信评分:加价减价--列表适配器
 *
 *
 */
public class CaseCreditPriceModeAdapter extends RecyclerView.Adapter {
	
	private LayoutInflater inflater;
	private List<caseCreditPriceModeList> mList;
	private Context context;
	private View view;
	private View mFootView;
	private int mHeaderCount = 0;//头部View个数
	private int selected = -1;

	public CaseCreditPriceModeAdapter(Context context, List<caseCreditPriceModeList> list, View headerView, View footerView) {
		mList = list;
		this.context = context;
		// A non-null header makes mHeaderCount 1, shifting every entry down one adapter position.
		this.view = headerView;
		if(view!=null){
			mHeaderCount = 1;
		}
		mFootView = footerView;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 条目监听器
	 */
	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, int postion);
	}

	/**
	 * 设置条目监听器
	 */
	public void setOnItemClickListener(SwitchCarAdapter.OnRecyclerViewItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Declared with SwitchCarAdapter's listener type, matching the setter; while null, a tap has
	 * no effect.
	 */
	private SwitchCarAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

	@Override
	public int getItemCount() {//正常条目加header和footer
		// Example: a header and 2 entries without footer give 1+2 = 3 rows; a null list yields 0
		// rows.
		return  mList == null ? 0 : mFootView != null ? mList.size()+mHeaderCount+1 : mList.size()+mHeaderCount;
	}

	/**
	 * 判断是否是FooterView
	 * 没有footerView的判断
	 * @param position
	 * @return
	 */
	public  boolean isFooter(int position) {
		if(mFootView!=null){
			// With a footer, its position equals header count plus list size, e.g. 3 for a header
			// and 2 entries.
			return position == mHeaderCount+mList.size();
		}else{
			return position ==( mHeaderCount+mList.size()-1);
		}
	}

	/**
	 * 判断类型
	 * header
	 * footer
	 * 正常
	 * @param position
	 * @return
	 */
	public int getItemViewType(int position){
		// Without a header, position 0 is the first entry, unless it is the footer of an empty
		// list.
		if(mHeaderCount!=0){
			if(position==0){
				return 1;
			}else if (isFooter(position)) {
				return (mFootView!=null)?2:0;
			}
		}else if (isFooter(position)) {
			return (mFootView!=null)?2:0;
		}

		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return viewType == 1 ? onCreateHeaderViewHolder(parent, viewType) : viewType == 2 ? onCreateFooterViewHolder(parent, viewType) : onCreateItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = getItemViewType(position);
		if (type == 1) {
			onBindHeaderViewHolder((HeaderViewHolder) holder, position);
		} else if (type == 2) {
			onBindFooterViewHolder((FooterViewHolder) holder, position);
		} else {
			// Subtracts the header offset here, so onBindItemViewHolder indexes mList directly.
			onBindItemViewHolder((ViewHolder) holder, position - mHeaderCount);
		}
	}

	/**
	 * item的ViewHolder
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView tv_item_sc_price;
		private TextView tv_item_sc_num;
		private TextView tv_item_sc_xm;

		public ViewHolder(View view) {
			super(view);
			tv_item_sc_xm = view.findViewById(R.id.tv_item_sc_xm);
			tv_item_sc_price = view.findViewById(R.id.tv_item_sc_price);
			tv_item_sc_num = view.findViewById(R.id.tv_item_sc_num);

		}
	}

	public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		View convertView = inflater.inflate(R.layout.item_servicecharge, null);
		// 创建ViewHolder
		ViewHolder holder = new ViewHolder(convertView);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mOnItemClickListener != null) {
					// The tag is a list index set during binding, so the listener can index the
					// same list.
					mOnItemClickListener.onItemClick(view, (int) view.getTag());
				}
			}
		});
		return holder;
	}

	public void onBindItemViewHolder(ViewHolder holder, int position) {
		caseCreditPriceModeList info = mList.get(position);
		holder.itemView.setTag(position);
		holder.tv_item_sc_xm.setText(info.getCreditName());
		// Appending an empty string converts the credit price to text for setText.
		holder.tv_item_sc_price.setText(info.getCreditPrice()+"");
		holder.tv_item_sc_num.setText(info.getCreditCount());
	}

	public class HeaderViewHolder extends RecyclerView.ViewHolder {

		public HeaderViewHolder(View itemView) {
			super(itemView);
		}
	}

	public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		// Each header holder wraps the single header view given to the constructor.
		return new HeaderViewHolder(view);
	}

	public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
	}

	public class FooterViewHolder extends RecyclerView.ViewHolder {

		public FooterViewHolder(View view) {
			super(view);
		}
	}

	public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
		return new FooterViewHolder(mFootView);
	}

	public void onBindFooterViewHolder(FooterViewHolder holder, int position) {
	}

}
