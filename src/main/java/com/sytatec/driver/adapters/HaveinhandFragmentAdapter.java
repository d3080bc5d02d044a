/*
 * Lists accepted tasks in a RecyclerView, with an optional header view before them and an optional
 * footer view after them. Each position gets view type 1 for the header, 2 for the footer or 0 for
 * a task. A task's list index is its adapter position minus the header count. Task rows show the
 * task's fields, blanking any that are null. They open either a detail screen chosen by the type
 * string or a route screen for the work point or unloading point. Row clicks go to an optional
 * listener, with the adapter position kept in the row's tag.
 */
package com.sytatec.driver.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.entitys.AppTask;
import com.sytatec.driver.utils.InformationUtils;
import com.sytatec.driver.utils.TimeUtils;
import com.sytatec.driver.view.task.HaveinhandTaskInfoActivity;
import com.sytatec.driver.view.task.TaskInfoActivity;
import com.sytatec.driver.view.task.TruckRouteActivity;

import java.util.List;

/**
 * 已接任务列表适配器
 */
public class HaveinhandFragmentAdapter extends RecyclerView.Adapter {

    /**
     * A null list makes getItemCount report no rows; the other methods assume it is set.
     */
    private List<AppTask> mList;
    private LayoutInflater inflater;
    private Activity context;

    /**
     * The header view passed in; this same instance is wrapped each time a header holder is
     * created.
     */
    private View view;
    /**
     * Either 0 or 1, fixed in the constructor by whether a header view was given; every task index
     * is offset by it.
     */
    private int mHeaderCount = 0;//头部View个数
    private View mFootView;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Chooses the detail screen opened from a task row. It is compared with equals on click, so it
     * must not be null.
     */
    private String type;

