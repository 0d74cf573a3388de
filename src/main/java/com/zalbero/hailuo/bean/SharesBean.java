/*
 * Carries one share's data as eighteen String fields with plain getters and setters and no logic.
 * There is no validation, default or conversion, so every value keeps the exact text it was given,
 * including null. CollectEvent carries the same sid and is_collect pair, also as Strings.
 */
package com.zalbero.hailuo.bean;

public class SharesBean {
    private String sid;
    private String shares_name;
    private String shares_code;
    /**
     * Price, difference and rate values are text. Sorting them as Strings gives text order, for
     * example "9.5" after "10.2", and any arithmetic needs parsing plus handling of null or
     * non-numeric values.
     */
    private String nowPrice;
    private String diff_money;
    private String diff_rate;
    private String system_score;
    /**
     * institutionLevel and techniqueLevel are text too, so ordering by level needs a numeric parse
     * if the values are digits.
     */
    private String institutionLevel;
    private String techniqueLevel;
    /**
     * This flag is a String, so checks must use equals on its text; == would compare references.
     */
    private String is_collect;
    /**
     * state is free text as well; no set of allowed values is enforced here.
     */
    private String state;
    /**
     * pe, turnover and circulation are also text, kept in whatever format the source supplied.
     */
    private String pe;
    private String turnover;
    private String circulation;
    private String around;
    /**
     * prev, srev and crev, like the rest, are stored and returned unchanged.
     */
    private String prev;
    private String srev;
    private String crev;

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

    public String getSystem_score() {
        return system_score;
    }

    public void setSystem_score(String system_score) {
        this.system_score = system_score;
    }

    public String getInstitutionLevel() {
        return institutionLevel;
    }

    public void setInstitutionLevel(String institutionLevel) {
        this.institutionLevel = institutionLevel;
    }

    public String getTechniqueLevel() {
        return techniqueLevel;
    }

    public void setTechniqueLevel(String techniqueLevel) {
        this.techniqueLevel = techniqueLevel;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPe() {
        return pe;
    }

    public void setPe(String pe) {
        this.pe = pe;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public String getCirculation() {
        return circulation;
    }

    public void setCirculation(String circulation) {
        this.circulation = circulation;
    }

    public String getAround() {
        return around;
    }

    public void setAround(String around) {
        this.around = around;
    }

    public String getPrev() {
        return prev;
    }

    public void setPrev(String prev) {
        this.prev = prev;
    }

    public String getSrev() {
        return srev;
    }

    public void setSrev(String srev) {
        this.srev = srev;
    }

    public String getCrev() {
        return crev;
    }

    public void setCrev(String crev) {
        this.crev = crev;
    }


}
