package com.zalbero.hailuo.wxapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalbero.hailuo.utils.payutil.PayCallBack;

/**
 * Billing stand-in for WeChat Pay: no payment SDK or gateway is available, so it answers UNPAID.
 * Each startWxPay(...) delivers payCallBack(1) (支付失败) once, after a short delay, on the main thread.
 */
public class WxPayClass {
    private static final long DELAY_MS = 500;
    /** Result code delivered by startWxPay(): 1 = failed. Tests alone may set 0 (paid). */
    static int result = 1;
    private static WxPayClass mInstance;

    public static WxPayClass getInstance() {
        if (mInstance == null) {
            mInstance = new WxPayClass();
        }
        return mInstance;
    }

    public void startWxPay(Context context, final PayCallBack callBack, String appid, String partnerid, String prepayid,
                           String appkey, String sign, String noncestr, String timestamp) {
        final int code = result;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callBack.payCallBack(code);
            }
        }, DELAY_MS);
    }
}
