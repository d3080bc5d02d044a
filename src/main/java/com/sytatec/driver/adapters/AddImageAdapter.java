/*
 * Backs a grid of photo cells whose behaviour depends on the status string. With "1", each list
 * item is one slot showing its name and sample image. With "10", stored photos are shown and a tap
 * opens a delete popup. Any other value shows the picked photos plus one add cell until num is
 * reached. On each bind, getView rebuilds the click listeners: http paths open the image viewer,
 * and other taps write pictureType, photo subtype and status through SPUtils, then open
 * MyPopupWindow or DeletePopupWindow anchored on view.
 */
package com.sytatec.driver.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytatec.driver.R;
import com.sytatec.driver.entitys.ImageItem;
import com.sytatec.driver.utils.ImageUtil;
import com.sytatec.driver.utils.ImageUtils;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.widget.DeletePopupWindow;
import com.sytatec.driver.widget.MyPopupWindow;

import java.util.List;

public class AddImageAdapter extends BaseAdapter {
    private LayoutInflater mInflater; //得到一个LayoutInfalter对象用来导入布局

    /**
     * Held by reference and handed as-is to DeletePopupWindow. The positions used in getView index
     * straight into this list.
     */
    private List<ImageItem> list_data;
    /**
     * Side length, in pixels, of the square LayoutParams given to photo cells.
     */
    private int width = 0;
    private Activity mcontext;
    /**
     * Anchor for every popup and the source of the window token used to hide the keyboard. When it
     * is null, the keyboard step is skipped.
     */
    private View view;
    /**
     * Upper bound on cells: getCount never returns more than num.
     */
    private int num = 0;
    private String pictureType;
    private String photoSubType;
    /**
     * Compared with equals, so it must be non-null. "1" and "10" pick the two fixed modes; any
     * other value selects pick mode.
     */
    private String status;

    public AddImageAdapter(Activity mcontext, List<ImageItem> list_data, View view, int width, int num, String pictureType, String photoSubType, String status) {
        super();
        this.mcontext = mcontext;
        this.list_data = list_data;
        this.view = view;
        this.width = width;
        this.status = status;
        this.num = num;
        this.pictureType = pictureType;
        this.photoSubType = photoSubType;
        mInflater = LayoutInflater.from(mcontext);
    }

    /**
     * With num 3: no items gives 1 cell, 2 items give 3 cells (the extra one is the add cell at
     * position 2), and 3 or more items give 3 cells.
     */
    @Override
    public int getCount() {
        int count=list_data.size();
        // 容错处理 最少显示一张图片（默认图片）
        count = count==0?1:(count<num?(count + 1):num);
        return count;
    }

