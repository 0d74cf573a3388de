/*
 * Stand-in for ShareSDK (cn.sharesdk, 2.x API): not the sign-in and share service, only the
 * members this app calls, so that its flows run: every client reports itself installed, showUser
 * authorizes a fixed stand-in account, and share completes. The listener is called at once, on the
 * caller's thread; the app's own LoginApi and ShapePopupWindow hand results on to the main thread, as
 * the real SDK calls back on a worker thread.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    /** The platform of that name ("Wechat", "WechatMoments", ...); its account is shared by name. */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
