/*
 * The result of an upload: path is the relative path of the stored file.
 */
package com.belrimex.huihang.bean;

/**
 * 上传结果，path为相对路径
 */
public class IDInfo {
	private String path;

	public String getPath() {
		return path;
	}
}
