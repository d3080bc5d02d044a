/*
 * Photo helpers: static slots for the last camera file path and the chosen bitmaps, EXIF rotation
 * lookup and correction, and a full-screen pager for browsing images. The angle that
 * readPictureDegree reads from a file can be passed to rotaingImageView to turn the decoded bitmap
 * upright.
 */
package com.sytatec.driver.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片工具：相机照片路径、旋转角度、大图浏览
 */
public class ImageUtils {

    /**
     * 最近一次调用相机拍照时的照片路径（由打开相机的地方写入）
     */
    public static String imagePathFromCamera;

    /**
     * 已选的图片，上传成功后清空
     */
    public static List<Bitmap> selectBitmap = new ArrayList<>();

    /**
     * 读取照片 EXIF 中的旋转角度
     */
    public static int readPictureDegree(String path) {
        // Stays 0 for a normal orientation, for any other EXIF value such as a flip, for a missing
        // tag and for a file that cannot be read.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Applies the rotation over the whole source with filtering on: a 90 degree turn of a 400
        // by 300 bitmap gives 300 by 400. The source bitmap is not changed.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 全屏查看大图（本地路径或网络地址），左右滑动切换，点击关闭
     */
    public static void imageBrower(Context context, int position, String[] urls) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // One ImageView per address is built and loaded up front, so every image starts loading
        // when the browser opens, not when its page is reached.
        final List<ImageView> views = new ArrayList<>();
        for (String url : urls) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(Color.BLACK);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Glide.with(context).load(url).into(imageView);
            views.add(imageView);
        }
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Reuses the prebuilt views, adding each to the pager when its page is needed and
                // removing it in destroyItem; isViewFromObject works because the view itself is
                // the page key.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Called after setAdapter so that the pages exist when one is selected.
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }
}
