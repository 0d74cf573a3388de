/*
 * Holds one address as separate province, city and county names, a street address, recipient and
 * phone. It also has a combined display string that nothing in this class builds from the other
 * fields.
 */
package com.zalbero.hailuo.bean;

public class ConfirmAddressBean {
    private String addressid;
    private String consignee;
    private String tel;
    /**
     * The field is named provice, so any name-based JSON mapping must use exactly that key.
     */
    private String provice;
    private String city;
    private String county;
    private String address;
    // 省市区+详细地址，客户端拼接（不在接口数据中）
    private String address_detail;

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    /**
     * No setter here fills this field from the others, so it stays null until a caller sets it.
     */
    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }
}
