/*
 * Holds one record as a plain mutable bean: twelve text fields and two boolean flags. Each field
 * is read and written through a getter and setter that neither checks nor converts, so null or
 * malformed values pass straight through. OptimizationEvent carries an instance of it alongside a
 * separate plan id.
 */
package com.zalbero.hailuo.bean;

public class HomeBean {
    /**
     * Every value except the two flags is a String, so a caller that needs a number must parse it
     * and handle null or non-numeric text itself.
     */
    private String optimizeNum;
    private String annualized;
    private String srate;
    private String hscore;
    private String risk;
    private String riskL;
    private String flowability;
    private String flowabilityL;
    private String planid;
    private String imgurl;
    /**
     * This is a String rather than a boolean, so callers must compare its text with equals instead
     * of testing a flag.
     */
    private String is_null;
    private String name;
    private boolean isCreate;//是否是创建状态
    private boolean isOptimization;//是否是优化状态

    public String getOptimizeNum() {
        return optimizeNum;
    }

    public void setOptimizeNum(String optimizeNum) {
        this.optimizeNum = optimizeNum;
    }

    public String getAnnualized() {
        return annualized;
    }

    public void setAnnualized(String annualized) {
        this.annualized = annualized;
    }

    public String getSrate() {
        return srate;
    }

    public void setSrate(String srate) {
        this.srate = srate;
    }

    public String getHscore() {
        return hscore;
    }

    public void setHscore(String hscore) {
        this.hscore = hscore;
    }

    public String getRisk() {
        return risk;
    }

    public void setRisk(String risk) {
        this.risk = risk;
    }

    public String getRiskL() {
        return riskL;
    }

    public void setRiskL(String riskL) {
        this.riskL = riskL;
    }

    public String getFlowability() {
        return flowability;
    }

    public void setFlowability(String flowability) {
        this.flowability = flowability;
    }

    public String getFlowabilityL() {
        return flowabilityL;
    }

    public void setFlowabilityL(String flowabilityL) {
        this.flowabilityL = flowabilityL;
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getIs_null() {
        return is_null;
    }

    public void setIs_null(String is_null) {
        this.is_null = is_null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Bean introspection sees this property as create, because the pair is isCreate/setCreate, and
     * not as isCreate.
     */
    public boolean isCreate() {
        return isCreate;
    }

    public void setCreate(boolean create) {
        isCreate = create;
    }

    /**
     * This is likewise exposed as the property optimization.
     */
    public boolean isOptimization() {
        return isOptimization;
    }

    public void setOptimization(boolean optimization) {
        isOptimization = optimization;
    }
}
