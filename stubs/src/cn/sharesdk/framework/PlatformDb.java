/*
 * Stand-in for ShareSDK (cn.sharesdk, 2.x API): not the sign-in and share service, only the
 * members this app calls, so that its flows run: every client reports itself installed, showUser
 * authorizes a fixed stand-in account, and share completes. The listener is called at once, on the
 * caller's thread; the app's own LoginApi and ShapePopupWindow hand results on to the main thread, as
 * the real SDK calls back on a worker thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/** The account a platform has authorized (empty until then). */
public class PlatformDb {
    private final HashMap<String, String> values = new HashMap<>();

    PlatformDb() {
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserIcon() {
        return values.get("icon");
    }
}
