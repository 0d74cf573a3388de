/*
 * Central list of server endpoints: every address is the base URL followed by a script path and a
 * query naming the server action, so all requests move together when the base changes. The values
 * are static finals built once when the class loads, so a change to the base after that point does
 * not reach them. It also holds build-wide flags in Constants and a helper that completes relative
 * image paths against the same base.
 */
package com.zalbero.hailuo.base;

import android.text.TextUtils;

public class BaseContent {

     /**
      * Read from the hailuo.baseUrl system property when it is set, otherwise the built-in default
      * is used. Every endpoint appends its path directly with no separator, so any override must
      * end with a slash; a base ending in "shop" would join to "shopapi.php?m=login".
      */
     public static final String mBaseUrl  = System.getProperty("hailuo.baseUrl", "https://api.shop.example/");
    /**图片地址前缀*/
    public static final String imgBaseUrl = mBaseUrl ;
    /**登录*/
    public static final String LOGIN = mBaseUrl + "api.php?m=login";
    /**发送短信验证码接口*/
    public static final String SEND_PCODE = mBaseUrl + "api.php?m=login.send_pcode";

    /**注册*/
    public static final String REGISTER = mBaseUrl + "api.php?m=login.register";

    /**我的哈罗币充值*/
    public static final String RECHARGE = mBaseUrl + "api.php?m=my.HLrecharge";

    /**我的兑换列表*/
    public static final String EXCHANGE_LIST = mBaseUrl + "api.php?m=my.exchange";

    /**我的兑换详情*/
    public static final String EXCHANGE_DETAIL = mBaseUrl + "api.php?m=my.exchange_detail";

    /**我的兑换确认*/
    public static final String EXCHANGE_SURE = mBaseUrl + "api.php?m=my.exchange_sure";

    /**我的请求*/
    public static final String REQUEST = mBaseUrl + "api.php?m=my.request";

    /**支付卡*/
    public static final String PAY_CARD = mBaseUrl + "api.php?m=my.paycard";

    /**确认收货*/
    public static final String SURE_GOODS = mBaseUrl + "api.php?m=my.sure_goods";

    /**首页列表*/
    public static final String GET_HOME_LIST = mBaseUrl + "api.php?m=shares.groom";

    /**内容页*/
    public static final String GO_HTML5 = mBaseUrl + "api.php?m=data.contents";

    /**随机获取广告*/
    public static final String GET_RANDOM_ADVERTISEMENT = mBaseUrl + "api.php?m=shares.ad_one";

    /**随机获取晒单*/
    public static final String GET_RANDOM_SHARES = mBaseUrl + "api.php?m=shares.shares_one";

    /***开屏**/
    public static final String GET_SPLASH = mBaseUrl + "api.php?m=data.homead";
    /**收藏/取消*/
    public static final String GO_COLLECT = mBaseUrl + "api.php?m=my.commentCollect";

    /**我的收藏列表*/
    public static final String COLLECT_LIST = mBaseUrl + "api.php?m=my.collectList";

    /**我的信息*/
    public static final String GET_PERSONAL_INFO = mBaseUrl + "api.php?m=my.personInfo";
    /*版本信息*/
    public static final String visionUpdate = mBaseUrl + "api.php?m=data.visionUpdate";
    /**修改我的信息*/
    public static final String GO_UPDATE_PERSONAL_INFO = mBaseUrl + "api.php?m=my.updatePersonInfo";
    /**晒单列表*/
    public static final String GET_SHARES_LIST = mBaseUrl + "api.php?m=shares.shares_list";

    /**晒单详情*/
    public static final String GET_SHARES_DETAILS = mBaseUrl + "api.php?m=shares.shares_detail";

    /**上传文件接口*/
    public static final String GO_UPLOAD_FILE = mBaseUrl + "kindeditor/php/uploadApi.php?mode=1";

    /**上传日志接口*/
    public static final String GO_UPLOAD_LOG = mBaseUrl + "kindeditor/php/uploadApi.php?mode=4";

    /**我的计划列表*/
    public static final String GET_PLAN_LIST = mBaseUrl + "api.php?m=plan.plan_list";

