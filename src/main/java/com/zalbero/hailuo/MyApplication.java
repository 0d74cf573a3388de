/*
 * Application subclass that, when the process starts, puts the application context, a main-thread
 * Handler, the main thread and its id into static fields, and records itself as the instance that
 * getInstance returns. It then starts JPushInterface in debug mode and installs CrashHandler. If
 * the stored flag from readIsErrorFile is "1", it uploads the file whose path readErrorFile
 * returns to BaseContent.GO_UPLOAD_LOG. getBaseSharePreference creates one BaseSharePreferences on
 * first use, and the rest of the app reads and writes it through getInstance().
 */
package com.zalbero.hailuo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.base.BaseSharePreferences;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.CrashHandler;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class MyApplication extends Application {

    /**
     * Set in onCreate, so code that reads these statics earlier sees null or 0.
     */
    public static Context context = null;
    public static Handler handler = null;
    public static Thread mainThread = null;
    public static int mainThreadId = 0;
    private BaseSharePreferences mBaseSharePreference;
    private static   MyApplication instance;
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The no-argument Handler binds to the looper of the thread that creates it, and onCreate
        // runs on the main thread, so anything posted to this handler runs on the UI thread.
        handler = new Handler();
        mainThread = Thread.currentThread();
        mainThreadId = android.os.Process.myTid();
        // Assigned before the preference check below because goReportError's callback reaches the
        // preferences through getInstance().
        instance = this;
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        CrashHandler catchHandler = CrashHandler.getInstance();
        catchHandler.init(this);
        // The literal comes first so a null stored value simply skips the upload instead of
        // throwing.
        if ("1".equals(getBaseSharePreference().readIsErrorFile())){
            goReportError();
        }
        MobclickAgent.openActivityDurationTrack(false);


    }


    public static MyApplication getInstance(){
        return instance;
    }

    /**
     * Creates the store on first call and runs init(this) before returning it, so every caller
     * gets one instance that is already initialised.
     */
    public BaseSharePreferences getBaseSharePreference(){
        if (mBaseSharePreference == null){
            synchronized ("synchronized"){
                mBaseSharePreference = new BaseSharePreferences();
                mBaseSharePreference.init(this);
            }
        }
        return mBaseSharePreference;
    }

    /**
     * Resets the user id to "0" rather than an empty string, while username, avatar, sex,
     * birthday, real name and region are set to empty strings.
     */
    public void removeUserAllinfomation(){
        //移除账户缓存信息
        getInstance().getBaseSharePreference().saveUserId("0");
        getInstance().getBaseSharePreference().saveUsername("");
        getInstance().getBaseSharePreference().saveAvatar("");
        getInstance().getBaseSharePreference().saveUserSex("");
        getInstance().getBaseSharePreference().saveUserBirthday("");
        getInstance().getBaseSharePreference().saveRealname("");
        getInstance().getBaseSharePreference().saveRegion("");

    }

    private void goReportError(){
        // If no error file exists at the stored path, nothing is sent and the flag stays "1", so
        // the check runs again on the next start.
        final File f = new File(getBaseSharePreference().readErrorFile());
        if (f.exists()) {
            AsyncHttpUtil<String> http = new AsyncHttpUtil<String>(context, String.class, new IUpdateUI<String>() {
                @Override
                public void updata(String jsonStr) {
                    JSONObject obj;
                    try {
                        obj = new JSONObject(jsonStr);
                        if ("0".equals(obj.getString("errno"))) {

                            // The flag is reset only when errno is "0"; on any other reply or a
                            // parse error it stays "1" and the upload is retried on the next
                            // launch.
                            getInstance().getBaseSharePreference().saveIsErrorFile("0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void sendFail(ExceptionType s) {

                }

                @Override
                public void finish() {

                }
            });
            RequestParams params = new RequestParams();
            try {
                // The file goes out as the multipart field "imgFile"; a FileNotFoundException is
                // printed and the post below is still made.
                params.put("imgFile", f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            http.post(BaseContent.GO_UPLOAD_LOG, params, false);
        }
    }

}
