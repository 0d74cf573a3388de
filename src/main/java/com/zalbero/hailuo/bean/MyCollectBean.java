/*
 * Holds one collected share entry: its sid, name and code, plus nowPrice, diff_money and
 * diff_rate. Every value is a String, so sorting or colouring by sign needs parsing first, and an
 * unset field stays null.
 */
package com.zalbero.hailuo.bean;

public class MyCollectBean {
    private String sid;
    private String shares_name;
    private String shares_code;
    /**
     * This field is camel case, unlike its neighbours, so a name-based mapper needs the key
     * nowPrice exactly.
     */
    private String nowPrice;
    private String diff_money;
    private String diff_rate;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getShares_name() {
        return shares_name;
    }

    public void setShares_name(String shares_name) {
        this.shares_name = shares_name;
    }

    public String getShares_code() {
        return shares_code;
    }

    public void setShares_code(String shares_code) {
        this.shares_code = shares_code;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getDiff_money() {
        return diff_money;
    }

    public void setDiff_money(String diff_money) {
        this.diff_money = diff_money;
    }

    public String getDiff_rate() {
        return diff_rate;
    }

    public void setDiff_rate(String diff_rate) {
        this.diff_rate = diff_rate;
    }
}