    /**计划详情*/
    public static final String GET_PLAN_DETAILS = mBaseUrl + "api.php?m=plan.plan_detail";

    /**计划绑定*/
    public static final String BOUND = mBaseUrl + "api.php?m=user.bound";

    /**删除计划*/
    public static final String GO_DELETE_PLAN = mBaseUrl + "api.php?m=plan.plan_del";

    /**创建计划 id为晒单的id*/
    public static final String GO_CREATE_PLAN = mBaseUrl + "api.php?m=plan.plan_create";

    /**计划优化*/
    public static final String GO_OPTIMIZATION_PLAN = mBaseUrl + "api.php?m=plan.plan_add";

    /**关闭计划*/
    public static final String GO_CHECK = mBaseUrl + "api.php?m=plan.plan_opt";

    /**删除计划内容绑定晒单*/
    public static final String DELETE_SHARES_TO_PLAN = mBaseUrl + "api.php?m=plan.del_scheme";

    /**添加计划内容绑定晒单*/
    public static final String ADD_SHARES_TO_PLAN = mBaseUrl + "api.php?m=plan.append";

    /**我的地址列表*/
    public static final String GET_ADDRESS_LIST = mBaseUrl + "api.php?m=my.addressList";

    /**保存地址*/
    public static final String GO_SAVE_ADDRESS = mBaseUrl + "api.php?m=my.saveAddress";

    /**设置默认地址*/
    public static final String GO_SET_DEFAULT_ADDRESS = mBaseUrl + "api.php?m=my.setDefault";

    /**删除地址*/
    public static final String GO_DELETE_ADDRESS = mBaseUrl + "api.php?m=my.delAddress";

    /**关于**/
    public static final String HTML5 = mBaseUrl +"index.php?m=H5.";
    //重置密码
    public static final String RESET_PASSWORD= mBaseUrl+"api.php?m=login.resetPassword";
    //修改密码
    public static final String UPDATE_PASSWORD= mBaseUrl+"api.php?m=my.updatePassword";

    /**获取地区列表接口*/
    public static final  String GET_AREA_LIST = mBaseUrl + "api.php?m=linkage.all";

    /**支付宝充值接口*/
    public static final  String GET_ALIPAY = mBaseUrl + "api.php?m=pay.alipay";

    /**微信充值接口*/
    public static final  String GET_WXPAY = mBaseUrl + "api.php?m=pay.wechatPrepay";

    /**我的意见反馈*/
    public static final String MY_ADVICE = mBaseUrl + "api.php?m=my.advice";
    /**获取消息接口*/
    public static final String SYS_MESSAGE = mBaseUrl + "api.php?m=get.sys_message";
    /**获取消息详情接口*/
    public static final String SYS_MESSAGE_INFO = mBaseUrl + "api.php?m=get.sys_messageInfo";
    /**
     * Fields here are compile-time constants, so the compiler copies their values into each class
     * that reads them; after changing one, the classes using it must be rebuilt as well.
     */
    public class Constants {
        /** 是否官方 正式上线 true  测试  false*/
        public static final boolean IS_OFFICIAL = true;

        /**默认弹出toast*/
        public static final boolean DEFAULT_TOAST = true;

        /**是否调试日志  正式上线 false  测试  true*/
        public static final boolean DEBUGLEVEL = false;


    }
    /**
     * Turns a server image path into a full URL. A null or empty input returns an empty string, a
     * value already containing "http" is returned unchanged, and anything else gets imgBaseUrl
     * prepended; for example "upload/a.jpg" becomes the base followed by "upload/a.jpg".
     */
    public static String getCompleteImageUrl(String url){
        if (!TextUtils.isEmpty(url)) {
        	// The test is a plain substring search, so "http" anywhere in the value, not only at
        	// the start, makes it count as already complete.
        	if (!url.contains("http")) {
            	// imgBaseUrl equals mBaseUrl, so relative image paths resolve against the same
            	// root as the API endpoints.
            	url = imgBaseUrl + url;
			}
        } else {
            // Null is folded into an empty string as well, so callers never get null back from
            // this method.
            url = "";
        }
        return url;
    }

}
