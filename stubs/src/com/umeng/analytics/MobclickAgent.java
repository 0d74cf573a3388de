/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): not the service, only
 * the static methods this app calls. They do nothing and record nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onProfileSignIn(String puid) {
    }

    public static void onProfileSignIn(String provider, String puid) {
    }

    public static void onProfileSignOff() {
    }

    public static void openActivityDurationTrack(boolean open) {
    }
}
