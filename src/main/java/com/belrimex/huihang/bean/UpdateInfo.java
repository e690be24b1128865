/*
 * Holds update details: a version name and code, a download URL, release text and a force flag. It
 * builds itself from a Gson JsonObject through getFromJsonObject.
 */
package com.belrimex.huihang.bean;

import com.belrimex.util.JsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class UpdateInfo {
	String verName;
	/**
	 * Stays 0 when no value gets read, for example when reading apkUrl in getFromJsonObject throws
	 * first.
	 */
	int lastVerCode=0;
	String apkUrl;
	String updateContent;
	String force;
	
	public String getForce() {
		return force;
	}
	public void setForce(String force) {
		this.force = force;
	}
	public String getVerName() {
		return verName;
	}
	public void setVerName(String verName) {
		this.verName = verName;
	}
	public int getLastVerCode() {
		return lastVerCode;
	}
	public void setLastVerCode(int lastVerCode) {
		this.lastVerCode = lastVerCode;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	public String getUpdateContent() {
		return updateContent;
	}
	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}
	
	/**
	 * Returns null only for a null jobj; otherwise an instance always comes back. Keys are read in
	 * the order written, and a throw in any read jumps to a catch that skips the rest. Fields
	 * after the failing key keep their defaults: null, or 0 for lastVerCode.
	 */
	public static UpdateInfo getFromJsonObject(JsonObject jobj){
		UpdateInfo info=null;
		if (jobj!=null) {
			info = new UpdateInfo();
			try {
				info.setApkUrl(JsonUtils.getJsonString(jobj.get("apkUrl")));
				info.setLastVerCode(JsonUtils.getJsonInt(jobj.get("lastVerCode")));
				info.setUpdateContent(JsonUtils.getJsonString(jobj.get("updateContent")));
				info.setVerName(JsonUtils.getJsonString(jobj.get("verName")));
				info.setForce(JsonUtils.getJsonString(jobj.get("force")));
			} catch (JsonParseException e) {
				// keep the fields read so far
			} catch(Exception e){
				// keep the fields read so far
			}
		}
		return info;
	}
}
