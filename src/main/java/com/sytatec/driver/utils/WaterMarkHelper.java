/*
 * Draws several lines of white, black-shadowed text at the bottom left of a mutable copy of a
 * bitmap. It writes that copy to a given path as JPEG at quality 100 and returns it, leaving the
 * source bitmap unchanged.
 */
package com.sytatec.driver.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 照片水印：把多行文字画在照片左下角，并保存到原路径
 */
public class WaterMarkHelper {

    /**
     * Ignores the context and returns the platform's default typeface.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    /**
     * text 以 \n 分行；返回加了水印的图片，同时以 JPEG 写到 path
     */
    public static Bitmap addWaterMark(Context context, Bitmap src, String text, Typeface typeface, String path) {
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);
        // Text size scales with the image width, with a minimum of 12 px. Example: a photo 1080 px
        // wide gets 36 px text.
        float textSize = Math.max(12f, bitmap.getWidth() / 30f);
        paint.setTextSize(textSize);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        String[] lines = text.split("\n");
        float margin = textSize / 2;
        float y = bitmap.getHeight() - margin - (lines.length - 1) * textSize * 1.2f;
        for (String line : lines) {
            canvas.drawText(line, margin, y, paint);
            y += textSize * 1.2f;
        }
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            // A failed write is only logged, and the watermarked bitmap is still returned.
            e.printStackTrace();
        }
        return bitmap;
    }
}
