/*
 * Ties one photo record to a seller through three String fields (sellerphoto_id, seller_id,
 * seller_photo). Each has a plain accessor and is null until set.
 */
package com.belrimex.huihang.bean;

public class VenuesPhotosInfo {
	private String sellerphoto_id;
	private String seller_id;
	private String seller_photo;
	public String getSellerphoto_id() {
		return sellerphoto_id;
	}
	public void setSellerphoto_id(String sellerphoto_id) {
		this.sellerphoto_id = sellerphoto_id;
	}
	public String getSeller_id() {
		return seller_id;
	}
	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}
	public String getSeller_photo() {
		return seller_photo;
	}
	public void setSeller_photo(String seller_photo) {
		this.seller_photo = seller_photo;
	}
	
	
}
