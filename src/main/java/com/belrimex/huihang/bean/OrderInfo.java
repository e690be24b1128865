/*
 * Models an order together with its line items: the outer object carries store, schedule, payment
 * and status values as strings, and the orderdetails list holds Orderdetails entries for the
 * individual items. No field has an initializer, so each getter returns null until its setter or a
 * deserializer fills it, and orderdetails in particular may be null rather than empty. The
 * accessors store and return references as given, so the list returned by getOrderdetails is the
 * same object this instance holds and changes to it show through this order.
 */
package com.belrimex.huihang.bean;

import java.util.ArrayList;

/**
 订单基本信息
 */

public class OrderInfo{
 private String order_id ;//订单ID
 private String seller_id ;//商户ID
 private String seller_name ;//商户名称
 private String seller_addr ;//商户地址
 private String order_date ;//预约日期
 private String order_week ;//预约周
 private String order_createtime ;//创建时间
 private String order_endtime ;//截止时间
 /**
  * The three amount fields are Strings with no relation enforced between them: setting
  * order_needpay does not recompute order_realpay, and a caller comparing or summing them must
  * check each one for null and parse it first.
  */
 private String order_needpay ;//需支付
 private String order_feepay ;//手续费
 private String order_realpay ;//实际支付
 /**
  * order_type, order_isvip, order_state and order_paytype are raw strings; the class defines no
  * allowed values, so code that branches on them compares text.
  */
 private String order_type ;//订单类型
 private String order_isvip ;//是不是vip订单
 private String order_state ;//订单状态
 private String cate_id ;//类目ID
 private String cate_name ;//类目名称
 private String order_paytype ;//支付方式
 /**
  * parent_id is read and written only through its own accessor pair, and nothing in this class
  * ties it to cate_id.
  */
 private String parent_id;
 /**
  * Null until setOrderdetails runs, so iteration needs a null check first.
  */
 private ArrayList<Orderdetails> orderdetails;

 public String getParent_id() {
  return parent_id;
 }

 public void setParent_id(String parent_id) {
  this.parent_id = parent_id;
 }

 public String getOrder_id() {
  return order_id;
 }
 public void setOrder_id(String order_id) {
  this.order_id = order_id;
 }
 public String getSeller_id() {
  return seller_id;
 }
 public void setSeller_id(String seller_id) {
  this.seller_id = seller_id;
 }

 public String getSeller_name() {
  return seller_name;
 }

 public void setSeller_name(String seller_name) {
  this.seller_name = seller_name;
 }

 public String getSeller_addr() {
  return seller_addr;
 }

 public void setSeller_addr(String seller_addr) {
  this.seller_addr = seller_addr;
 }

 public String getOrder_date() {
  return order_date;
 }
 public void setOrder_date(String order_date) {
  this.order_date = order_date;
 }
 public String getOrder_week() {
  return order_week;
 }
 public void setOrder_week(String order_week) {
  this.order_week = order_week;
 }
 public String getOrder_createtime() {
  return order_createtime;
 }
 public void setOrder_createtime(String order_createtime) {
  this.order_createtime = order_createtime;
 }
 public String getOrder_endtime() {
  return order_endtime;
 }
 public void setOrder_endtime(String order_endtime) {
  this.order_endtime = order_endtime;
 }
 public String getOrder_needpay() {
  return order_needpay;
 }
 public void setOrder_needpay(String order_needpay) {
  this.order_needpay = order_needpay;
 }
 public String getOrder_feepay() {
  return order_feepay;
 }
 public void setOrder_feepay(String order_feepay) {
  this.order_feepay = order_feepay;
 }
 public String getOrder_realpay() {
  return order_realpay;
 }
 public void setOrder_realpay(String order_realpay) {
  this.order_realpay = order_realpay;
 }
 public String getOrder_type() {
  return order_type;
 }
 public void setOrder_type(String order_type) {
  this.order_type = order_type;
 }
 public String getOrder_isvip() {
  return order_isvip;
 }
 public void setOrder_isvip(String order_isvip) {
  this.order_isvip = order_isvip;
 }
 public String getOrder_state() {
  return order_state;
 }
 public void setOrder_state(String order_state) {
  this.order_state = order_state;
 }
 public String getCate_id() {
  return cate_id;
 }
 public void setCate_id(String cate_id) {
  this.cate_id = cate_id;
 }

 public String getCate_name() {
  return cate_name;
 }
 public void setCate_name(String cate_name) {
  this.cate_name = cate_name;
 }

 public String getOrder_paytype() {
  return order_paytype;
 }

 public void setOrder_paytype(String order_paytype) {
  this.order_paytype = order_paytype;
 }

 public ArrayList<Orderdetails> getOrderdetails() {
  return orderdetails;
 }

 public void setOrderdetails(ArrayList<Orderdetails> orderdetails) {
  this.orderdetails = orderdetails;
 }

 /**
  * A non-static inner class, so each instance belongs to an enclosing OrderInfo; code outside this
  * class creates one with order.new Orderdetails(), not new Orderdetails(). Its order_id is stored
  * apart from the outer order_id, and nothing forces the two to match.
  */
 public class Orderdetails{
  private String order_id;//订单ID
  private String order_courseid;//课程ID
  /**
   * Quantity, unit price and total are independent strings: with order_num "2" and order_price
   * "15", order_totleprice stays whatever was set and is never derived as 30 here.
   */
  private String order_num;//数量
  private String order_price;//单价
  private String order_totleprice;//总价
  private String order_ydtype;
  private String order_ckcode;
  private String order_detailstate;
  private String course_begintime;//课程开始日期
  private String course_endtime;//课程截至日期
  private String space_id;//场地id
  private String space_name;//场地名称

  public String getOrder_ckcode() {
   return order_ckcode;
  }

  public void setOrder_ckcode(String order_ckcode) {
   this.order_ckcode = order_ckcode;
  }

  public String getOrder_detailstate() {
   return order_detailstate;
  }

  public void setOrder_detailstate(String order_detailstate) {
   this.order_detailstate = order_detailstate;
  }

  public String getOrder_id() {
   return order_id;
  }

  public void setOrder_id(String order_id) {
   this.order_id = order_id;
  }

  public String getOrder_courseid() {
   return order_courseid;
  }

  public void setOrder_courseid(String order_courseid) {
   this.order_courseid = order_courseid;
  }

  public String getOrder_num() {
   return order_num;
  }

  public void setOrder_num(String order_num) {
   this.order_num = order_num;
  }

  public String getOrder_price() {
   return order_price;
  }

  public void setOrder_price(String order_price) {
   this.order_price = order_price;
  }

  public String getOrder_totleprice() {
   return order_totleprice;
  }

  public void setOrder_totleprice(String order_totleprice) {
   this.order_totleprice = order_totleprice;
  }

  public String getOrder_ydtype() {
   return order_ydtype;
  }

  public void setOrder_ydtype(String order_ydtype) {
   this.order_ydtype = order_ydtype;
  }

  public String getCourse_begintime() {
   return course_begintime;
  }

  public void setCourse_begintime(String course_begintime) {
   this.course_begintime = course_begintime;
  }

  public String getCourse_endtime() {
   return course_endtime;
  }

  public void setCourse_endtime(String course_endtime) {
   this.course_endtime = course_endtime;
  }

  public String getSpace_id() {
   return space_id;
  }

  public void setSpace_id(String space_id) {
   this.space_id = space_id;
  }

  public String getSpace_name() {
   return space_name;
  }

  public void setSpace_name(String space_name) {
   this.space_name = space_name;
  }
 }

}
