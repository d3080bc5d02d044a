/*
 * Hosts a SignView built in code inside fl_sign and handles three controls. Back finishes with no
 * result set, and clear empties the pad. OK refuses until a stroke has been committed, then
 * encodes the pad's bitmap for the caller. The pad keeps finished strokes in its own bitmap and
 * the stroke in progress in a Path, and draws both each frame.
 */
package com.sytatec.driver.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;

import java.io.ByteArrayOutputStream;

/**
 * 类描述:手写签名板，确定后以 PNG 字节 (extra "bitmap") 返回 RESULT_OK
 */
public class SignActivity extends MyBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView title, btn_clear, btn_ok;
    private SignView signView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        back = findViewById(R.id.rl_top_back);
        title = findViewById(R.id.tv_title);
        title.setText("签名");
        btn_clear = findViewById(R.id.btn_sign_clear);
        btn_ok = findViewById(R.id.btn_sign_ok);
        // Added with MATCH_PARENT, so its size follows the frame. onSizeChanged then creates its
        // bitmap.
        signView = new SignView(this);
        ((FrameLayout) findViewById(R.id.fl_sign)).addView(signView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top_back:
                finish();
                break;
            case R.id.btn_sign_clear:
                signView.clear();
                break;
            case R.id.btn_sign_ok:
                // Prevents returning a blank image. signed becomes true only when a stroke is
                // committed as the finger lifts.
                if (!signView.isSigned()) {
                    MyToast.toast(this, "请先签名");
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // PNG keeps the transparent background. The quality value 100 has no effect on
                // PNG, which is lossless.
                signView.getSignature().compress(Bitmap.CompressFormat.PNG, 100, out);
                Logger.i("Main1", "签名大小:" + out.size());
                Intent data = new Intent();
                data.putExtra("bitmap", out.toByteArray());
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * 签名板：手指轨迹画成 Path，抬起后落到透明底的 Bitmap 上
     */
    public static class SignView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        /**
         * Holds the committed strokes. It stays null until the view is first laid out at a
         * non-zero size.
         */
        private Bitmap bitmap;
        private Canvas bitmapCanvas;
        /**
         * The previous touch point. It is the control point for the smoothing curve and is used to
         * detect a tap.
         */
        private float lastX, lastY;
        private boolean signed = false;

        public SignView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (w <= 0 || h <= 0) {
                return;
            }
            // On a resize, the old drawing is copied to the top-left of the new bitmap, so strokes
            // survive. Any part outside a smaller size is cut off.
            Bitmap old = bitmap;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            if (old != null) {
                bitmapCanvas.drawBitmap(old, 0, 0, null);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
            // The live path is drawn over the bitmap, so the stroke in progress shows before the
            // finger lifts.
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Curves through the previous point to the midpoint between it and the current
                    // point, which smooths the line. Example: last (10,10), now (20,30): control
                    // point (10,10), end (15,20).
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    break;
                case MotionEvent.ACTION_UP:
                    // Completes the path to the lift point, because each MOVE only reached the
                    // last midpoint.
                    path.lineTo(x, y);
                    if (x == lastX && y == lastY) {// 单击也留下一个点
                        // A zero-length path draws nothing with a stroke paint, so a half-pixel
                        // segment gives the round cap something to draw as a dot.
                        path.lineTo(x + 0.5f, y + 0.5f);
                    }
                    // If the pad has no bitmap yet, the stroke is dropped and signed stays false.
                    if (bitmapCanvas != null) {
                        bitmapCanvas.drawPath(path, paint);
                        signed = true;
                    }
                    path.reset();
                    break;
                default:
                    // Other actions, including CANCEL, are not consumed and leave lastX and lastY
                    // unchanged.
                    return false;
            }
            // Saved after every handled event, so the next MOVE curves from this point.
            lastX = x;
            lastY = y;
            invalidate();
            return true;
        }

        public void clear() {
            path.reset();
            if (bitmap != null) {
                // Erased in place rather than reallocated, so bitmapCanvas still draws into the
                // same bitmap.
                bitmap.eraseColor(Color.TRANSPARENT);
            }
            signed = false;
            invalidate();
        }

        public boolean isSigned() {
            return signed;
        }

        public Bitmap getSignature() {
            // Returns the live bitmap, which later strokes keep changing. It is null if the view
            // never got a size, which the signed check in onClick rules out.
            return bitmap;
        }
    }
}
