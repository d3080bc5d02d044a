/*
 * Shows caseCreditPriceModeList entities in a RecyclerView with an optional header view in front
 * and an optional footer view behind, and lets each row's price and tick be edited in place.
 * Adapter positions map to view type 1 for the header, 2 for the footer and 0 for items, and
 * onBindViewHolder shifts item positions by the header count to index the list. Every bind removes
 * the previous row's price watcher and check listener, restores this entity's price and tick, then
 * attaches fresh ones that write into this entity. Row clicks report the list index to one
 * optional listener.
 */
package com.sytatec.driver.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.entitys.caseCreditPriceModeList;

import java.util.List;

public class ServerPriceYueJiePriceAdapter extends RecyclerView.Adapter
{

	/**
	 * Only the reference is kept, so price and tick edits land in the caller's own entity objects.
	 */
	private List<caseCreditPriceModeList>	mList;
	private Context							context;
	private int								mHeaderCount	= 0;//头部View个数  
	private View							mFootView;
	private View							view;
	private LayoutInflater					inflater;
	private int								selected		= -1;
	private OnRecyclerViewItemClickListener mOnItemClickListener	= null;
	/**
	 * When 1 the row checkboxes are visible; any other value hides them with GONE, still binding
	 * their state.
	 */
	private int				type;

	public ServerPriceYueJiePriceAdapter(Context context, List<caseCreditPriceModeList> list, View view, View mFootView, int flag)
	{
		mList = list;
		this.context = context;
		this.view = view;
		this.type = flag;
		if (view != null)
		{
			mHeaderCount = 1;
		}
		this.mFootView = mFootView;
		inflater = LayoutInflater.from(context);
	}

