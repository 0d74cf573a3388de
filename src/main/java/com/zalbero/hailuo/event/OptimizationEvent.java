/*
 * Carries a plan id together with a HomeBean. Both are set in the constructor and can be replaced
 * through setters, and the id is stored separately rather than read from the bean.
 */
package com.zalbero.hailuo.event;

import com.zalbero.hailuo.bean.HomeBean;

public class OptimizationEvent {
    private String planid;
    private HomeBean bean;


    public OptimizationEvent(String planid,HomeBean bean) {
        this.planid = planid;
        this.bean = bean;
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public HomeBean getBean() {
        return bean;
    }

    public void setBean(HomeBean bean) {
        this.bean = bean;
    }
}
