/*
 * Holds one photo-wall entry as private strings: the photo itself, its owner, a like count,
 * remark, creation time and state, plus ResIdLike, active_id and iszan. No field has an
 * initializer, so every getter returns null until set, and the accessors do no validation or
 * conversion.
 */
package com.belrimex.huihang.bean;

public class PhotoWall {
    private String ps_id;//照片ID
    private String ps_userid;//对应用户ID
    private String ps_userresid;
    /**
     * The like count is text, so raising it means parsing, adding and storing a new string, e.g.
     * "4" becomes "5"; compared as strings, "10" sorts before "9".
     */
    private String ps_hit;//点赞人数
    private String ps_photo;//照片
    private String ps_remark;//备注
    private String ps_createtime;//创建时间
    private String ps_state;//状态
    /**
     * This name starts with a capital letter, and setResIdLike assigns it without this. because
     * the parameter differs in case; any mapping of keys to field names must use ResIdLike
     * exactly.
     */
    private String ResIdLike;
    private String active_id;
    private String iszan;

    public String getIszan() {
        return iszan;
    }

    public void setIszan(String iszan) {
        this.iszan = iszan;
    }

    public String getActive_id() {
        return active_id;
    }

    public void setActive_id(String active_id) {
        this.active_id = active_id;
    }

    public String getResIdLike() {
        return ResIdLike;
    }

    public void setResIdLike(String resIdLike) {
        ResIdLike = resIdLike;
    }

    public String getPs_id() {
        return ps_id;
    }
    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }
    public String getPs_userid() {
        return ps_userid;
    }
    public void setPs_userid(String ps_userid) {
        this.ps_userid = ps_userid;
    }
    public String getPs_userresid() {
        return ps_userresid;
    }
    public void setPs_userresid(String ps_userresid) {
        this.ps_userresid = ps_userresid;
    }
    public String getPs_hit() {
        return ps_hit;
    }
    public void setPs_hit(String ps_hit) {
        this.ps_hit = ps_hit;
    }
    public String getPs_photo() {
        return ps_photo;
    }
    public void setPs_photo(String ps_photo) {
        this.ps_photo = ps_photo;
    }
    public String getPs_remark() {
        return ps_remark;
    }
    public void setPs_remark(String ps_remark) {
        this.ps_remark = ps_remark;
    }
    public String getPs_createtime() {
        return ps_createtime;
    }
    public void setPs_createtime(String ps_createtime) {
        this.ps_createtime = ps_createtime;
    }
    public String getPs_state() {
        return ps_state;
    }
    public void setPs_state(String ps_state) {
        this.ps_state = ps_state;
    }
}
