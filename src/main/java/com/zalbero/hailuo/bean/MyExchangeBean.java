/*
 * Holds one goods entry: gid, thumb, good_name, integral, explain text, and its image list kept as
 * raw JSON text that callers must parse into ImageBean-shaped items themselves.
 */
package com.zalbero.hailuo.bean;

public class MyExchangeBean {
    private String gid;
    private String thumb;
    private String good_name;
    private String integral;
    private String explain;
    // 图片JSON数组的文本 [{"url":...}]
    private String imgs;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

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

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    /**
     * Returns the unparsed text; nothing here checks it, so a malformed or null value reaches the
     * parser unchanged.
     */
    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
