/*
 * Callback for an authorized login result: the platform name plus a string-keyed map of returned
 * data.
 */
package com.zalbero.hailuo.utils;

import java.util.HashMap;

/**
* 监听授权登录
* */
public interface OnLoginListener {
  public boolean onLogin(String platform, HashMap<String, Object> res);
}
