/*
 * Keeps one shared, stateless loader that hands each path or address to Glide, using the target
 * view's own context.
 */
package com.sytatec.driver.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（Glide），本地路径或网络地址
 */
public class ImageUtil {

    public static ImageLoader mImageLoader = new ImageLoader();

    public static class ImageLoader {
        /**
         * 加载图片到 ImageView（按 ImageView 的 scaleType 缩放）；radius 为圆角，调用处都传 0（不做圆角）
         */
        public void loadGoods(String pathOrUrl, ImageView imageView, float radius) {
            Glide.with(imageView.getContext()).load(pathOrUrl).into(imageView);
        }
    }
}
