/*
 * Pairs a share's sid with an is_collect value, both set once in the constructor, with no setters.
 */
package com.zalbero.hailuo.event;

/**
 * 收藏、取消收藏事件
 */
public class CollectEvent {
    private String sid;
    private String is_collect;

    public CollectEvent(String sid, String is_collect) {
        this.sid = sid;
        this.is_collect = is_collect;
    }

    public String getSid() {
        return sid;
    }

    public String getIs_collect() {
        return is_collect;
    }
}
