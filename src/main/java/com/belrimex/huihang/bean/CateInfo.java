/*
 * Carries one record of string fields through plain getter and setter pairs and implements
 * Serializable, so an instance can be written and read back whole by Java object serialization.
 */
package com.belrimex.huihang.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's members; adding,
 * removing or renaming a field changes it, and data serialized before the change then fails to
 * load with InvalidClassException.
 */
public class CateInfo implements Serializable{
	private String cate_id;
	private String channel_id;
	private String cate_name;
	private String cate_photo;
	private String cate_createtime;
	private String parent_id;
	private String class_list;
	private String class_layer;
	/**
	 * Held as text, so ordering records by this value with String comparison puts "10" before "9";
	 * parse it to a number to get numeric order.
	 */
	private String sort_id;
	private String cate_state;
	public String getCate_id() {
		return cate_id;
	}
	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}
	public String getChannel_id() {
		return channel_id;
	}
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	public String getCate_name() {
		return cate_name;
	}
	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}
	public String getCate_photo() {
		return cate_photo;
	}
	public void setCate_photo(String cate_photo) {
		this.cate_photo = cate_photo;
	}
	
	public String getCate_createtime() {
		return cate_createtime;
	}
	public void setCate_createtime(String cate_createtime) {
		this.cate_createtime = cate_createtime;
	}
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public String getClass_list() {
		return class_list;
	}
	public void setClass_list(String class_list) {
		this.class_list = class_list;
	}
	public String getClass_layer() {
		return class_layer;
	}
	public void setClass_layer(String class_layer) {
		this.class_layer = class_layer;
	}
	public String getSort_id() {
		return sort_id;
	}
	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}
	public String getCate_state() {
		return cate_state;
	}
	public void setCate_state(String cate_state) {
		this.cate_state = cate_state;
	}
	
}
