/*
 * Holds one image address, matching the shape of each entry in MyExchangeBean's imgs text.
 */
package com.zalbero.hailuo.bean;

public class ImageBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