    public HaveinhandFragmentAdapter(Activity context, List<AppTask> list, View headView, View footView, String type) {
        this.mList = list;
        this.context = context;
        this.view = headView;
        if (headView != null) {
            this.mHeaderCount = 1;
        }
        this.type = type;
        mFootView = footView;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Rows are tasks plus the header plus the footer. For example, 5 tasks with both views
        // give 7 rows: the header at 0, tasks at 1 to 5 and the footer at 6.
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

    public boolean isFooter(int position) {
        // With a footer, the footer sits right after the last task. Without one, this returns true
        // for the last task position, which is why getItemViewType also checks mFootView before
        // returning the footer type.
        if (mFootView != null) {
            return position == (mHeaderCount + mList.size());
        } else {
            return position == (mHeaderCount + mList.size() - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so position 0 is the header whenever one exists. Anything
        // that is neither header nor footer falls through to the task type 0.
        if (mHeaderCount != 0) {
            if (position == 0) {
                //第一个item应该加载Header
                return 1;
            } else if (isFooter(position) && mFootView != null) {
                return 2;
            }
        } else {
            if (isFooter(position) && mFootView != null) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These cases must match getItemViewType: 1 builds a header holder, 2 a footer holder,
        // anything else a task row.
        if (viewType == 1) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == 2) {
            return onCreateFooterViewHolder(parent, viewType);
        }

        return onCreateItemViewHolder(parent, viewType);
    }

    /**
     * 列表绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position so each cast matches the kind of holder created
        // for that type.
        int viewType = this.getItemViewType(position);
        if (viewType == 1) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, position);
        } else if (viewType == 2) {
            onBindFooterViewHolder((FooterViewHolder) holder, position);
        } else {
            onBindItemViewHolder((ViewHolder) holder, position);
        }
    }

    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout parameters from item_haveinhand are not
        // applied against the RecyclerView.
        final View convertView = inflater.inflate(R.layout.item_haveinhand, null);
        ViewHolder viewHolder = new ViewHolder(convertView);

        // One listener per created row. It reads the position from the tag written at bind time,
        // so it follows the row as it is reused for other tasks. The position it reports includes
        // the header offset.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });

        return viewHolder;
    }

    public void onBindItemViewHolder(final ViewHolder holder, int position) {
        // Subtracting the header count turns the adapter position into a list index; with a
        // header, position 1 is task 0.
        final AppTask entity = mList.get(position - mHeaderCount);
        // The tag holds the adapter position, which the row click listener reads back.
        holder.itemView.setTag(position);
        // A field whose value is null is emptied, so a reused row shows nothing of its last task.
        if (entity.getRequestTime() != null) {
            holder.tv_item_haveinhand_time.setText(TimeUtils.getTimeByDate(entity.getRequestTime()));
        } else {
            holder.tv_item_haveinhand_time.setText("");
        }

        if (entity.getCurrent_state() != null) {
            holder.tv_item_haveinhand_state.setText(InformationUtils.taskStatus(entity.getCurrent_state(),holder.tv_item_haveinhand_state));
        } else {
            holder.tv_item_haveinhand_state.setText("");
        }
        if (entity.getPriorityLevel() != null) {
            holder.tv_item_haveinhand_priority.setText(InformationUtils.tasklevel(entity.getPriorityLevel()));
        } else {
            holder.tv_item_haveinhand_priority.setText("");
        }

        // The dispatch type is hidden rather than blanked when absent, and shown again when a
        // reused row gets a task that has one.
        if (entity.getSendtypename() != null) {
            holder.tv_item_haveinhand_sendtypename.setText(entity.getSendtypename());
            holder.tv_item_haveinhand_sendtypename.setVisibility(View.VISIBLE);
        }else {
            holder.tv_item_haveinhand_sendtypename.setVisibility(View.GONE);
        }
        if (entity.getSerial_number() != null) {

            holder.tv_item_haveinhand_orderid.setText("案件编号:"+entity.getSerial_number());
        } else {
            holder.tv_item_haveinhand_orderid.setText("");
        }
        if (entity.getFault_address() != null) {
            holder.tv_item_haveinhand_operationpoint.setText("作业点:"+entity.getFault_address());
        } else {
            holder.tv_item_haveinhand_operationpoint.setText("");
        }
        if (entity.getDest_address() != null) {
            holder.tv_item_haveinhand_unloadingpoint.setText("卸车点:"+entity.getDest_address());
        } else {
            holder.tv_item_haveinhand_unloadingpoint.setText("");
        }
        if (entity.getRemark() != null) {
            holder.tv_item_haveinhand_remarks.setText("备注:" + entity.getRemark());
        } else {
            holder.tv_item_haveinhand_remarks.setText("");
        }
        if (entity.getServiceitem() != null) {
            holder.tv_item_haveinhand_service.setText("服务项目:" + entity.getServiceitem());
        } else {
            holder.tv_item_haveinhand_service.setText("");
        }
        if (entity.getPlan_mileage() != null) {
            holder.tv_item_haveinhand_mileage.setText("预计里程:" + entity.getPlan_mileage() + "km");
        } else {
            holder.tv_item_haveinhand_mileage.setText("");
        }
        //任务委托来源

        if(entity.getSource()!=null){
            holder.tv_item_haveinhand_title.setText(entity.getSource());
        } else {
            holder.tv_item_haveinhand_title.setText("");
        }

        /**
         * 跳转到任务详情，type为"1"时进入HaveinhandTaskInfoActivity，否则进入TaskInfoActivity
         */
        holder.rl_item_haveinhand_destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both screens receive the task number and id. The first also gets the service
                // item, while the second gets the current state instead.
                if (type.equals("1")) {
                    Intent intent = new Intent(context, HaveinhandTaskInfoActivity.class);
                    intent.putExtra("taskNumber", entity.getTaskNumber());//服务单号，查询详情
                    intent.putExtra("taskid", entity.getId());//任务编号
                    intent.putExtra("serviceItems", entity.getServiceitem());//服务项目
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, TaskInfoActivity.class);
                    intent.putExtra("taskNumber", entity.getTaskNumber());
                    intent.putExtra("taskid", entity.getId());//任务编号
                    intent.putExtra("current_state", entity.getCurrent_state());//任务状态
                    context.startActivity(intent);
                }
            }
        });

        //跳转到作业点路线
        holder.rl_item_haveinhand_operationpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The work point route sends latitude under the key "lan", along with longitude
                // and the address text.
                Intent intent = new Intent(context, TruckRouteActivity.class);
                intent.putExtra("lan", entity.getFault_lat());
                intent.putExtra("lng", entity.getFault_lng());
                intent.putExtra("address", entity.getFault_address());
                context.startActivity(intent);
            }
        });
        //跳转到卸车点路线
        holder.rl_item_haveinhand_unloadingpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The unloading point route sends the same coordinate keys but no address.
                Intent intent = new Intent(context, TruckRouteActivity.class);
                intent.putExtra("lan", entity.getDest_lat());
                intent.putExtra("lng", entity.getDest_lng());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Parses text as a float and returns the given fallback when text is null, empty or not a
     * number. For example, "12.5" gives 12.5, while "abc" gives the fallback.
     */
    private float convertToFloat(String text, float value) {
        if (!TextUtils.isEmpty(text)) {
            try {
                value = Float.parseFloat(text);
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Wraps the header view passed to the constructor instead of inflating one; binding does
     * nothing because that view's content is set outside this adapter.
     */
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderViewHolder(view);
    }

    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
    }

    /**
     * Wraps the footer view passed to the constructor, and like the header its bind step does
     * nothing.
     */
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new FooterViewHolder(mFootView);
    }

    public void onBindFooterViewHolder(FooterViewHolder holder, int position) {
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the views a task row needs, found once when the holder is created instead of on every
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_haveinhand_title;//任务委托来源
        private TextView tv_item_haveinhand_time;//委托时间
        private TextView tv_item_haveinhand_state;//状态
        private TextView tv_item_haveinhand_priority;//优先级
        private TextView tv_item_haveinhand_sendtypename;//派车类型
        private TextView tv_item_haveinhand_orderid;//案件编号
        private TextView tv_item_haveinhand_operationpoint;//作业点
        private TextView tv_item_haveinhand_unloadingpoint;//卸车点
        private TextView tv_item_haveinhand_remarks;//备注
        private TextView tv_item_haveinhand_mileage;//预计里程

        private TextView tv_item_haveinhand_service;//服务项目
        private RelativeLayout rl_item_haveinhand_destination;//任务详情入口

        /**
         * These two are ImageViews, so the matching ids in item_haveinhand must be image views or
         * the assignments fail with a cast error.
         */
        private ImageView rl_item_haveinhand_operationpoint;//作业点路线
        private ImageView rl_item_haveinhand_unloadingpoint;//卸车点路线

        public ViewHolder(View view) {
            super(view);
            tv_item_haveinhand_title = view.findViewById(R.id.tv_item_haveinhand_title);
            tv_item_haveinhand_time = view.findViewById(R.id.tv_item_haveinhand_time);
            tv_item_haveinhand_state = view.findViewById(R.id.tv_item_haveinhand_state);
            tv_item_haveinhand_priority = view.findViewById(R.id.tv_item_haveinhand_priority);
            tv_item_haveinhand_sendtypename = view.findViewById(R.id.tv_item_haveinhand_sendtypename);
            tv_item_haveinhand_orderid = view.findViewById(R.id.tv_item_haveinhand_orderid);
            tv_item_haveinhand_operationpoint = view.findViewById(R.id.tv_item_haveinhand_operationpoint);
            tv_item_haveinhand_unloadingpoint = view.findViewById(R.id.tv_item_haveinhand_unloadingpoint);
            tv_item_haveinhand_remarks = view.findViewById(R.id.tv_item_haveinhand_remarks);
            tv_item_haveinhand_mileage = view.findViewById(R.id.tv_item_haveinhand_mileage);

            tv_item_haveinhand_service = view.findViewById(R.id.tv_item_haveinhand_service);
            rl_item_haveinhand_destination = view.findViewById(R.id.rl_item_haveinhand_destination);
            rl_item_haveinhand_operationpoint = view.findViewById(R.id.rl_item_haveinhand_operationpoint);
            rl_item_haveinhand_unloadingpoint = view.findViewById(R.id.rl_item_haveinhand_unloadingpoint);
        }
    }

    /**
     * Receives the clicked row view and its adapter position, which counts the header when one is
     * present.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
