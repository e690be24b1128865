/*
 * Holds one race photo entry as seven string fields, each starting as "" so unset values read as
 * empty text. The thumbnail path and the original path are two independent strings, and nothing
 * here derives one from the other.
 */
package com.belrimex.huihang.bean;

public class BiSaiPhotoDital {
	/**
	 * id and pv_id are separate fields, and no relation between them is enforced.
	 */
	String id = "";
	String pv_id = "";
	String race_id = "";
	String pv_thumbpath = "";//缩略图路径
	String pv_originalpath = "";//原图路径
	String pv_remark = "";
	String pv_add_time = "";
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPv_id() {
		return pv_id;
	}
	public void setPv_id(String pv_id) {
		this.pv_id = pv_id;
	}
	public String getRace_id() {
		return race_id;
	}
	public void setRace_id(String race_id) {
		this.race_id = race_id;
	}
	public String getPv_thumbpath() {
		return pv_thumbpath;
	}
	public void setPv_thumbpath(String pv_thumbpath) {
		this.pv_thumbpath = pv_thumbpath;
	}
	public String getPv_originalpath() {
		return pv_originalpath;
	}
	public void setPv_originalpath(String pv_originalpath) {
		this.pv_originalpath = pv_originalpath;
	}
	public String getPv_remark() {
		return pv_remark;
	}
	public void setPv_remark(String pv_remark) {
		this.pv_remark = pv_remark;
	}
	public String getPv_add_time() {
		return pv_add_time;
	}
	public void setPv_add_time(String pv_add_time) {
		this.pv_add_time = pv_add_time;
	}
	
}
