/*
 * Shows one row per case whose photos failed to upload, each with a three-column photo grid, a
 * delete button and a resubmit button. Deleting removes the case's rows from the fail_photo table
 * and from the list given to the constructor. Resubmitting works on each photo in turn: it shrinks
 * the photo, writes it to a temp file and posts it with the stored sp_my_user_id, sp_my_facid and
 * sp_my_tokenCode values. When a reply's result is "1", the temp directory, the case's fail_photo
 * rows and the list entry are removed and the rows are redrawn. The list is changed in place, so
 * the caller's list changes with it.
 */
package com.sytatec.driver.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.constants.CommonConstant;
import com.sytatec.driver.db.DBHelper;
import com.sytatec.driver.entitys.ImageItem;
import com.sytatec.driver.entitys.TaskFailPhotoEntity;
import com.sytatec.driver.utils.CommonUtils;
import com.sytatec.driver.utils.FileUtils;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.ImageUtils;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.utils.ScreenUtils;
import com.sytatec.driver.widget.MyGridView;
import com.sytatec.driver.widget.MyToast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 失败照片列表适配器
 */
public class FailPhotoAdapter extends BaseAdapter {
    /**
     * Backs every row and is edited in place by both delete paths. getCount and getItem read it
     * directly, so it must not be null.
     */
    private List<TaskFailPhotoEntity> mList;
    private Context mContext;
    /**
     * Reassigned from DBHelper right before each delete rather than opened once at construction.
     */
    private SQLiteDatabase mDatabase;

    public FailPhotoAdapter(Context context, List<TaskFailPhotoEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused when offered, but since no holder is kept, the child views are looked up
        // again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_failphoto, parent, false);
        }
        TextView gv_fail_photo_id = convertView.findViewById(R.id.gv_fail_photo_id);
        MyGridView gv_fail_photo = convertView.findViewById(R.id.gv_fail_photo);
        Button btn_item_delete = convertView.findViewById(R.id.btn_item_delete);
        gv_fail_photo_id.setText("案件编号：" + mList.get(position).getTsaknumber());
        Button btn_item_sub = convertView.findViewById(R.id.btn_item_sub);

        // Cell width for the photo grid: screen width minus a 30dp margin and two 4dp gaps, split
        // into three columns. For example, a 1080px screen where dp2px scales by 3 gives (1080 -
        // 90 - 24) / 3 = 322px.
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int marginWidth = ScreenUtils.dp2px(mContext, 30);
        int gapWidth = ScreenUtils.dp2px(mContext, 4);
        int width = (screenWidth - marginWidth - gapWidth * 2) / 3;

        // A new grid adapter is built on every bind over the case's own image list, with that
        // list's current size passed alongside.
        AddImageAdapter addImageAdapter = new AddImageAdapter((Activity) mContext, mList.get(position).getmList(), convertView, width, mList.get(position).getmList().size(), "", "", "10");
        gv_fail_photo.setAdapter(addImageAdapter);

