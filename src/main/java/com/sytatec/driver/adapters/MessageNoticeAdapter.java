/*
 * Feeds a RecyclerView with message notices, optionally framed by one caller-supplied header view
 * above the rows and one footer view below them. Counting, typing and binding all map an adapter
 * position through the header count: type 1 is the header at position 0, type 2 is the footer
 * after the last notice, and type 0 is a notice whose list index is the position minus the header
 * count. onCreateViewHolder and onBindViewHolder dispatch on that type to the matching create and
 * bind pair. The list is kept by reference, not copied, and a click on a notice reports the
 * adapter position stored in its tag at bind time.
 */
package com.sytatec.driver.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.entitys.MessageNoticeEntity;
import com.sytatec.driver.utils.TimeUtils;

import java.util.List;

/**
 * 项目使用的MessageNotice适配器类
 */
public class MessageNoticeAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference; a null list makes the adapter report no positions at all, header and
     * footer included.
     */
    private List<MessageNoticeEntity> mList;
    private LayoutInflater inflater;
    /**
     * When non-null, one extra position follows the notices.
     */
    private View mFootView;
    /**
     * When non-null, this view takes position 0 and the constructor sets mHeaderCount to 1.
     */
    private View view;
    /**
     * Only ever 0 or 1; every position-to-index mapping subtracts it.
     */
    private int mHeaderCount = 0;//头部View个数
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public MessageNoticeAdapter(Context cxt, List<MessageNoticeEntity> list,
                                View pView, View footView) {
        mList = list;
        context = cxt;
        view = pView;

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
     * Notices plus header plus footer; e.g. 3 notices with both header and footer give 5
     * positions: 0 header, 1 to 3 notices, 4 footer.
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
        // With a footer, the footer sits at header count plus list size (4 in the example above);
        // without one the test matches the last notice, but getItemViewType also requires
        // mFootView, so that branch never yields type 2.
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
     * Type 1 only when a header exists and the position is 0, type 2 only when a footer exists and
     * isFooter matches, anything else is a notice row.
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
     * Header and footer holders wrap the single views passed to the constructor; only notice rows
     * are inflated.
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
     * Recomputes the type so each cast matches the holder created for it; the full adapter
     * position goes on, and the header offset is removed in onBindItemViewHolder.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            onBindHeaderViewHolder((HeaderViewHolder) viewHolder, position);
        } else if (viewType == 2) {
            onBindFooterViewHolder((FooterViewHolder) viewHolder, position);
        } else {
            onBindItemViewHolder((ViewHolder) viewHolder, position);
        }
    }

    public ViewHolder onCreateItemViewHolder(
            ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.item_messagenotice,
                null);
        ViewHolder viewHolder = new ViewHolder(item);
        // One listener per created row; it reads the tag at click time, so it reports whichever
        // position the holder was last bound to.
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
        // Subtracting the header count turns the adapter position into a list index, e.g. position
        // 1 with a header reads notice 0, while the tag keeps the adapter position, so click
        // callbacks receive positions that still count the header.
        final MessageNoticeEntity entity = mList.get(position - mHeaderCount);
        holder.itemView.setTag(position);

        // The creation time is turned into a long timestamp and formatted by TimeUtils.stampToDate
        // before display.
        long time = Long.valueOf(entity.getCreateTime());
        String date = TimeUtils.stampToDate(time);
        holder.tv_item_time.setText(date);

        holder.tv_item_title.setText(entity.getMsgTitle());
        holder.tv_item_content.setText(entity.getMsgContent());
    }

    /**
     * Caches the three text views of a notice row so each bind skips the lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_time;
        private TextView tv_item_title;
        private TextView tv_item_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_item_time = itemView.findViewById(R.id.tv_item_time);
            tv_item_title = itemView.findViewById(R.id.tv_item_title);
            tv_item_content = itemView.findViewById(R.id.tv_item_content);
        }
    }

    public HeaderViewHolder onCreateHeaderViewHolder(
            ViewGroup parent, int viewType) {
        return new HeaderViewHolder(view);
    }

    /**
     * Header and footer show caller-owned views, so there is nothing to bind.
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
     * Receives the clicked row view and its adapter position.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
