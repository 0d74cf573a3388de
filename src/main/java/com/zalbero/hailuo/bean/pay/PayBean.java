/*
 * Bundles payment parameters as strings. appid, privateKey, partner, seller, orderNo, price,
 * buyName and callapiurl line up one to one, in the same order, with the parameters of
 * ALPayClass.pay after its context and callback. partnerid, prepayid, appkey, sign, noncestr and
 * timestamp form a further set stored alongside them.
 */
package com.zalbero.hailuo.bean.pay;

public class PayBean {
    private String appid;
    private String privateKey;
    private String partner;
    private String seller;
    private String orderNo;
    private String price;
    private String buyName;
    private String callapiurl;
    private String partnerid;
    private String prepayid;
    private String appkey;
    private String sign;
    private String noncestr;
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * ALPayClass.pay records this value together with orderNo and callapiurl as the last order it
     * was handed.
     */
    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * The price stays a string, so it reaches pay exactly as formatted, with no rounding or
     * parsing here.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuyName() {
        return buyName;
    }

    public void setBuyName(String buyName) {
        this.buyName = buyName;
    }

    public String getCallapiurl() {
        return callapiurl;
    }

    public void setCallapiurl(String callapiurl) {
        this.callapiurl = callapiurl;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    /**
     * Kept as text; nothing here checks its format or unit.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