        /**
         * 删除失败照片记录
         */
        btn_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every fail_photo row with this case number, then drops the entry at the
                // position captured when this row was bound. notifyDataSetChanged rebinds all rows
                // so later rows capture their new positions.
                mDatabase = new DBHelper(mContext).getWritableDatabase();
                mDatabase.delete("fail_photo", "CASENUMBER = ?", new String[]{mList.get(position).getTsaknumber()});
                mList.remove(position);
                notifyDataSetChanged();
            }
        });
        /**
         * 失败照片压缩处理后上传
         */
        btn_item_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends all photos of this case; the row only goes away once a successful reply
                // removes it.
                compressionImage(mList.get(position).getmList(), position);
            }
        });
        return convertView;
    }

    /**
     * 失败图片压缩后上传
     */
    private void compressionImage(final List<ImageItem> itemList, final int position) {
        // Kept so the success callback can remove this exact entry by identity, which still works
        // if other rows were removed and positions shifted before the reply arrives.
        final TaskFailPhotoEntity entity = mList.get(position);
        // The temp directory is created before any photo file is written into it; if this fails it
        // only shows later as a FileNotFoundException when writing.
        final File savePath = new File(CommonConstant.saveDirTemp);
        //判断文件目录是否存在
        if (!savePath.exists()) {
            try {
                savePath.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FileOutputStream newimage = null;
        Bitmap bitmap = null;

        // One timestamp and one credential set are shared by every photo of this call. The
        // per-photo keys set further down overwrite the previous photo's values before each
        // request.
        long timeStamp = System.currentTimeMillis();
        RequestParams map = new RequestParams();
        map.put("userId", SPUtils.get("sp_my_user_id", ""));
        map.put("facId", SPUtils.get("sp_my_facid", ""));
        map.put("tokenCode", SPUtils.get("sp_my_tokenCode", ""));
        map.put("pictureDate", timeStamp);

        for (int i = 0; i < itemList.size(); i++) {//图片循环遍历
            final int pos = i;
            // Adding the index keeps names distinct within one loop even when the millisecond
            // clock has not moved, giving t, t+1, t+2 for three photos.
            final String fileName = (System.currentTimeMillis() + i) + "";
            //临时文件路径
            final String imagePath = CommonConstant.saveDirTemp + fileName + ".jpg";
            final File newFile = new File(CommonConstant.saveDirTemp, fileName + ".jpg");//临时文件
            if (!newFile.exists()) {
                try {
                    newFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // This decode only fills outWidth and outHeight, so the full image is not loaded just
            // to measure it.
            opt.inJustDecodeBounds = true;//只读取图片尺寸
            bitmap = BitmapFactory.decodeFile(itemList.get(i).getImagePath(), opt);
            int bitWidth = opt.outWidth;//原始宽度
            int bitHeight = opt.outHeight;//原始高度
            // Sample factor is the longer side divided by 800 with integer division. A 3000x2000
            // photo gives 3000 / 800 = 3. Both sides at most 800 keeps 1, and a longer side of 801
            // to 1599 also yields 1.
            int be = 1;
            if (bitWidth > 800 || bitHeight > 800) {
                if (bitWidth < bitHeight) {
                    be = bitHeight / 800;
                } else {
                    be = bitWidth / 800;
                }
            }
            opt.inJustDecodeBounds = false;
            opt.inSampleSize = be;
            final  ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {

                bitmap = BitmapFactory.decodeFile(itemList.get(i).getImagePath(), opt);
                // This pass at quality 100 only measures the size in KB, which chooses the final
                // quality below.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int newBit = baos.toByteArray().length / 1024;
                // Rotation from the file's orientation is applied after measuring, so the measured
                // size is that of the unrotated image.
                int degree = ImageUtils.readPictureDegree(itemList.get(i).getImagePath());
                if (degree != 0) {//旋转照片角度
                    bitmap = ImageUtils.rotaingImageView(degree, bitmap);
                }
                // Quality by measured size: under 400 KB keeps 100, under 1024 KB uses 90, under
                // 2048 KB uses 85, otherwise 80. For example, 1500 KB compresses at 85. The reset
                // leaves only this final pass in baos, and baos is what gets written to the file.
                if (newBit < 400) {
                    baos.reset();//重置baos即清空baos
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//把压缩后的数据放到baos中
                } else if (newBit < 1024) {
                    baos.reset();//重置baos即清空baos
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);//把压缩后的数据放到baos中
                } else if (newBit < 2048) {
                    baos.reset();//重置baos即清空baos
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);//把压缩后的数据放到baos中
                } else {
                    baos.reset();//重置baos即清空baos
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);//把压缩后的数据放到baos中
                }
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
                bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
            } catch (OutOfMemoryError e) {
                // When memory runs out, the decode is retried with a sample factor two larger (3
                // becomes 5) and compressed at quality 80.
                opt.inSampleSize = be + 2;
                bitmap = BitmapFactory.decodeFile(itemList.get(i).getImagePath(), opt);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            }
            try {
                // The temp file is written from the bytes in baos, not from the bitmap decoded
                // back from them.
                newimage = new FileOutputStream(imagePath);
                newimage.write(baos.toByteArray());
                newimage.close();
                /**
                 * 压缩后的失败图片临时文件上传
                 */
                map.put("file", newFile);
                map.put("caseNumber", itemList.get(i).getTasknumber());
                map.put("pictureType", itemList.get(i).getPhotoType());
                map.put("photoSubType", itemList.get(i).getPhotoSubType());
                HttpUtils.uploadPost("https://api.example/driverapp/uploadCasePhoto", map, new JsonHttpResponseHandler() {
                    String error = "上传失败,请重新上传";

                    @Override
                    public void onStart() {
                        super.onStart();
                        CommonUtils.showProgressDialog(mContext, "上传中,请稍等...");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // Only a result of "1" counts as success. Any other value leaves the
                            // row, its database rows and the temp files in place. A missing key
                            // throws, and the catch below handles it.
                            if (response.getString("result").equals("1")) {
                                MyToast.toast(mContext, "上传成功");
                                File savePath = new File(CommonConstant.saveDirTemp);//判断文件目录是否存在
                                if (savePath.exists()) {
                                    // The whole temp directory is deleted, not just this photo's
                                    // file.
                                    FileUtils.deleteDir(savePath);
                                }
                                //删除数据库此条图片路径信息
                                mDatabase = new DBHelper(mContext).getWritableDatabase();
                                // pos picks the photo whose case number keys this delete.
                                mDatabase.delete("fail_photo", "CASENUMBER = ?", new String[]{itemList.get(pos).getTasknumber()});
                                //删除此list中的数据
                                mList.remove(entity);
                                CommonUtils.dismissProgressDialog();
                                notifyDataSetChanged();
                            } else {
                                MyToast.toast(mContext, "上传失败");
                                CommonUtils.dismissProgressDialog();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // Reached whether or not parsing threw, so the progress dialog is hidden
                        // after every JSON success reply.
                        CommonUtils.dismissProgressDialog();
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        CommonUtils.dismissProgressDialog();
                        MyToast.toast(mContext, "上传失败");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        CommonUtils.dismissProgressDialog();
                        MyToast.toast(mContext, "上传失败");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        CommonUtils.dismissProgressDialog();
                        MyToast.toast(mContext, "上传失败");
                    }
                });

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
