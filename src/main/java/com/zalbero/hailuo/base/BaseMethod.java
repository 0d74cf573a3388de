/*
 * Provides a lazily created, synchronized singleton whose login check reads the stored user id,
 * plus a static helper that formats a millisecond timestamp string in the device's default time
 * zone.
 */
package com.zalbero.hailuo.base;

import android.text.TextUtils;

import com.zalbero.hailuo.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公共方法：登录状态、时间格式化
 */
public class BaseMethod {
    private static BaseMethod instance;

    private BaseMethod() {
    }

    public static synchronized BaseMethod getInstance() {
        if (instance == null) {
            instance = new BaseMethod();
        }
        return instance;
    }

    /**
     * 用户id 非空且不为 "0" 即已登录
     */
    public boolean isLogin() {
        String uid = MyApplication.getInstance().getBaseSharePreference().readUserId();
        return !TextUtils.isEmpty(uid) && !"0".equals(uid);
    }

    /**
     * 毫秒时间戳转 "yyyy-MM-dd HH:mm"，无法解析时返回 ""
     */
    public static String getStandardDate2(String millis) {
        try {
            // trim lets padded input such as " 1000 " parse; a null argument throws
            // NullPointerException, which the RuntimeException catch also turns into the empty
            // result.
            long time = Long.parseLong(millis.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
        } catch (RuntimeException e) {
            return "";
        }
    }
}
