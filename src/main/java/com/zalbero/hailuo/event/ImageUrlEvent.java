/*
 * Carries a single String of image URLs, set in the constructor and only read afterwards.
 */
package com.zalbero.hailuo.event;

/**
 * 图片Url
 */
public class ImageUrlEvent {
    private String urlList;

    public ImageUrlEvent(String urlList) {
        this.urlList = urlList;
    }

    public String getUrlList() {
        return urlList;
    }
}
