package com.zalbero.hailuo.alapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalbero.hailuo.utils.payutil.PayCallBack;

/**
 * Billing stand-in for Alipay payment: no payment SDK or gateway is available, so it answers UNPAID.
 * Each pay(...) delivers payCallBack(1) (支付失败) once, after a short delay, on the main thread.
 */
public class ALPayClass {
    private static final long DELAY_MS = 500;
    /** Result code delivered by pay(): 1 = failed. Tests alone may set 0 (paid). */
    static int result = 1;
    /** The last order handed over: orderNo, the server's token (sent as privateKey) and the notify URL (callapiurl). */
    static String[] lastOrder;
    private static ALPayClass mInstance;

    public static ALPayClass getInstance() {
        if (mInstance == null) {
            mInstance = new ALPayClass();
        }
        return mInstance;
    }

    public void pay(Context context, final PayCallBack callBack, String appid, String privateKey, String partner,
                    String seller, String orderNo, String price, String buyName, String callapiurl) {
        lastOrder = new String[]{orderNo, privateKey, callapiurl};
        final int code = result;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callBack.payCallBack(code);
            }
        }, DELAY_MS);
    }
}
