/*
 * Holds the user's profile as strings: avatar, nickname, level, birthday, sex code, region, WXuid,
 * point, income and sys_messageNum. The fastjson annotation pins one key name. Numeric-looking
 * fields such as point, income and the message count need parsing before any arithmetic.
 */
package com.zalbero.hailuo.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class PersonalInfoBean {
    private String avatar;
    private String nickname;
    private String level;
    private String birthday;
    // 0保密 ；1男 ；2女
    private String sex;
    private String region;
    // 指定键名：fastjson 默认把 getWXuid 映射为 wXuid
    @JSONField(name = "WXuid")
    private String WXuid;
    private String point;
    private String income;
    private String sys_messageNum;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns the raw code as stored, so "0", "1" or "2", and any other value passes through
     * unchanged.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getWXuid() {
        return WXuid;
    }

    public void setWXuid(String WXuid) {
        this.WXuid = WXuid;
    }

    /**
     * Points arrive as text; check for null or empty before parsing to a number.
     */
    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    /**
     * An absent key leaves null rather than "0", so check for null before parsing the count.
     */
    public String getSys_messageNum() {
        return sys_messageNum;
    }

    public void setSys_messageNum(String sys_messageNum) {
        this.sys_messageNum = sys_messageNum;
    }
}
