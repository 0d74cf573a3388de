package com.zalbero.hailuo.event;

/**
 * 展示 系统通知
 */
public class SystemMessageEvent {
}
