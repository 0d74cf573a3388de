/*
 * Describes one recharge option as a rechargeid, a number and a price, kept exactly as received,
 * so comparisons or totals need parsing first.
 */
package com.zalbero.hailuo.bean;

public class RechargePriceBean {
    private String rechargeid;
    private String number;
    private String price;

    public String getRechargeid() {
        return rechargeid;
    }

    public void setRechargeid(String rechargeid) {
        this.rechargeid = rechargeid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
