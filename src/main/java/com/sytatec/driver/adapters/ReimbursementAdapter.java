/*
 * Feeds a RecyclerView with editable reimbursement rows, each showing a name, a price field and a
 * tick box, optionally with one header view before the rows and one footer after them. Position 0
 * is the header when there is one, the position after the last row is the footer when there is
 * one, and every other position is a row bound by its list index. The rows write back: edits to
 * the price and changes to the tick go straight into the CaseFeeReimburseBeanList objects of the
 * list passed in, so the user's input lives in that same list. Each bind restores the stored
 * values first and only then attaches fresh listeners for the row now shown.
 */
package com.sytatec.driver.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.entitys.CaseFeeReimburseBeanList;

import java.util.List;

public class ReimbursementAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference and changed in place by the row listeners; a null list reports zero
     * positions.
     */
    private List<CaseFeeReimburseBeanList> mList;
    private LayoutInflater inflater;
    private View mFootView;
    private View view;
    /**
     * Only ever 0 or 1; onBindViewHolder subtracts it before a row is bound.
     */
    private int mHeaderCount = 0;//头部View个数

    private int selected = -1;
    /**
     * Typed as SwitchCarAdapter's listener interface, so setOnItemClickListener accepts that type;
     * it receives the clicked view and the row's list index.
     */
    private SwitchCarAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;


    public ReimbursementAdapter(Context cxt, List<CaseFeeReimburseBeanList> list,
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

    public void setOnItemClickListener(SwitchCarAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Rows plus header plus footer; e.g. 2 rows with a header and no footer give 3 positions.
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
        // With a footer, its position is header count plus list size; the no-footer branch matches
        // the last row but never leads to type 2, because getItemViewType also checks mFootView.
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
     * Type 1 needs a header and position 0, type 2 needs a footer and a match from isFooter; all
     * other positions are rows (type 0).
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
     * Header and footer holders reuse the constructor's views; only rows are inflated from
     * item_reimbursement.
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
     * Rows get the position minus the header count, so onBindItemViewHolder works with a list
     * index; e.g. with a header, adapter position 3 binds mList.get(2).
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            onBindHeaderViewHolder((ReimbursementAdapter.HeaderViewHolder) viewHolder, position);
        } else if (viewType == 2) {
            onBindFooterViewHolder((ReimbursementAdapter.FooterViewHolder) viewHolder, position);
        } else {
            onBindItemViewHolder((ReimbursementAdapter.ViewHolder) viewHolder, position - mHeaderCount);
        }
    }


    public ViewHolder onCreateItemViewHolder(
            ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.item_reimbursement,
                null);
        ViewHolder viewHolder = new ViewHolder(item);
        // Attached once per created row and reads the tag at click time; bind sets that tag to the
        // list index, so the callback gets an index without the header offset.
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
        // The position is already a list index here, and the same index becomes the tag read by
        // the click listener.
        final CaseFeeReimburseBeanList entity = mList.get(position);
        holder.itemView.setTag(position);

        holder.tv_item_name.setText(entity.getReimburseName());

        // The watcher and listener of the row this holder showed before go first, so restoring
        // this row's price and tick writes nothing into that row's entity.
        holder.tv_item_price.removeTextChangedListener(holder.priceWatcher);
        holder.cb_item_rb_price.setOnCheckedChangeListener(null);
        // Null, empty, "0" and "0.0" all show as an empty field with hint 0, so a zero price
        // appears only as the hint; any other stored string is shown as is.
        if (TextUtils.isEmpty(entity.getReimbursePrice()) || entity.getReimbursePrice().equals("0") || entity.getReimbursePrice().equals("0.0")) {
            holder.tv_item_price.setText("");
            holder.tv_item_price.setHint("0");
        } else {
            holder.tv_item_price.setText(entity.getReimbursePrice());
        }
        // Ticked only when the flag is exactly "1"; any other value, null included, leaves the box
        // unticked.
        holder.cb_item_rb_price.setChecked("1".equals(entity.getReimburseChecked()));

        // Built after the field is restored and attached only below, so the restoring setText
        // never runs it; from then on every edit stores the trimmed text, an empty string
        // included, as the entity's price.
        holder.priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString().trim();
                entity.setReimbursePrice(str);
            }
        };
        holder.tv_item_price.addTextChangedListener(holder.priceWatcher);

        // Stores "1" on tick and "2" on untick; setChecked with the state the box already has does
        // not fire the listener again, so the nested calls do not loop.
        holder.cb_item_rb_price.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    holder.cb_item_rb_price.setChecked(true);
                    entity.setReimburseChecked("1");
                } else {
                    holder.cb_item_rb_price.setChecked(false);
                    entity.setReimburseChecked("2");
                }
            }
        });

    }

    /**
     * priceWatcher remembers the watcher attached at the last bind so the next bind can remove
     * exactly that one; it is null until the first bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_name;
        private EditText tv_item_price;
        private CheckBox cb_item_rb_price;
        private TextWatcher priceWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_item_name = itemView.findViewById(R.id.tv_item_rb_name);
            tv_item_price = itemView.findViewById(R.id.tv_item_rb_price);
            cb_item_rb_price = itemView.findViewById(R.id.cb_item_rb_price);
        }
    }

    public ReimbursementAdapter.HeaderViewHolder onCreateHeaderViewHolder(
            ViewGroup parent, int viewType) {
        return new ReimbursementAdapter.HeaderViewHolder(view);
    }

    /**
     * Header and footer are caller views with nothing to bind.
     */
    public void onBindHeaderViewHolder(ReimbursementAdapter.HeaderViewHolder
                                               holder, int position) {
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public ReimbursementAdapter.FooterViewHolder onCreateFooterViewHolder(
            ViewGroup parent, int viewType) {
        return new ReimbursementAdapter.FooterViewHolder(mFootView);
    }

    public void onBindFooterViewHolder(ReimbursementAdapter.FooterViewHolder
                                               holder, int position) {

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

}
