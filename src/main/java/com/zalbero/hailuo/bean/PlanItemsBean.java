/*
 * Holds one item made of a share name and code, two more text fields, an sid and an isAdd flag,
 * and sorts items by sid read as an integer.
 */
package com.zalbero.hailuo.bean;

public class PlanItemsBean implements Comparable{
    private String shares_name;
    private String shares_code;
    private String matching;
    private String starLevel;
    private String sid;
    private boolean isAdd;//不在数据库

    public String getShares_name() {
        return shares_name;
    }

    public void setShares_name(String shares_name) {
        this.shares_name = shares_name;
    }

    public String getShares_code() {
        return shares_code;
    }

    public void setShares_code(String shares_code) {
        this.shares_code = shares_code;
    }

    public String getMatching() {
        return matching;
    }

    public void setMatching(String matching) {
        this.matching = matching;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    @Override
    public int compareTo(Object another) {
        // The raw Comparable accepts any Object, so comparing with anything that is not a
        // PlanItemsBean throws ClassCastException.
        PlanItemsBean p= (PlanItemsBean) another;
        // Sorts ascending by numeric sid, so "12" comes before "105", unlike text order. A null or
        // non-integer sid makes parseInt throw NumberFormatException.
        return Integer.parseInt(sid)-Integer.parseInt(p.getSid());
    }
}
