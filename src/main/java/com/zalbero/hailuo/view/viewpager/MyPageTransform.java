/*
 * A ViewPager page transformer that scales both axes linearly with the page's offset, clamped at
 * one page width. Example: at position -0.5 the scale is 0.85 + 0.15 × 0.5 = 0.925.
 */
package com.zalbero.hailuo.view.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 按离中心的距离缩放页面：居中页原大小，相邻及更远的页缩到 MIN_SCALE。
 */
public class MyPageTransform implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - distance);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