    @Override
    public ImageItem getItem(int i) {
        // Reads the list directly, so the extra add-cell position has no item behind it.
        return list_data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Views are recycled through the tag, so every branch below rebinds the image, visibility
        // and listeners. The listeners capture position, which is why they are recreated on every
        // bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_published_grida,
                    null);
            viewHolder.image = convertView.findViewById(R.id.item_grida_image);
            viewHolder.name = convertView.findViewById(R.id.tv_grida_name);
            viewHolder.queryPhoto = convertView.findViewById(R.id.item_query_image);
            viewHolder.ll_query_image = convertView.findViewById(R.id.ll_query_image);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (status.equals("1")) {
            // Slot mode binds nothing when the list is empty, which leaves the freshly inflated
            // cell as it is.
            if (list_data.size() != 0) {
                viewHolder.image.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(list_data.get(position).getImagePath())) {
                    Glide.with(mcontext).load(R.mipmap.addphoto).placeholder(R.mipmap.addphoto).error(R.mipmap.addphoto).into(viewHolder.image);
                } else {
                    Glide.with(mcontext).load(list_data.get(position).getImagePath()).placeholder(R.mipmap.addphoto).error(R.mipmap.addphoto).into(viewHolder.image);
                }


                // A named slot shows its caption, and shows the sample link only when a sample
                // image URL exists. Unnamed slots become plain cells, square with side width.
                if (!TextUtils.isEmpty(list_data.get(position).getPhotoSubName())){
                    viewHolder.name.setText(list_data.get(position).getPhotoSubName());
                    viewHolder.name.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(list_data.get(position).getSampleGraph())) {
                        viewHolder.ll_query_image.setVisibility(View.GONE);
                    } else {
                        viewHolder.ll_query_image.setVisibility(View.VISIBLE);
                    }
                    Glide.with(mcontext).load(list_data.get(position).getSampleGraph()).into(viewHolder.queryPhoto);
                }else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                    viewHolder.image.setLayoutParams(params);
                    viewHolder.name.setVisibility(View.GONE);
                    viewHolder.ll_query_image.setVisibility(View.GONE);
                }
                // Opens the image viewer on the sample image alone, at index 0.
                viewHolder.queryPhoto.setOnClickListener(new View.OnClickListener() {//查看样图
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(list_data.get(position).getSampleGraph())) {
                            String[] photos =new String[1];
                            photos[0] = list_data.get(position).getSampleGraph();
                            ImageUtils.imageBrower(mcontext,0,photos);
                        }

                    }
                });
                viewHolder.image.setOnClickListener(new View.OnClickListener() {//查看调整图片
                    @Override
                    public void onClick(View v) {

                        // Paths starting with http are only viewed. Any other path, and an empty
                        // one, take the same steps: the mode values are stored in SPUtils, the
                        // keyboard is hidden, and MyPopupWindow opens with this slot's subtype and
                        // current path.
                        if (!TextUtils.isEmpty(list_data.get(position).getImagePath())) {//当图片存在时
                            boolean isHttp = list_data.get(position).getImagePath().startsWith("http");//判断是否是http图片
                            if (isHttp) {
                                String[] photos =new String[1];
                                photos[0] = list_data.get(position).getImagePath();
                                ImageUtils.imageBrower(mcontext,0,photos);
                            } else {//为拍的照片
                                SPUtils.put("sp_photo_type", pictureType);
                                SPUtils.put("sp_photoSubType", list_data.get(position).getPhotoSubType());
                                SPUtils.put("sp_status", status);
                                if (view != null) {
                                    InputMethodManager inputmanger = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                                mcontext.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                                MyPopupWindow myPopupWindow = new MyPopupWindow(mcontext, 2, 1, 10,list_data.get(position).getPhotoSubType(), list_data.get(position).getImagePath());
                                myPopupWindow.showPopupWindow(view);
                            }
                        }else {
                            SPUtils.put("sp_photo_type", pictureType);
                            SPUtils.put("sp_photoSubType", list_data.get(position).getPhotoSubType());
                            SPUtils.put("sp_status", status);
                            if (view != null) {
                                InputMethodManager inputmanger = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            mcontext.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                            MyPopupWindow myPopupWindow = new MyPopupWindow(mcontext, 2, 1, 10,list_data.get(position).getPhotoSubType(), list_data.get(position).getImagePath());
                            myPopupWindow.showPopupWindow(view);
                        }

                    }
                });
            }
        }else if (status.equals("10")) {
            if (list_data.size() != 0) {
                viewHolder.image.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(list_data.get(position).getImagePath())) {
                    viewHolder.image.setImageResource(R.mipmap.addphoto);
                }else {
                    ImageUtil.mImageLoader.loadGoods(list_data.get(position).getImagePath(), viewHolder.image, 0.0F);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                    viewHolder.image.setLayoutParams(params);
                }
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPUtils.put("sp_photo_type",list_data.get(position).getPhotoType() );
                        SPUtils.put("sp_photoSubType", list_data.get(position).getPhotoSubType());
                        DeletePopupWindow myPopupWindow = new DeletePopupWindow(mcontext,list_data, 1,position,0);
                        myPopupWindow.showPopupWindow(view);
                        mcontext.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                    }
                });
            }
        } else {//待选图片显示方法
            // In pick mode, the position just past the list is the add cell that getCount appends
            // while fewer than num photos exist. With num 3 and 2 photos, that is position 2.
            if (position == list_data.size()) {
                if (position == num) {
                    viewHolder.image.setVisibility(View.GONE);//个数到了选择的上限时.把+图片去掉.否则显示+图片
                } else {
                    viewHolder.image.setImageResource(R.mipmap.addphoto);
                }
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                viewHolder.image.setLayoutParams(params);
                viewHolder.image.setVisibility(View.VISIBLE);
                ImageUtil.mImageLoader.loadGoods(list_data.get(position).getImagePath(), viewHolder.image, 0.0F);
            }

            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    mcontext.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                    // Tapping the add cell clears sp_photoSubType and passes num minus the current
                    // count (3 − 2 = 1 in the example) to MyPopupWindow.
                    if (position == list_data.size()) {//点击的是+号时
                        SPUtils.put("sp_status", status);
                        SPUtils.put("sp_photo_type", pictureType);
                        SPUtils.put("sp_photoSubType", "");
                        int freeSlots = num - list_data.size();
                        MyPopupWindow myPopupWindow = new MyPopupWindow(mcontext, 2, freeSlots, 10, "", "");
                        myPopupWindow.showPopupWindow(view);
                    } else if (!TextUtils.isEmpty(list_data.get(position).getImagePath())) {
                        if (list_data.get(position).getImagePath().startsWith("http")) {
                            String[] photos =new String[1];
                            photos[0] = list_data.get(position).getImagePath();
                            ImageUtils.imageBrower(mcontext,0,photos);
                        } else {
                            DeletePopupWindow myPopupWindow = new DeletePopupWindow(mcontext, list_data, 1, position, 2);
                            myPopupWindow.showPopupWindow(view);
                            mcontext.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                        }
                    }
                }
            });
        }

        return convertView;
    }
    /**
     * Logs the memory size of the view's bitmap under tag main1, choosing the byte-count call by
     * SDK level, and logs null when there is no drawable. Precondition: the drawable must be a
     * BitmapDrawable, since it is cast without a check.
     */
    private void getImageSize(ImageView iv) {
        Drawable drawable = iv.getDrawable();

        int size = 0;
        if (null != drawable) {

            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                size = bitmap.getAllocationByteCount();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                size = bitmap.getByteCount();
            } else {
                size = bitmap.getByteCount() * bitmap.getHeight();
            }
            Log.i("main1", "imagesize:"+ size);

        }else {
            Log.i("main1", "imagesize:"+ "null");
        }

    }
    /**
     * Caches the child views of item_published_grida and is stored as the cell's tag, so recycled
     * cells skip findViewById.
     */
    public class ViewHolder {
        private ImageView image;
        private TextView name;
        private ImageView queryPhoto;
        private LinearLayout ll_query_image;
    }

}
