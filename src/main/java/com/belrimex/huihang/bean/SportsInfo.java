/*
 * Models a category with its id, name and layer, plus a list of sub-category records held as
 * CateInfo_s objects. Every value is a String that the plain accessors store and return as-is,
 * with no parsing or checks. CateInfo_s is a non-static inner class, so each sub-category is tied
 * to one enclosing SportsInfo. Its equals and hashCode both start from that enclosing object, then
 * look at cate_id and cate_name.
 */
package com.belrimex.huihang.bean;

import java.util.ArrayList;

public class SportsInfo {
	
	private String cate_id;
	private String cate_name;
	private String class_layer;
	
	/**
	 * Null until setCatelist runs. The getter and setter pass the same list reference, so edits
	 * made through either side show up here.
	 */
	private ArrayList<CateInfo_s> catelist;
	
	
	
	/**
	 * As an inner class, an instance can only be made through an enclosing SportsInfo, as in
	 * outer.new CateInfo_s().
	 */
	public class CateInfo_s {
		
		private String cate_id;
		private String channel_id;
		private String cate_name;
		private String cate_photo;
		private String cate_createtime;
		private String parent_id;
		private String class_list;
		private String class_layer;
		private String sort_id;
		private String cate_state;
		private String cate_isall;
		private String cate_ishalf;
		private String cate_isone;
		
		

		/**
		 * Mixes the enclosing object's hash with cate_id and cate_name using the multiply-by-31
		 * chain, with null counting as 0. All other fields are left out, so two entries that
		 * differ only in, say, sort_id or cate_photo hash the same.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result
					+ ((cate_id == null) ? 0 : cate_id.hashCode());
			result = prime * result
					+ ((cate_name == null) ? 0 : cate_name.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			CateInfo_s other = (CateInfo_s) obj;
			// SportsInfo does not override equals, so this is an identity check. Two
			// sub-categories with the same cate_id and cate_name are still unequal when they sit
			// under different SportsInfo objects.
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			// Null-safe field check: both null counts as a match, one null does not.
			if (cate_id == null) {
				if (other.cate_id != null)
					return false;
			} else if (!cate_id.equals(other.cate_id))
				return false;
			if (cate_name == null) {
				if (other.cate_name != null)
					return false;
			} else if (!cate_name.equals(other.cate_name))
				return false;
			return true;
		}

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

		public String getCate_isall() {
			return cate_isall;
		}

		public void setCate_isall(String cate_isall) {
			this.cate_isall = cate_isall;
		}

		public String getCate_ishalf() {
			return cate_ishalf;
		}

		public void setCate_ishalf(String cate_ishalf) {
			this.cate_ishalf = cate_ishalf;
		}

		public String getCate_isone() {
			return cate_isone;
		}

		public void setCate_isone(String cate_isone) {
			this.cate_isone = cate_isone;
		}

		private SportsInfo getOuterType() {
			return SportsInfo.this;
		}
		
		
		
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



	public String getClass_layer() {
		return class_layer;
	}



	public void setClass_layer(String class_layer) {
		this.class_layer = class_layer;
	}



	public ArrayList<CateInfo_s> getCatelist() {
		return catelist;
	}



	public void setCatelist(ArrayList<CateInfo_s> catelist) {
		this.catelist = catelist;
	}
	
	
	
	
}
