/*
 * Routes a payment to the Alipay or WeChat pay class by payType. Each receives the context, the
 * callback, and only the PayBean fields it needs.
 */
package com.zalbero.hailuo.utils.payutil;

import android.content.Context;

import com.zalbero.hailuo.alapi.ALPayClass;
import com.zalbero.hailuo.bean.pay.PayBean;
import com.zalbero.hailuo.wxapi.WxPayClass;

public class PayUtil {
    private static PayUtil mInstance;
    private String type;

    /**
     * A lazy singleton with no locking; the public constructor also overwrites mInstance, so the
     * newest PayUtil is the one getInstance returns.
     */
    public static PayUtil getInstance() {
        if (mInstance == null) {
            mInstance = new PayUtil();
        }
        return mInstance;
    }

    public PayUtil() {
        mInstance = this;
    }


    public void startPay(int payType, Context context, PayCallBack callBack, PayBean payBean) {
        // payType 0 reads the Alipay fields and 1 the WeChat fields; any other value does nothing,
        // and this method never calls callBack.
        switch (payType) {
            case 0://支付宝
                ALPayClass.getInstance().pay(context, callBack, payBean.getAppid(), payBean.getPrivateKey(), payBean.getPartner(), payBean.getSeller(), payBean.getOrderNo(), payBean.getPrice(), payBean.getBuyName(), payBean.getCallapiurl());
                break;
            case 1://微信
                WxPayClass.getInstance().startWxPay(context, callBack, payBean.getAppid(), payBean.getPartnerid(), payBean.getPrepayid(), payBean.getAppkey(), payBean.getSign(), payBean.getNoncestr(), payBean.getTimestamp());
                break;
        }
    }

}
