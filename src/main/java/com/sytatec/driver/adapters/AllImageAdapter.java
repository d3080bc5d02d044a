/*
 * Backs a read-only grid that shows one CasePhotoList image per cell, capped at num cells. Cells
 * are squares of side width, and each tap opens the image viewer on that single image.
 */
package com.sytatec.driver.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sytatec.driver.R;
import com.sytatec.driver.entitys.CasePhotoList;
import com.sytatec.driver.utils.ImageUtil;
import com.sytatec.driver.utils.ImageUtils;

import java.util.List;

public class AllImageAdapter extends BaseAdapter {
    private LayoutInflater mInflater; //得到一个LayoutInfalter对象用来导入布局

    private List<CasePhotoList> list_data;
    private int width = 0;
    private Activity mcontext;
    private View view;
    private int num = 0;

    public AllImageAdapter(Activity mcontext, List<CasePhotoList> list_data, View view, int width, int num, String pictureType, String photoSubType, String status) {
        super();
        this.mcontext = mcontext;
        this.list_data = list_data;
        this.view = view;
        this.width = width;
        this.num = num;
        mInflater = LayoutInflater.from(mcontext);
    }

    @Override
    public int getCount() {
        // At least one cell, one per photo and never more than num; unlike the editable grid there
        // is no extra cell for adding.
        int count=list_data.size();
        // 容错处理 最少显示一张图片（默认图片）
        count = count==0?1:(count<num?count:num);
        return count;
    }

    @Override
    public CasePhotoList getItem(int i) {
        // Indexes the list directly. With an empty list, getCount still reports 1, so position 0
        // then has no item.
        return list_data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // The size is fixed once, at inflation, because every cell uses the same square and
        // recycled views keep their layout params.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_published_grida,
                    null);
            viewHolder.image = convertView.findViewById(R.id.item_grida_image);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            viewHolder.image.setLayoutParams(params);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An empty list still yields one cell from getCount, and that cell is hidden here rather
        // than given a placeholder.
        if (list_data.size() != 0) {
            viewHolder.image.setVisibility(View.VISIBLE);
            ImageUtil.mImageLoader.loadGoods(list_data.get(position).getImagePath(), viewHolder.image, 0.0F);
            // Rebuilt on each bind because it captures position, which changes when a view is
            // recycled. A tap on an empty path does nothing.
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(list_data.get(position).getImagePath())) {
                        String[] photos =new String[1];
                        photos[0] = list_data.get(position).getImagePath();
                        ImageUtils.imageBrower(mcontext,0,photos);
                    }
                }
            });
        } else {
            viewHolder.image.setVisibility(View.GONE);
        }

        return convertView;
    }
    /**
     * Holds the single image view and is stored as the tag of the inflated cell.
     */
    public class ViewHolder {
        private ImageView image;
    }

}
