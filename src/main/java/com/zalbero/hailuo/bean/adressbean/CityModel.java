/*
 * One city node in the region tree: its linkage id and name, with child listing its DistrictModel
 * entries. child may be null, so check it before iterating.
 */
package com.zalbero.hailuo.bean.adressbean;

import java.util.List;

public class CityModel {
    private String linkageid;
    private String name;
    private List<DistrictModel> child;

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

    public List<DistrictModel> getChild() {
        return child;
    }

    public void setChild(List<DistrictModel> child) {
        this.child = child;
    }
}
