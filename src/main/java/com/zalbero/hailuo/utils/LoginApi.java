package com.zalbero.hailuo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.zalbero.hailuo.view.CustomProgress;

import java.util.HashMap;

/**
 * 第三方授权登录：通过 ShareSDK 授权并获取用户信息，成功后在主线程回调 OnLoginListener
 */
public class LoginApi {
    private String platform;
    private OnLoginListener loginListener;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void login(Context context) {
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Platform plat = platform == null ? null : ShareSDK.getPlatform(platform);
        if (plat == null) {
            onFailed(appContext, "授权失败");
            return;
        }
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform plat, int action, final HashMap<String, Object> res) {
                if (action != Platform.ACTION_USER_INFOR) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loginListener != null) {
                            loginListener.onLogin(plat.getName(), res);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailed(appContext, "授权失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform plat, int action) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailed(appContext, "授权已取消");
                    }
                });
            }
        });
        // 授权并获取用户信息
        plat.showUser(null);
    }

    /** 提示并关闭调用方可能打开的进度框 */
    private static void onFailed(Context context, String message) {
        CustomProgress.hideProgress();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
