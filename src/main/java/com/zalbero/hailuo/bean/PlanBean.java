/*
 * Holds a plan's id and name, plus a local selected flag that starts false in each new instance
 * and is changed only through setSelected.
 */
package com.zalbero.hailuo.bean;

public class PlanBean {
    private String planid;
    private String name;
    private boolean selected;//是否选中，不在数据库

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
