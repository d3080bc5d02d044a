/*
 * Calls onLoadMore once when a downward scroll brings the last item of a GridLayoutManager list
 * into view. onScrolled registers an AdapterDataObserver on whatever adapter the RecyclerView
 * holds. A full notifyDataSetChanged resets loadedAtCount, so the next reach to the bottom can
 * load again.
 */
package com.sytatec.driver.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表滑到最后一项时回调 onLoadMore
 */
public abstract class RecycleViewScrollListener extends RecyclerView.OnScrollListener {
    private final GridLayoutManager layoutManager;
    private int loadedAtCount = -1;//每次数据到达(含下拉刷新)后只触发一次，滑动中不重复加载
    private RecyclerView.Adapter<?> observed;
    private final RecyclerView.AdapterDataObserver dataArrived = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadedAtCount = -1;
        }
    };

    public RecycleViewScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getAdapter() != observed) {
            observed = recyclerView.getAdapter();
            observed.registerAdapterDataObserver(dataArrived);
        }
        int count = layoutManager.getItemCount();
        // Example: with 20 items and position 19 visible, the first downward scroll stores 20 and
        // calls onLoadMore. Later scrolls skip until the count changes or onChanged sets it back
        // to -1.
        if (dy > 0 && count > 0 && count != loadedAtCount && layoutManager.findLastVisibleItemPosition() >= count - 1) {
            loadedAtCount = count;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
