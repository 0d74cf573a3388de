package com.zalbero.hailuo.event;

/**
 * 重新加载推送条目
 */
public class MyEvent {
}
