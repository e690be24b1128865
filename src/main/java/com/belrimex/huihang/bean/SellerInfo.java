/*
 * Represents a store and what it offers: top-level strings for identity, location, contact and
 * description, plus two lists, one of Seller_cards card entries and one of Seller_cates category
 * entries. Only seller_device has an initializer, so it reads as "" by default while every other
 * getter, including both list getters, returns null until set. Both nested types are non-static
 * inner classes, so each instance needs an enclosing SellerInfo and is created from outside as
 * seller.new Seller_cards(). The list accessors store and return the reference they are given.
 */
package com.belrimex.huihang.bean;

import java.util.ArrayList;

public class SellerInfo {
    private String seller_id;//id
    private String seller_name;
    /**
     * Longitude and latitude are kept as text; distance or map work needs them parsed to numbers
     * first, and a null or empty value fails that parse.
     */
    private String seller_lng;
    private String seller_lat;
    private String seller_remark;
    private String seller_addr;
    private String seller_linkphone;
    /**
     * The only field here given a default, so reading seller_device needs no null check, unlike
     * seller_service beside it.
     */
    private String seller_device = "";
    private String seller_service;
    private ArrayList<Seller_cards> seller_cards;//会员卡
    private ArrayList<Seller_cates> seller_cates;//可用类目

    public ArrayList<Seller_cards> getSeller_cards() {
        return seller_cards;
    }

    public void setSeller_cards(ArrayList<Seller_cards> seller_cards) {
        this.seller_cards = seller_cards;
    }

    public String getSeller_remark() {
        return seller_remark;
    }

    public void setSeller_remark(String seller_remark) {
        this.seller_remark = seller_remark;
    }

    public String getSeller_lng() {
        return seller_lng;
    }

    public void setSeller_lng(String seller_lng) {
        this.seller_lng = seller_lng;
    }

    public String getSeller_lat() {
        return seller_lat;
    }

    public void setSeller_lat(String seller_lat) {
        this.seller_lat = seller_lat;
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

    public String getSeller_linkphone() {
        return seller_linkphone;
    }

    public void setSeller_linkphone(String seller_linkphone) {
        this.seller_linkphone = seller_linkphone;
    }

    public String getSeller_addr() {
        return seller_addr;
    }

    public void setSeller_addr(String seller_addr) {
        this.seller_addr = seller_addr;
    }

    public String getSeller_device() {
        return seller_device;
    }

    public void setSeller_device(String seller_device) {
        this.seller_device = seller_device;
    }

    public String getSeller_service() {
        return seller_service;
    }

    public void setSeller_service(String seller_service) {
        this.seller_service = seller_service;
    }

    public ArrayList<Seller_cates> getSeller_cates() {
        return seller_cates;
    }

    public void setSeller_cates(ArrayList<Seller_cates> seller_cates) {
        this.seller_cates = seller_cates;
    }

    /**
     * Each entry pairs a seller_id with a cate_id and its parent_id; sellercate_id is an
     * identifier distinct from cate_id, and sellercate_state and cate_state are separate fields,
     * so the two states can differ. No method here follows parent_id, so building a category tree
     * from these entries is left to the caller.
     */
    public class Seller_cates{
        private String sellercate_id;//id
        private String seller_id;//商家id
        private String cate_id;//类目id
        private String parent_id;//父类目id
        private String cate_name;//类目名称
        private String class_layer;
        private String sellercate_state;
        private String cate_state;
        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getClass_layer() {
            return class_layer;
        }

        public void setClass_layer(String class_layer) {
            this.class_layer = class_layer;
        }

        public String getSellercate_id() {
            return sellercate_id;
        }
        public void setSellercate_id(String sellercate_id) {
            this.sellercate_id = sellercate_id;
        }
        public String getSeller_id() {
            return seller_id;
        }
        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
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
        public String getSellercate_state() {
            return sellercate_state;
        }

        public void setSellercate_state(String sellercate_state) {
            this.sellercate_state = sellercate_state;
        }

        public String getCate_state() {
            return cate_state;
        }

        public void setCate_state(String cate_state) {
            this.cate_state = cate_state;
        }
    }

    /**
     * Each card has its own id alongside seller_id; card_price and card_marketprice are
     * independent strings, so a discount such as price "80" against market price "100" has to be
     * computed by parsing both.
     */
    public class Seller_cards{
        private String id;//id
        private String seller_id;//商家id
        private String card_name;//卡名称
        private String card_type;//卡类型
        private String card_style;
        private String card_price;//价格
        private String card_marketprice;//市场价

        public String getCard_name() {
            return card_name;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }

        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getSeller_id() {
            return seller_id;
        }
        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }
        public String getCard_type() {
            return card_type;
        }
        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }
        public String getCard_style() {
            return card_style;
        }
        public void setCard_style(String card_style) {
            this.card_style = card_style;
        }
        public String getCard_price() {
            return card_price;
        }
        public void setCard_price(String card_price) {
            this.card_price = card_price;
        }
        public String getCard_marketprice() {
            return card_marketprice;
        }
        public void setCard_marketprice(String card_marketprice) {
            this.card_marketprice = card_marketprice;
        }
    }
}
