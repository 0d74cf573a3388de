/*
 * Stand-in for ShareSDK (cn.sharesdk, 2.x API): not the sign-in and share service, only the
 * members this app calls, so that its flows run: every client reports itself installed, showUser
 * authorizes a fixed stand-in account, and share completes. The listener is called at once, on the
 * caller's thread; the app's own LoginApi and ShapePopupWindow hand results on to the main thread, as
 * the real SDK calls back on a worker thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/** The outcome of a platform action (Platform.ACTION_*). */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
