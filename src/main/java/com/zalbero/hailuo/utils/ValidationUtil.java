/*
 * Checks user input against three anchored patterns that are compiled once; each check returns
 * false for null instead of throwing.
 */
package com.zalbero.hailuo.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class ValidationUtil {
    /** 手机号：1开头的11位数字 */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** 密码：6-16位字母或数字 */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    /** 验证码：4-6位数字 */
    private static final Pattern CAPTCHA = Pattern.compile("^\\d{4,6}$");

    public static boolean isPhoneNum(String s) {
        // Without the UNICODE_CHARACTER_CLASS flag, \d matches only ASCII 0-9, so full-width
        // digits fail; "13800138000" passes and a 12-digit string fails.
        return s != null && PHONE.matcher(s).matches();
    }

    public static boolean isPassword(String s) {
        // Only ASCII letters and digits are allowed, so "abc12" (too short) and "abc 123" (has a
        // space) fail, while "abc123" passes.
        return s != null && PASSWORD.matcher(s).matches();
    }

    public static boolean isCaptcha(String s) {
        return s != null && CAPTCHA.matcher(s).matches();
    }
}
