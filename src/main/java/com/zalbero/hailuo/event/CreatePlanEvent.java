/*
 * Immutable event that wraps the raw plan JSON text; whoever receives it parses the text.
 */
package com.zalbero.hailuo.event;

/**
 * 创建方案事件，bean 为接口返回的方案 JSON 文本（rst）
 */
public class CreatePlanEvent {
    private String bean;

    public CreatePlanEvent(String bean) {
        this.bean = bean;
    }

    public String getBean() {
        return bean;
    }
}