	/** 设置回调监听 */
	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener)
	{
		this.mOnItemClickListener = listener;
	}

	public int getItemCount()
	{
		// Example: a header, no footer and 2 entities give 2 + 1 = 3 positions; a null list gives
		// 0 and hides the header too.
		return mList == null ? 0
			: mFootView == null ? mList.size() + mHeaderCount : mList.size() + mHeaderCount + 1;

	}

	/** 判断是否是尾部View */
	public boolean isFooter(int position)
	{
		// 有FootView的情况下，Count为HeaderCount+1,这样就保证了最后一个position是FootView的position  
		return mFootView == null ? position == mHeaderCount + mList.size() - 1
			: position == mHeaderCount + mList.size();
	}

	public int getItemViewType(int position)
	{
		// With a header, no footer and 2 entities: position 0 gives 1 and positions 1 and 2 give
		// 0; isFooter(2) is true, but the null footer makes it 0.
		return mHeaderCount != 0 ? position == 0 ? 1 : //根据position返回ViewType 如果HeaderCount不为0且为Heade那么返回类型是1，  
			isFooter(position) ? (mFootView == null ? 0 : 2) : 0 : isFooter(position) ? (mFootView == null ? 0
				: 2)
				: 0;
	}

	// 在onCreateViewHolder中，添加一个参数int viewType，通过判断viewType返回哪一种viewHolder  
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{

		return viewType == 1 ? onCreateHeaderViewHolder(parent, viewType)
			: viewType == 2 ? onCreateFooterViewHolder(parent, viewType)
				: onCreateItemViewHolder(parent, viewType);
	}

	// 在onBindViewHolder中为headerVIew和FootView绑定数据  
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
	{
		// 如果是normal item的话，需要减去头部View个数，得到数据源的索引  
		int viewType = getItemViewType(position);
		if (viewType == 1)
		{
			onBindHeaderViewHolder((HeaderViewHolder) holder, position);
		}
		else if (viewType == 2)
		{
			onBindFooterViewHolder((FooterViewHolder) holder, position);
		}
		else
		{
			// The cast holds because onCreateViewHolder built a ViewHolder for every type other
			// than 1 and 2.
			onBindItemViewHolder((ViewHolder) holder, position - mHeaderCount);
		}

	}

	public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
	{

		View convertView = inflater.inflate(R.layout.item_server_price, null);
		ViewHolder viewHolder = new ViewHolder(convertView);
		// Set once per created row view; the reported index is read from the tag on each click, so
		// it matches the latest bind.
		convertView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mOnItemClickListener != null)
				{
					//注意这里使用getTag方法获取position  
					mOnItemClickListener.onItemClick(v, (int) v.getTag());
				}
			}
		});
		return viewHolder;
	}

	public void onBindItemViewHolder(final ViewHolder holder, int position)
	{

		final caseCreditPriceModeList entity = mList.get(position);
		// The tag is the list index, not the adapter position, and is what the click listener
		// reports.
		holder.itemView.setTag(position);
		holder.tv_item_sc_xm.setText(entity.getCreditName());
		// The watcher and listener of the row this holder showed before go first, so restoring
		// this row's price and tick writes nothing into that row's entity.
		holder.tv_item_sc_price.removeTextChangedListener(holder.priceWatcher);
		holder.cb_item_sc.setOnCheckedChangeListener(null);
		// A price of exactly 0 shows an empty field with hint "0"; otherwise concatenation shows
		// the double, for example "12.0".
		if (entity.getCreditPrice() == 0)
		{
			holder.tv_item_sc_price.setText("");
			holder.tv_item_sc_price.setHint("0");
		}
		else
			holder.tv_item_sc_price.setText(entity.getCreditPrice() + "");
		if(type == 1)
			holder.cb_item_sc.setVisibility(View.VISIBLE);
		else 
			holder.cb_item_sc.setVisibility(View.GONE);
		// Only "1" ticks the box; any other string shows it unticked.
		if(entity.getCreditChecked().equals("1"))
			holder.cb_item_sc.setChecked(true);
		else 
			holder.cb_item_sc.setChecked(false);
		// Ticking stores "1" and unticking stores "2" in this row's entity; the setChecked calls
		// repeat the box's current state.
		holder.cb_item_sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					holder.cb_item_sc.setChecked(true);
					entity.setCreditChecked("1");
				}
				else
				{
					holder.cb_item_sc.setChecked(false);
					entity.setCreditChecked("2");
				}
			}
		});
		// A new watcher per bind captures this row's entity and is kept in the holder so the next
		// bind can remove it first.
		holder.priceWatcher = new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// An empty field stores 0.0, and so does text that is not yet a number, such as a
				// lone "."; other text is trimmed and parsed with Double.valueOf.
				if (s.length() == 0)
					entity.setCreditPrice(0.0);
				else
					try
					{
						entity.setCreditPrice(Double.valueOf(s.toString().trim()));
					}
					catch (NumberFormatException e)
					{
						entity.setCreditPrice(0.0);
					}
			}
		};
		// Attached after the price is restored, so the setText calls above do not fire it and
		// write the value back.
		holder.tv_item_sc_price.addTextChangedListener(holder.priceWatcher);
	}

	public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType)
	{
		// Every header holder wraps the one view given to the constructor; onBindHeaderViewHolder
		// leaves it unchanged.
		return new HeaderViewHolder(view);
	}

	public void onBindHeaderViewHolder(HeaderViewHolder holder, int position)
	{

	}

	public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType)
	{

		return new FooterViewHolder(mFootView);
	}

	public void onBindFooterViewHolder(FooterViewHolder holder, int position)
	{

	}

	public class FooterViewHolder extends RecyclerView.ViewHolder
	{

		public FooterViewHolder(View view)
		{
			super(view);
		}

	}

	public class HeaderViewHolder extends RecyclerView.ViewHolder
	{

		public HeaderViewHolder(View itemView)
		{
			super(itemView);
		}

	}

	/**
	 * Holds one row's name label, price field, checkbox, and the watcher now attached to the price
	 * field.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder
	{

		private TextView	tv_item_sc_xm;
		private EditText	tv_item_sc_price;
		private CheckBox	cb_item_sc;
		private TextView	tv_item_sc_num;
		private TextWatcher	priceWatcher;

		public ViewHolder(View view)
		{
			super(view);
			tv_item_sc_xm = view.findViewById(R.id.tv_item_price_xm);
			tv_item_sc_price = view.findViewById(R.id.tv_item_price_price);
			cb_item_sc = view.findViewById(R.id.cb_item_sc);
		}

	}

	/**
	 * Receives the clicked row view and the list index read from its tag.
	 */
	public interface OnRecyclerViewItemClickListener
	{

		void onItemClick(View view, int position);
	}

}
