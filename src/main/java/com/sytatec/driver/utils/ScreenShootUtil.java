/*
 * Renders a View into a new ARGB_8888 Bitmap with a white background, at a chosen pixel size, by
 * measuring and laying out the view at exactly that size first.
 */
package com.sytatec.driver.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * 类描述:把一个 View 画成图片 (截屏)
 */
public class ScreenShootUtil {

    /**
     * 按给定的宽高 (px) 重新测量、布局 v，再画到白底的 Bitmap 上；v 不在屏幕上 (GONE) 也可以。
     */
    public static Bitmap createBitmap3(View v, int width, int height) {
        // EXACTLY specs force the given size, whatever the view's layout params ask for.
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        // The measure and layout above replaced the view's real size, and this asks its parent to
        // size it again on the next pass.
        v.requestLayout();// 让它在界面上回到原来的位置
        return bitmap;
    }
}
