/*
 * Holds one appointment record as plain string fields, each starting as the empty string, so a
 * getter returns "" rather than null until a setter or deserializer assigns another value. Every
 * field carries Gson's @Expose, so a Gson instance set to skip unannotated fields still reads and
 * writes all of them. The getters and setters only pass values through.
 */
package com.belrimex.huihang.bean;

import com.google.gson.annotations.Expose;

public class MyAppointmentinfo {
    @Expose
    String order_id = "";//订单号
    @Expose
    String order_sellerid = "";//门店id
    @Expose
    String order_cateid = "";//类目id
    @Expose
    String order_userid = "";//学员id
    @Expose
    String order_date = "";//预约时间
    /**
     * order_needpay is a String like the rest, so any amount it holds must be parsed by the caller
     * before arithmetic, and the empty default must be handled first because parsing "" as a
     * number throws.
     */
    @Expose
    String order_needpay = "";
    @Expose
    String order_createtime = "";//预约下单时间
    @Expose
    String order_state = "";//订单状态
    /**
     * seller_name, seller_mainphoto and cate_name hold display values that pair with
     * order_sellerid and order_cateid; the class does not check that a name matches its id.
     */
    @Expose
    String seller_name = "";
    @Expose
    String seller_mainphoto = "";
    @Expose
    String cate_name = "";

    public String getOrder_id() {
        return order_id;
    }
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
    public String getOrder_sellerid() {
        return order_sellerid;
    }
    public void setOrder_sellerid(String order_sellerid) {
        this.order_sellerid = order_sellerid;
    }
    public String getOrder_cateid() {
        return order_cateid;
    }
    public void setOrder_cateid(String order_cateid) {
        this.order_cateid = order_cateid;
    }
    public String getOrder_userid() {
        return order_userid;
    }
    public void setOrder_userid(String order_userid) {
        this.order_userid = order_userid;
    }
    public String getOrder_date() {
        return order_date;
    }
    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }
    public String getOrder_needpay() {
        return order_needpay;
    }
    public void setOrder_needpay(String order_needpay) {
        this.order_needpay = order_needpay;
    }
    public String getOrder_createtime() {
        return order_createtime;
    }
    public void setOrder_createtime(String order_createtime) {
        this.order_createtime = order_createtime;
    }
    public String getOrder_state() {
        return order_state;
    }
    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }
    public String getSeller_name() {
        return seller_name;
    }
    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }
    public String getSeller_mainphoto() {
        return seller_mainphoto;
    }
    public void setSeller_mainphoto(String seller_mainphoto) {
        this.seller_mainphoto = seller_mainphoto;
    }
    public String getCate_name() {
        return cate_name;
    }
    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }
}
