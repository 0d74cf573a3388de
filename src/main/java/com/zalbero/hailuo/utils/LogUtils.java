package com.zalbero.hailuo.utils;

import android.util.Log;

import com.zalbero.hailuo.base.BaseContent;

/**
 * 日志，只在 BaseContent.Constants.DEBUGLEVEL 为 true 时输出
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        if (BaseContent.Constants.DEBUGLEVEL) {
            Log.e(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (BaseContent.Constants.DEBUGLEVEL) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (BaseContent.Constants.DEBUGLEVEL) {
            Log.v(String.valueOf(tag), String.valueOf(msg));
        }
    }
}
