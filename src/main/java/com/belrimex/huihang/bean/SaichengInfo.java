/*
 * Describes one scheduled match between two sides, kept as parallel field groups suffixed 1 and 2
 * for id, name and photo, along with race, group, match number, start time and result. All fields
 * are package-private strings with initializers, so getters return null only if a setter passes
 * null in. Classes in the same package can also read and write the fields directly, bypassing the
 * accessors.
 */
package com.belrimex.huihang.bean;

public class SaichengInfo {
    String plan_id = "";//赛程id
    String plan_raceid = "";//赛事id
    String plan_racetype = "";//组别
    String plan_number = "";//第几场
    String plan_bstime = "";//开始时间
    String plan_joinid1 = "";//甲方id
    String plan_joinname1 = "";//甲方name
    String plan_joinphoto1 = "";//甲方照片
    /**
     * Side 2's name is declared before its id, the reverse of side 1; field order has no effect on
     * the accessors, which work by name.
     */
    String plan_joinname2 = "";//乙方name
    String plan_joinid2 = "";//乙方id
    String plan_joinphoto2 = "";//乙方照片
    /**
     * plan_result starts as "vs" rather than empty, so a match with no result set still yields a
     * displayable value; once a setter replaces it, nothing in this class restores the
     * placeholder.
     */
    String plan_result = "vs";


    public String getPlan_result() {
        return plan_result;
    }

    public void setPlan_result(String plan_result) {
        this.plan_result = plan_result;
    }

    public String getPlan_joinphoto2() {
        return plan_joinphoto2;
    }

    public void setPlan_joinphoto2(String plan_joinphoto2) {
        this.plan_joinphoto2 = plan_joinphoto2;
    }

    public String getPlan_joinphoto1() {
        return plan_joinphoto1;
    }

    public void setPlan_joinphoto1(String plan_joinphoto1) {
        this.plan_joinphoto1 = plan_joinphoto1;
    }

    public String getPlan_id() {
        return plan_id;
    }
    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }
    public String getPlan_raceid() {
        return plan_raceid;
    }
    public void setPlan_raceid(String plan_raceid) {
        this.plan_raceid = plan_raceid;
    }
    public String getPlan_racetype() {
        return plan_racetype;
    }
    public void setPlan_racetype(String plan_racetype) {
        this.plan_racetype = plan_racetype;
    }
    public String getPlan_number() {
        return plan_number;
    }
    public void setPlan_number(String plan_number) {
        this.plan_number = plan_number;
    }
    public String getPlan_bstime() {
        return plan_bstime;
    }
    public void setPlan_bstime(String plan_bstime) {
        this.plan_bstime = plan_bstime;
    }
    public String getPlan_joinid1() {
        return plan_joinid1;
    }
    public void setPlan_joinid1(String plan_joinid1) {
        this.plan_joinid1 = plan_joinid1;
    }
    public String getPlan_joinname1() {
        return plan_joinname1;
    }
    public void setPlan_joinname1(String plan_joinname1) {
        this.plan_joinname1 = plan_joinname1;
    }
    public String getPlan_joinname2() {
        return plan_joinname2;
    }
    public void setPlan_joinname2(String plan_joinname2) {
        this.plan_joinname2 = plan_joinname2;
    }
    public String getPlan_joinid2() {
        return plan_joinid2;
    }
    public void setPlan_joinid2(String plan_joinid2) {
        this.plan_joinid2 = plan_joinid2;
    }
}
