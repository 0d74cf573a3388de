/*
 * Top of the three-level region tree: a province's linkage id and name, with child listing
 * CityModel entries, each of which lists DistrictModel entries in turn.
 */
package com.zalbero.hailuo.bean.adressbean;

import java.util.List;

public class ProvinceModel {
    private String linkageid;
    private String name;
    private List<CityModel> child;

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

    public List<CityModel> getChild() {
        return child;
    }

    public void setChild(List<CityModel> child) {
        this.child = child;
    }
}
