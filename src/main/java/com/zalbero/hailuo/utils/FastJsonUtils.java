package com.zalbero.hailuo.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * fastjson 的封装
 */
public class FastJsonUtils {

    /**
     * JSON对象字符串转成bean，空串返回null；格式错误抛出fastjson的JSONException(RuntimeException)
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }

    /**
     * JSON数组字符串转成可修改的列表；空串或无法解析时返回空列表
     */
    public static <T> List<T> getObjectsList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().length() == 0) {
            return list;
        }
        try {
            List<T> parsed = JSON.parseArray(json, clazz);
            if (parsed != null) {
                list.addAll(parsed);
            }
        } catch (RuntimeException e) {
            LogUtils.e("FastJsonUtils", "解析列表失败 " + e);
        }
        return list;
    }
}
