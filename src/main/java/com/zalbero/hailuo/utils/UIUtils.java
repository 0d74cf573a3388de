/*
 * Screen helpers that all go through the application context held in MyApplication.context, so
 * they can only be called once that field has been set. Pixel sizes come from the current display
 * density.
 */
package com.zalbero.hailuo.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.zalbero.hailuo.MyApplication;

/**
 * 界面相关的工具方法，使用 MyApplication.context
 */
public class UIUtils {

    public static Context getContext() {
        return MyApplication.context;
    }

    public static int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 and then truncating rounds to the nearest pixel: 10dp at density 2.75 is
        // 27.5, plus 0.5 is 28.0, which gives 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 状态栏高度(px)，取不到时按25dp
     */
    public static int getStatusBarHeight() {
        // getIdentifier returns 0 when the platform has no dimen resource with this name, and that
        // sends control to the 25dp fallback below.
        int resId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return getContext().getResources().getDimensionPixelSize(resId);
        }
        return dp2px(25);
    }

    /**
     * 数字/文字字体（没有字体文件，用系统字体）
     */
    public static Typeface getTypeFace() {
        return Typeface.DEFAULT;
    }

    public static Typeface getBoldTypeFace() {
        return Typeface.DEFAULT_BOLD;
    }

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(getContext(), colorResId);
    }

    public static Drawable getDrawable(int drawableResId) {
        return ContextCompat.getDrawable(getContext(), drawableResId);
    }
}
