package com.zalbero.hailuo.event;

/**
 * 更新消息状态
 */
public class ReadMessageEvent {
}
