/*
 * Lays out a RecyclerView the way LinearLayoutManager does, except that an
 * IndexOutOfBoundsException thrown during a layout pass is caught and logged, so that pass is
 * skipped instead of crashing the app.
 */
package com.zalbero.hailuo.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 数据与适配器不一致时 RecyclerView 会抛 IndexOutOfBoundsException，这里忽略该次布局
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is only logged. No new layout is requested here.
            LogUtils.e("WrapContentLinearLayoutManager", "onLayoutChildren " + e);
        }
    }
}
