/*
 * Builds the form parameters for each of the app's HTTP requests as loopj RequestParams objects,
 * one static factory method per request. Most methods start from a new RequestParams, add the
 * signed-in user's id read from MyApplication's shared preferences, then add the caller's
 * arguments under fixed field names. The class keeps no state of its own, so every call returns a
 * new object and the uid reflects whatever is stored at the moment of the call. Most methods log
 * the parameters through LogUtils before returning, and where credentials are involved the log
 * call sits before those fields are put.
 */
package com.zalbero.hailuo.base;

import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.utils.LogUtils;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

/**
 * Every member is static, so callers use the class without creating an instance.
 */
public class Z_RequestParams {
    /**
     * Returns a new RequestParams with no fields, for requests that need no form data.
     */
    public static RequestParams getEmptyParams() {
        RequestParams params = new RequestParams();
        return params;
    }

    /**
     * Sends only uid. The id is read from preferences on every call rather than kept here, so a
     * login or logout between two calls changes what is sent.
     */
    public static RequestParams getUserIdParams() {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        return params;
    }

    /**
     * No uid is added, so this request is built the same way whether or not anyone is signed in;
     * page is passed on as the string the caller formatted.
     */
    public static RequestParams getSharesListParams(String keyword, String page) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("page", page);

        LogUtils.e("============", "获取股票列表的参数" + params.toString());
        return params;
    }

    public static RequestParams getSharesDetailsParams(String sid) {
        RequestParams params = new RequestParams();
        // uid is added only when BaseMethod reports a logged-in user, so an anonymous call with
        // sid "600000" produces a request holding that single sid field.
        if (BaseMethod.getInstance().isLogin()) {
            params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        }
        params.put("sid", sid);
        LogUtils.e("============", "获取股票详情的参数" + params.toString());
        return params;
    }

    public static RequestParams getRandomSharesParams(String sid) {
        RequestParams params = new RequestParams();
        params.put("sid", sid);
        LogUtils.e("============", "获取随机股票的参数" + params.toString());
        return params;
    }

    /**
     * Carries the same uid plus sid pattern as the other plan builders, with planid naming the
     * target plan.
     */
    public static RequestParams getAddSharesToPlanParams(String sid, String planid) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("sid", sid);
        params.put("planid", planid);
        LogUtils.e("============", "添加股票到方案的参数" + params.toString());
        return params;
    }

    public static RequestParams getPlanItemsParams(String planid) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("planid", planid);
        LogUtils.e("============", "获取方案中股票列表的参数" + params.toString());
        return params;
    }

    public static RequestParams getOptimizationPlanParams(String planid,String sid) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("planid", planid);
        params.put("sid", sid);
        LogUtils.e("============", "获取优化方案的参数" + params.toString());
        return params;
    }

    /**
     * status and did come from the caller, while type is always the literal "1" in this method.
     */
    public static RequestParams getCollectParams(String status,String did) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("status", status);
        params.put("did", did);
        params.put("type", "1");
        LogUtils.e("============", "添加收藏的参数" + params.toString());
        return params;
    }

    public static RequestParams getDeletePlanParams(String planid) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("planid", planid);
        LogUtils.e("============", "获取删除方案的参数" + params.toString());
        return params;
    }

    public static RequestParams getLogin(String username, String password) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        // logged before the password is added so it never reaches the log
        LogUtils.e("===========登录的参数", params.toString());
        params.put("password", password);
        return params;
    }

    /**
     * Because the log line follows straight after mobile, WXuid and code are also left out of the
     * log, which shows mobile alone.
     */
    public static RequestParams getRegister(String mobile, String code, String password, String WXuid) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        // logged before the password is added so it never reaches the log
        LogUtils.e("===========注册的参数", params.toString());
        params.put("password", password);
        params.put("WXuid", WXuid);
        // the SMS code is checked by the server
        params.put("code", code);
        return params;
    }

    public static RequestParams getFindPwd(String mobile, String code, String password) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        // logged before the password is added so it never reaches the log
        LogUtils.e("===========找回密码的参数", params.toString());
        params.put("password", password);
        // the SMS code is checked by the server
        params.put("code", code);
        return params;
    }

    /**
     * t is passed through unchanged together with mobile; this method places no limit on its
     * value.
     */
    public static RequestParams getSendCode(String t, String mobile) {
        RequestParams params = new RequestParams();
        params.put("t", t);
        params.put("mobile", mobile);
        LogUtils.e("===========发送短信验证码的参数", params.toString());
        return params;
    }


    /**
     * Sets one profile field chosen by the caller: the map's "key" entry becomes the field name
     * and its "value" entry the field value, so a map of key=nickName and value=Tom adds
     * nickName=Tom next to uid. Any other map entries are ignored.
     */
    public static RequestParams getUserInfoParams(HashMap<String, String> map) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put(map.get("key"), map.get("value"));
        LogUtils.e("===========修改个人资料的参数", params.toString());
        return params;
    }

    /**
     * Overload that changes realName and avatar together in one request, alongside uid.
     */
    public static RequestParams getUserInfoParams(String realName, String avatar) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("realName", realName);
        params.put("avatar", avatar);
        LogUtils.e("===========修改个人资料的参数", params.toString());
        return params;
    }

    /**
     * region3 is sent twice, as region and as region3, so the call (A, B, C) yields region=C,
     * region1=A, region2=B, region3=C. The argument order region1, region2, region3 therefore
     * matters: swapping them changes which value lands in region.
     */
    public static RequestParams getUserInfoParams(String region1, String region2, String region3) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("region", region3);
        params.put("region1", region1);
        params.put("region2", region2);
        params.put("region3", region3);
        LogUtils.e("===========修改个人地区资料的参数", params.toString());
        return params;
    }

    public static RequestParams getMessageList(String page) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("page", page);
        LogUtils.e("===========系统消息的参数", params.toString());
        return params;
    }

    public static RequestParams getMessageDetails(String messageid) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("messageid", messageid);
        LogUtils.e("===========系统消息详情的参数", params.toString());
        return params;
    }

    public static RequestParams getFeedback(String content) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("content", content);
        LogUtils.e("===========意见反馈的参数", params.toString());
        return params;
    }

    public static RequestParams getUpdatePwd(String oldPassword, String newPassword) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        // logged before the passwords are added so they never reach the log
        LogUtils.e("===========修改密码的参数", params.toString());
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        return params;
    }

    public static RequestParams getAddressInfoParams(String buyBoxid) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("buyBoxid", buyBoxid);
        LogUtils.e("===========获取地址信息参数", params.toString());
        return params;
    }

    /**
     * Unlike most builders here, this one and getSaveAddressParams below put their fields without
     * logging them.
     */
    public static RequestParams getSetDefaultParams(String addressid) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("addressid", addressid);
        return params;
    }

    /**
     * Uses the same region layout as the region overload of getUserInfoParams, with region
     * repeating region3. addressid and ismain are sent exactly as the caller's strings.
     */
    public static RequestParams getSaveAddressParams(String addressid, String consignee, String tel, String region1, String region2, String region3, String address, String ismain) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("addressid", addressid);
        params.put("consignee", consignee);
        params.put("tel", tel);
        params.put("region", region3);
        params.put("region1", region1);
        params.put("region2", region2);
        params.put("region3", region3);
        params.put("address", address);
        params.put("ismain", ismain);
        return params;
    }

    /**
     * Has the same uid plus page shape as getMessageList and reuses that method's log tag text, so
     * the two requests cannot be told apart in the log.
     */
    public static RequestParams getCollectList(String page) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("page", page);
        LogUtils.e("===========系统消息的参数", params.toString());
        return params;
    }

    public static RequestParams getExchangeList(String page) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("page", page);
        LogUtils.e("===========积分兑换列表的参数", params.toString());
        return params;
    }

    /**
     * Only gid is sent, with no uid, so the request does not depend on a stored login.
     */
    public static RequestParams getExchangeDetail(String gid) {
        RequestParams params = new RequestParams();
        params.put("gid", gid);
        LogUtils.e("===========积分兑换详情的参数", params.toString());
        return params;
    }

    public static RequestParams getExchangeSure(String gid) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("gid", gid);
        LogUtils.e("===========积分兑换确认的参数", params.toString());
        return params;
    }

    /**
     * Carries uid alone, with no other field.
     */
    public static RequestParams getRecharge() {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        LogUtils.e("===========充值海螺币列表的参数", params.toString());
        return params;
    }

    /**
     * gid and addressid are sent together with uid in one request, so both must be known before
     * this is built.
     */
    public static RequestParams getExchangeGoods(String gid, String addressid) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("gid", gid);
        params.put("addressid", addressid);
        LogUtils.e("===========海螺币兑换的参数", params.toString());
        return params;
    }

    public static RequestParams getPayCard(String cardNO) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        // logged before the card secret is added so it never reaches the log
        LogUtils.e("===========卡密兑换的参数", params.toString());
        params.put("cardNO", cardNO);
        return params;
    }

    public static RequestParams getAlipayParams(String rechargeid) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("rechargeid", rechargeid);
        LogUtils.e("===========获取支付宝支付的参数", params.toString());
        return params;
    }
    /**
     * type comes from the caller, while t is fixed to the text WXuid, the same string as the key
     * under which bindId is stored.
     */
    public static RequestParams getBindWxParams(String type,String bindId) {
        RequestParams params = new RequestParams();
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("type", type);
        params.put("t", "WXuid");
        params.put("WXuid", bindId);
        // The same parameters are logged twice, once under each tag.
        LogUtils.e("绑定参数",""+params);
        LogUtils.e("===========绑定微信参数", params.toString());
        return params;
    }
}
