/*
 * Animates a view's height by rewriting its layout params on each ValueAnimator frame. It either
 * expands from 0 to the content height or collapses from the current height to 0, over 300 ms.
 * toggle picks the direction, sets the label and rotates the arrow, then runs animateOpen or
 * animateClose. Both end by restoring WRAP_CONTENT so later content changes resize the view
 * normally. The collapse also sets the view to GONE, which is the state the next toggle reads.
 */
package com.sytatec.driver.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 展开/收起动画：把 hideView 的高度在 0 和内容高度（未布局时用给定的 dp 高度）之间做动画，箭头同时旋转。
 * 每次点击都会新建一个实例，所以展开还是收起只看 hideView 当前是否可见。
 */
public class HiddenAnimUtils {

    private static final long DURATION = 300;
    private final View hideView;
    private final View down;
    private final int mHeight;

    private HiddenAnimUtils(Context context, View hideView, View down, int height) {
        this.hideView = hideView;
        this.down = down;
        float density = context.getResources().getDisplayMetrics().density;
        // Converts the dp height to pixels, rounding to nearest: 33 dp at density 1.5 gives 49.5,
        // plus 0.5 is 50.0, cast to 50.
        this.mHeight = (int) (density * height + 0.5f);
    }

    public static HiddenAnimUtils newInstance(Context context, View hideView, View down, int height) {
        return new HiddenAnimUtils(context, hideView, down, height);
    }

    /**
     * 切换展开/收起，tv 显示下一步的操作文字，iv 为箭头
     */
    public void toggle(TextView tv, ImageView iv) {
        // The ImageView is used when given; otherwise the arrow passed to newInstance turns, and
        // with neither only the height animates.
        View arrow = iv != null ? iv : down;
        if (hideView.getVisibility() == View.VISIBLE) {
            if (tv != null) {
                tv.setText("展开");
            }
            if (arrow != null) {
                arrow.animate().rotation(0).setDuration(DURATION).start();
            }
            animateClose();
        } else {
            if (tv != null) {
                tv.setText("收起");
            }
            if (arrow != null) {
                arrow.animate().rotation(180).setDuration(DURATION).start();
            }
            animateOpen();
        }
    }

    private void animateOpen() {
        // Made visible before the animation starts, so the view takes part in layout while its
        // height grows from 0.
        hideView.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(0, targetHeight());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后按内容自适应高度
                ViewGroup.LayoutParams lp = hideView.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                hideView.setLayoutParams(lp);
            }
        });
        animator.start();
    }

    /**
     * 内容的实际高度；还没有布局时用给定高度
     */
    private int targetHeight() {
        View parent = (View) hideView.getParent();
        int width = parent != null ? parent.getWidth() : 0;
        if (width > 0) {
            // Measures at the parent's exact width with no height limit to get the wrapped content
            // height. A parent not yet laid out has width 0, so the dp fallback is used.
            hideView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (hideView.getMeasuredHeight() > 0) {
                return hideView.getMeasuredHeight();
            }
        }
        return mHeight;
    }

    private void animateClose() {
        // Starts from the height on screen, which is 0 if the view has not been laid out yet.
        int origHeight = hideView.getHeight();
        ValueAnimator animator = createDropAnimator(origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideView.setVisibility(View.GONE);
                ViewGroup.LayoutParams lp = hideView.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                hideView.setLayoutParams(lp);
            }
        });
        animator.start();
    }

    private ValueAnimator createDropAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = hideView.getLayoutParams();
                // ofInt gives Integer values, hence the cast; setting the params again asks for a
                // new layout on every frame.
                lp.height = (Integer) animation.getAnimatedValue();
                hideView.setLayoutParams(lp);
            }
        });
        return animator;
    }
}
