/*
 * Feeds a RecyclerView a list of trailer types, with an optional header row and an optional footer
 * row, showing each type's content text and a checkbox. The constructor fixes whether a header and
 * footer exist. getItemCount, isFooter and getItemViewType derive each row's kind from that and
 * the list size, and onCreateViewHolder and onBindViewHolder dispatch on view type 1 (header), 2
 * (footer) or 0 (item). Item rows store their adapter position, header offset included, as the
 * view tag. The click handler reads it back for the listener, and setSelection takes the same kind
 * of position.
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
import com.sytatec.driver.entitys.PTrailerTypeList;

import java.util.List;

/**
 * 车型列表适配器
 *
 */
public class CarTypeAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<PTrailerTypeList> mList;
    private Context context;
    /**
     * Header view supplied by the caller; when non-null it makes mHeaderCount 1, and
     * onCreateHeaderViewHolder wraps this same instance rather than inflating one.
     */
    private View view;
    /**
     * Footer view wrapped as-is by onCreateFooterViewHolder; when null, no footer row is counted.
     */
    private View mFootView;
    private int mHeaderCount = 0;//头部View个数
    /**
     * 选择车型选中的下标
     */
    private int selected = -1;

    /**
     * mHeaderCount can only end up 0 or 1, and the list is stored by reference rather than copied.
     */
    public CarTypeAdapter(Context context, List<PTrailerTypeList> list, View headerView, View footerView) {
        mList = list;
        this.context = context;
        this.view = headerView;
        if (view != null) {
            mHeaderCount = 1;
        }
        mFootView = footerView;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 选择车型选中的下标
     *
     * @param selected
     */
    public void setSelection(int selected) {
        // Compared against adapter positions, so with a header the first data row is 1; the
        // initial -1 ticks no row, and notifyDataSetChanged rebinds every row so the previously
        // ticked box is cleared.
        this.selected = selected;
        notifyDataSetChanged();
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
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Stays null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public int getItemCount() {  // 正常条目加header和footer
        // Example: a header, 3 items and a footer give 1+3+1 = 5 rows; a null list gives 0 even
        // when header or footer views exist.
        return mList == null ? 0 : mFootView != null ? mList.size() + mHeaderCount + 1 : mList.size() + mHeaderCount;
    }

    /**
     * 判断是否是FooterView
     * 没有footerView的判断
     *
     * @param position
     * @return
     */
    public boolean isFooter(int position) {
        // With a footer, it sits just past the data, e.g. position 4 for a header plus 3 items.
        if (mFootView != null) {
            return position == mHeaderCount + mList.size();
        } else {
            // Without a footer, this matches the last data row instead; getItemViewType still maps
            // that case to 0, so the row is drawn as an ordinary item.
            return position == (mHeaderCount + mList.size() - 1);
        }
    }

    /**
     * 判断类型
     * header
     * footer
     * 正常
     *
     * @param position
     * @return
     */
    public int getItemViewType(int position) {
        // Position 0 is the header only when one exists; otherwise it is the first data row.
        if (mHeaderCount != 0) {
            if (position == 0) {
                return 1;
            } else if (isFooter(position)) {
                return (mFootView != null) ? 2 : 0;
            }
        } else if (isFooter(position)) {
            return (mFootView != null) ? 2 : 0;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? onCreateHeaderViewHolder(parent, viewType) : viewType == 2 ? onCreateFooterViewHolder(parent, viewType) : onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputed from the position so each cast below matches the holder that
        // onCreateViewHolder built for the same type.
        int type = getItemViewType(position);
        if (type == 1) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, position);
        } else if (type == 2) {
            onBindFooterViewHolder((FooterViewHolder) holder, position);
        } else {
            // Passes the raw adapter position; onBindItemViewHolder subtracts the header offset
            // itself.
            onBindItemViewHolder((ViewHolder) holder, position);
        }
    }

    /**
     * item的ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView carNumber;
        private TextView tv_item_sc_carNumber_gua;
        private CheckBox cb;

        public ViewHolder(View view) {
            super(view);
            // carNumber takes the tv_item_sc_carNumber view. tv_item_sc_carNumber_gua is looked up
            // but never bound in this adapter.
            carNumber = view.findViewById(R.id.tv_item_sc_carNumber);
            tv_item_sc_carNumber_gua = view.findViewById(R.id.tv_item_sc_carNumber_gua);
            cb = view.findViewById(R.id.cb_item_sc);
        }
    }

    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_switchcar, null);
        // 创建ViewHolder
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Reads the tag at click time, so a recycled holder reports the row it
                    // currently shows.
                    mOnItemClickListener.onItemClick(view, (int) view.getTag());
                }
            }
        });
        return holder;
    }

    public void onBindItemViewHolder(ViewHolder holder, int position) {
        // Example: with a header, adapter position 1 reads mList index 0.
        PTrailerTypeList info = mList.get(position - mHeaderCount);
        holder.itemView.setTag(position);
        holder.carNumber.setText(info.getContent());
        // 实际的常规List的Item View的绑定,留意position
        if (selected == position) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Every header holder wraps the one view passed to the constructor.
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
        // Every footer holder wraps the one footer view passed to the constructor.
        return new FooterViewHolder(mFootView);
    }

    public void onBindFooterViewHolder(FooterViewHolder holder, int position) {
    }

}
