/*
 * Holds one message's id, title, content, creation time and read flag, all as strings.
 */
package com.zalbero.hailuo.bean;

public class MyMessageBean {
    private String messageid;
    private String title;
    private String content;
    // 秒级时间戳
    private String inputtime;
    // 0未读 ；1已读
    private String is_read;

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The value is in seconds, while BaseMethod.getStandardDate2 reads milliseconds, so it must be
     * multiplied by 1000 before formatting; for example, "1500000000" becomes "1500000000000".
     */
    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
