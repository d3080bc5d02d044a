/*
 * A ListView that grows to the height of all its rows instead of scrolling.
 */
package com.sytatec.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：高度展开显示全部行（拍照页的固定照片位列表，放在 ScrollView 内）
 */
public class AlreadyListView extends ListView {

    public AlreadyListView(Context context) {
        super(context);
    }

    public AlreadyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlreadyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit below them.
        // Integer.MAX_VALUE >> 2 (536870911) fits, and AT_MOST lets the list take all the height
        // its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
