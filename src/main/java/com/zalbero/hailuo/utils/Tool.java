/*
 * Decides from a ShareSDK Platform's name whether user info can be fetched from it.
 */
package com.zalbero.hailuo.utils;

import cn.sharesdk.framework.Platform;

public class Tool {

  /**
   * 判断能否从指定平台获取用户信息；微信需已安装客户端，分享类平台不支持
   * **/
  public static boolean canGetUserInfo(Platform plat) {
    boolean result = false;

    // A null plat falls through, so the result stays false.
    if (plat != null) {
      String platform = plat.getName();
      // Wechat passes only when its client is valid; every other name skips that check. For
      // example, Wechat without the client gives false, WechatMoments gives false from the list
      // below, and any unlisted name gives true.
      if (!"Wechat".equals(platform) || plat.isClientValid()) {
        if (!"WechatMoments".equals(platform) && !"WechatFavorite".equals(platform)
            && !"ShortMessage".equals(platform) && !"Email".equals(platform)
            && !"Pinterest".equals(platform) && !"Yixin".equals(platform)
            && !"YixinMoments".equals(platform) && !"Line".equals(platform)
            && !"Bluetooth".equals(platform) && !"WhatsApp".equals(platform)
            && !"Pocket".equals(platform) && !"BaiduTieba".equals(platform)
            && !"Laiwang".equals(platform)
            && !"LaiwangMoments".equals(platform) && !"Alipay".equals(platform)) {
          result = true;
        }
      }
    }
    return result;
  }
}
