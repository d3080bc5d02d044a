/*
 * Feeds a RecyclerView with cash price items, each row showing a name, a price, a count and a tick
 * box, optionally with one header view first and one footer view last. Counting, typing and
 * binding share one rule: type 1 is the header at 0, type 2 is the footer after the last item, and
 * type 0 is an item bound by its list index after the header is subtracted. The constructor's type
 * argument decides, for every row, whether the tick box is shown (1) or hidden. Count edits and
 * tick changes are written back into the CaseCashPriceModeList objects of the list passed in,
 * while the price is only displayed.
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
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.entitys.CaseCashPriceModeList;

import java.util.List;

/**
 * 项目使用的服务价格现金数量适配器类
 */
public class ServerPriceXianJinNumberAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference; the row listeners change its entities in place, and a null list reports
     * zero positions.
     */
    private List<CaseCashPriceModeList> mList;
    private LayoutInflater inflater;
    private View mFootView;
    private View view;
    /**
     * Only ever 0 or 1; subtracted in onBindViewHolder so rows are bound by list index.
     */
    private int mHeaderCount = 0;//头部View个数

    private int selected = -1;
    /**
     * Receives the clicked row view and its list index, read from the tag.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Checked on each bind: 1 shows the tick box on every row and any other value hides it; the
     * checked flag is restored and its listener attached either way.
     */
    private int type;

    public ServerPriceXianJinNumberAdapter(Context cxt, List<CaseCashPriceModeList> list,
                                           View pView, View footView, int type) {
        mList = list;
        context = cxt;
        view = pView;
        this.type = type;
        if (view != null) {
            mHeaderCount = 1;
        }
        mFootView = footView;
        inflater = LayoutInflater.from(cxt);
    }

    public void setOnItemClickListener(
            OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Items plus header plus footer; e.g. 4 items with no header and a footer give 5 positions, 0
     * to 3 items and 4 the footer.
     */
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            if (mFootView != null) {
                return mList.size() + mHeaderCount + 1;
            } else {
                return mList.size() + mHeaderCount;
            }
        }
    }

    /**
     * 是否是底部
     */
    public boolean isFooter(int position) {
        // The footer position is header count plus list size (4 in the example above); without a
        // footer the test matches the last item, which getItemViewType ignores because it also
        // requires mFootView.
        boolean isFooter;
        if (mFootView != null) {
            if (position == mHeaderCount + mList.size()) {
                isFooter = true;
            } else {
                isFooter = false;
            }
        } else {
            if (position == mHeaderCount + mList.size() - 1) {
                isFooter = true;
            } else {
                isFooter = false;
            }
        }
        return isFooter;
    }

    /**
     * Type 1 only for position 0 with a header, type 2 only for the footer position with a footer,
     * otherwise an item.
     */
    public int getItemViewType(int position) {
        int viewType = 0;
        if (mHeaderCount != 0) {
            if (position == 0) {
                viewType = 1;
            } else {
                if (isFooter(position) && mFootView != null) {
                    viewType = 2;
                } else {
                    viewType = 0;
                }
            }
        } else {
            if (isFooter(position) && mFootView != null) {
                viewType = 2;
            } else {
                viewType = 0;
            }
        }
        return viewType;
    }

    /**
     * Header and footer holders wrap the constructor's views; only items are inflated from
     * item_server_price_number.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 1) {
            viewHolder = onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == 2) {
            viewHolder = onCreateFooterViewHolder(parent, viewType);
        } else {
            viewHolder = onCreateItemViewHolder(parent, viewType);
        }
        return viewHolder;
    }


    /**
     * Items get the position minus the header count, so with a header, adapter position 1 binds
     * mList.get(0); header and footer keep the raw position.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            onBindHeaderViewHolder((HeaderViewHolder) viewHolder, position);
        } else if (viewType == 2) {
            onBindFooterViewHolder((FooterViewHolder) viewHolder, position);
        } else {
            onBindItemViewHolder((ViewHolder) viewHolder, position - mHeaderCount);
        }
    }


    public ViewHolder onCreateItemViewHolder(
            ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.item_server_price_number,
                null);
        ViewHolder viewHolder = new ViewHolder(item);
        // Attached once per created row; the tag it reads is set at each bind, so a recycled row
        // reports the index it currently shows.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v,
                            (Integer) v.getTag());
                }
            }
        });
        return viewHolder;
    }

    public void onBindItemViewHolder(ViewHolder
                                             holder, final int position) {
        // The position is already a list index here and also becomes the tag.
        final CaseCashPriceModeList entity = mList.get(position);
        holder.itemView.setTag(position);

        holder.tv_item_sc_xm.setText(entity.getCashName());
        // The watcher and listener of the row this holder showed before go first, so restoring
        // this row's count and tick writes nothing into that row's entity.
        holder.tv_item_sc_num.removeTextChangedListener(holder.countWatcher);
        holder.cb_item_sc.setOnCheckedChangeListener(null);
        // A price of 0 shows as an empty view with hint 0, and any other value is shown through
        // string concatenation; no watcher is attached to the price, so it is never written back.
        if (entity.getCashPrice() == 0) {
            holder.tv_item_sc_price.setText("");
            holder.tv_item_sc_price.setHint("0");
        } else {
            holder.tv_item_sc_price.setText("" + entity.getCashPrice());

        }
        // The count is restored while no watcher is attached, so showing it does not echo back
        // into the entity.
        holder.tv_item_sc_num.setText(entity.getCashCount());

        if (type == 1) {
            holder.cb_item_sc.setVisibility(View.VISIBLE);
        } else {
            holder.cb_item_sc.setVisibility(View.GONE);
        }

        // Only "1" ticks the box, and this runs while the previous listener is detached, so
        // nothing is written.
        if (entity.getCashChecked().equals("1")) {
            holder.cb_item_sc.setChecked(true);
        } else {
            holder.cb_item_sc.setChecked(false);
        }

        // Stores "1" on tick and "0" on untick; setChecked with the unchanged state does not fire
        // the listener again, so the nested call ends there.
        holder.cb_item_sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    holder.cb_item_sc.setChecked(true);
                    entity.setCashChecked("1");
                } else {
                    holder.cb_item_sc.setChecked(false);
                    entity.setCashChecked("0");
                }
            }
        });

        // Attached last, after the count is restored, so only later edits to the count field reach
        // it.
        holder.countWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared field stores "0", as the monthly count list does, since submit reads the
                // count as a number. Other input is stored trimmed.
                if (s.length() == 0) {
                    entity.setCashCount("0");
                } else {
                    entity.setCashCount(s.toString().trim());
                }
            }
        };
        holder.tv_item_sc_num.addTextChangedListener(holder.countWatcher);

    }

    /**
     * countWatcher keeps the watcher from the last bind so the next bind can remove it; it is null
     * until the first bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_sc_xm;
        private TextView tv_item_sc_price;
        private TextView tv_item_sc_num;
        private CheckBox cb_item_sc;
        private TextWatcher countWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_item_sc_xm = itemView.findViewById(R.id.tv_item_sc_xm);
            tv_item_sc_price = itemView.findViewById(R.id.tv_item_sc_price);
            tv_item_sc_num = itemView.findViewById(R.id.tv_item_sc_num);
            cb_item_sc = itemView.findViewById(R.id.cb_item_sc);
        }
    }

    public HeaderViewHolder onCreateHeaderViewHolder(
            ViewGroup parent, int viewType) {
        return new HeaderViewHolder(view);
    }

    /**
     * Header and footer are caller-owned views with nothing to bind.
     */
    public void onBindHeaderViewHolder(HeaderViewHolder
                                               holder, int position) {
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public FooterViewHolder onCreateFooterViewHolder(
            ViewGroup parent, int viewType) {
        return new FooterViewHolder(mFootView);
    }

    public void onBindFooterViewHolder(FooterViewHolder
                                               holder, int position) {

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Click callback with the row view and its list index.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }


}
