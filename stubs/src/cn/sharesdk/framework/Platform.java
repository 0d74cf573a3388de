/*
 * Stand-in for ShareSDK (cn.sharesdk, 2.x API): not the sign-in and share service, only the
 * members this app calls, so that its flows run: every client reports itself installed, showUser
 * authorizes a fixed stand-in account, and share completes. The listener is called at once, on the
 * caller's thread; the app's own LoginApi and ShapePopupWindow hand results on to the main thread, as
 * the real SDK calls back on a worker thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    /** The stand-in account that every authorization yields. */
    private static final String USER_ID = "standin-wechat-user";
    private static final String NICKNAME = "微信用户";
    /** No icon: the app shows its placeholder image. */
    private static final String ICON = "";

    /** One account store per platform name, as the real SDK keeps it across instances. */
    private static final HashMap<String, PlatformDb> DBS = new HashMap<>();

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The client app is taken to be installed. */
    public boolean isClientValid() {
        return true;
    }

    public PlatformDb getDb() {
        synchronized (DBS) {
            PlatformDb db = DBS.get(name);
            if (db == null) {
                db = new PlatformDb();
                DBS.put(name, db);
            }
            return db;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Authorizes the stand-in account, stores it in getDb() and reports its user info. */
    public void showUser(String account) {
        PlatformDb db = getDb();
        db.put("userID", USER_ID);
        db.put("nickname", NICKNAME);
        db.put("icon", ICON);
        HashMap<String, Object> res = new HashMap<>();
        res.put("openid", USER_ID);
        res.put("nickname", NICKNAME);
        res.put("headimgurl", ICON);
        complete(ACTION_USER_INFOR, res);
    }

    /** Shares the page: it always completes. */
    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void complete(int action, HashMap<String, Object> res) {
        if (listener != null) {
            listener.onComplete(this, action, res);
        }
    }

    /** What to share: a web page with title, text, image and link. Nothing is sent anywhere. */
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setUrl(String url) {
        }

        public void setShareType(int shareType) {
        }
    }
}
