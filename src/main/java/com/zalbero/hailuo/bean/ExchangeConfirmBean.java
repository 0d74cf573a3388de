/*
 * Plain holder for one item's thumb, good_name, number and integral values. All four are kept as
 * strings, so any count or total has to be parsed first.
 */
package com.zalbero.hailuo.bean;

public class ExchangeConfirmBean {
    private String thumb;
    private String good_name;
    private String number;
    private String integral;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
