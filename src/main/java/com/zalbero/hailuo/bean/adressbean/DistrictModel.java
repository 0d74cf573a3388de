/*
 * Leaf of the region tree under CityModel, holding only a linkage id and a name, with no child
 * list.
 */
package com.zalbero.hailuo.bean.adressbean;

public class DistrictModel {
    private String linkageid;
    private String name;

    public String getLinkageid() {
        return linkageid;
    }

    public void setLinkageid(String linkageid) {
        this.linkageid = linkageid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
