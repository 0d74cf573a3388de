/*
 * Makes a ListView report the full height of all its rows, so a scrolling parent can show every
 * item.
 */
package com.zalbero.hailuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 测量出全部行高度的 ListView，用于 ScrollView 内部。
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST limit this large makes ListView add up every row's height. Shifting right by
        // 2 keeps the size within the bits a MeasureSpec can hold.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
