/*
 * Shows the splash screen. onCreate posts a request for splash data, and every outcome ends in
 * dealSplash: success, non-zero errno, unparseable JSON or network failure. With errno "0", the
 * returned imgurl is loaded into the image view, with the welcome drawable as placeholder.
 * dealSplash waits 2.5 s on a background thread, compares the app version with the stored welcome
 * version, then posts one of two messages to MyHandler. MyHandler starts WelcomeActivity or
 * MainActivity and finishes the splash, reaching the activity through a weak reference, so a
 * message arriving after the activity is gone is dropped.
 */
package com.zalbero.hailuo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.Z_RequestParams;
import com.zalbero.hailuo.main.MainActivity;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.SystemUtil;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    private static final int MSG_START_MAIN_ACTIVITY = 1;
    private static final int MSG_START_WELCOME_ACTIVITY = 2;

    @BindView(R.id.activity_splash_iv)
    ImageView iv;
    private MyHandler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Created before getData because the thread that dealSplash starts posts to this handler.
        handler = new MyHandler(this);

        getData();
    }

    private void getData() {
        AsyncHttpUtil<String> http = new AsyncHttpUtil<>(this, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String s) throws JSONException {

                try {
                    JSONObject obj = new JSONObject(s);

                    // errno is compared as the string "0"; a missing key makes getString throw,
                    // and the catch below handles that.
                    if ("0".equals(obj.getString("errno"))) {
                        Glide.with(MyApplication.getInstance()).load(BaseContent.getCompleteImageUrl(obj.getString("imgurl")))
                                .dontAnimate().placeholder(R.drawable.welcome).into(iv);
                            // The next step starts while the image may still be loading; the 2.5 s
                            // wait gives it time to appear.
                            dealSplash();
                    } else {
                            dealSplash();
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; navigation still goes ahead.
                    e.printStackTrace();
                        dealSplash();
                }
            }

            @Override
            public void sendFail(ExceptionType exceptionType) {
                // A failed request still leads on, so the splash never waits on the network.
                dealSplash();
            }

            @Override
            public void finish() {

            }
        });

        http.post(BaseContent.GET_SPLASH, Z_RequestParams.getEmptyParams(), false);
    }

    // 处理闪屏
    private void dealSplash() {

        // The wait runs on its own thread so the UI thread stays free to draw the loaded image.
        new Thread() {

            public void run() {
                super.run();
                try {
                    // An interrupt only cuts the wait short; the version check and navigation
                    // still run.
                    sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String version = SystemUtil.getVersion(SplashActivity.this);
                // Example: app version "2.0" against a stored "1.9" shows the welcome screen, and
                // equal strings go to main. A null stored value also gives the welcome screen,
                // since equals(null) is false.
                boolean isShowWelcome = !version.equals(MyApplication.getInstance().getBaseSharePreference().readWelcomeVer());
                if (isShowWelcome) {
                    handler.sendEmptyMessage(MSG_START_WELCOME_ACTIVITY);
                } else {
                    handler.sendEmptyMessage(MSG_START_MAIN_ACTIVITY);
                }
            }
        }.start();
    }

    public static class MyHandler extends Handler {
        /**
         * Holding the activity weakly lets it be collected while a message is still queued.
         */
        WeakReference<SplashActivity> weakReference;

        MyHandler(SplashActivity activity) {

            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            SplashActivity activity = weakReference.get();
            // With the activity gone, the message is passed to the base Handler and nothing is
            // started.
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case MSG_START_WELCOME_ACTIVITY:

                    activity.startActivity(WelcomeActivity.class);
                    activity.finish();
                    break;
                case MSG_START_MAIN_ACTIVITY:

                    activity.startActivity(MainActivity.class);
                    activity.finish();
                    break;
            }
            // Also reached for any what value without a case.
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The push and analytics SDKs each get their resume call here and the matching pause call
        // in onPause.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }
}
