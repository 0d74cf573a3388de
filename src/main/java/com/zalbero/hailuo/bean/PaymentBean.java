/*
 * Describes one payment option as a linkageid, a display name and an img address, all strings.
 */
package com.zalbero.hailuo.bean;

public class PaymentBean {
    private String linkageid;
    private String name;
    private String img;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
