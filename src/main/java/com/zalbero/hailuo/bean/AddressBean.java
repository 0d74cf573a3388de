/*
 * Carries one shipping address as plain strings and implements Serializable, so a whole instance
 * can go through Java object serialization. region1 to region3 hold the region names, and
 * region1id to region3id hold the matching ids at the same level.
 */
package com.zalbero.hailuo.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {
    private String addressid;
    private String consignee;
    private String tel;
    /**
     * Name fields pair with the id fields below by number: region1 goes with region1id, region2
     * with region2id, and region3 with region3id.
     */
    private String region1;
    private String region2;
    private String region3;
    /**
     * These ids are kept as text like every other field, so comparing them with numeric ids means
     * parsing first.
     */
    private String region1id;
    private String region2id;
    private String region3id;
    private String address;
    // 1默认地址 ；0非默认
    private String ismain;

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

    public String getRegion1() {
        return region1;
    }

    public void setRegion1(String region1) {
        this.region1 = region1;
    }

    public String getRegion2() {
        return region2;
    }

    public void setRegion2(String region2) {
        this.region2 = region2;
    }

    public String getRegion3() {
        return region3;
    }

    public void setRegion3(String region3) {
        this.region3 = region3;
    }

    public String getRegion1id() {
        return region1id;
    }

    public void setRegion1id(String region1id) {
        this.region1id = region1id;
    }

    public String getRegion2id() {
        return region2id;
    }

    public void setRegion2id(String region2id) {
        this.region2id = region2id;
    }

    public String getRegion3id() {
        return region3id;
    }

    public void setRegion3id(String region3id) {
        this.region3id = region3id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the flag as text, so callers compare it with "1" or "0" instead of testing a
     * boolean.
     */
    public String getIsmain() {
        return ismain;
    }

    public void setIsmain(String ismain) {
        this.ismain = ismain;
    }
}
