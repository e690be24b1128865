/*
 * The upload result that carries the path of the thumbnail.
 */
package com.belrimex.huihang.bean;

/**
 * 上传结果的缩略图路径
 */
public class TupianInfo {
	private String thumb;

	public String getThumb() {
		return thumb;
	}
}
