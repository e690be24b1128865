/*
 * Carries one user's details: personal and identity values, several flag strings, and a list of
 * clublist entries describing clubs. Every string field starts as "" and the list starts as an
 * empty ArrayList, so a fresh instance returns no nulls until a setter passes one in. The getters
 * return stored references, so code that adds to getClublist() changes this object's own list.
 */
package com.belrimex.huihang.bean;

import java.util.ArrayList;
import java.util.List;

public class ShiFouWanshan {
    /**
     * isuserbm, user_issmrz and race_isuse are stored as strings without parsing; the class fixes
     * no set of values, so code that branches on them compares text.
     */
    String isuserbm = "";
    String user_id = "";
    String user_truename = "";
    String user_photo = "";
    String user_sex = "";
    /**
     * Age and height are text as well, so comparing or validating them means parsing first, and
     * parsing the empty default throws; checking for "" before conversion avoids that.
     */
    String user_age = "";
    String user_height = "";
    String user_identitycard = "";
    String user_identityphoto = "";
    String user_issmrz = "";
    String race_isuse = "";
    /**
     * The field and the element type share the name clublist; Java keeps field and type names in
     * separate namespaces, so List<clublist> resolves to the inner class below. Because of the
     * empty initializer, iteration works without a null check until setClublist(null) is called.
     */
    List<clublist> clublist = new ArrayList<>();


    public String getRace_isuse() {
        return race_isuse;
    }

    public void setRace_isuse(String race_isuse) {
        this.race_isuse = race_isuse;
    }

    public String getIsuserbm() {
        return isuserbm;
    }
    public void setIsuserbm(String isuserbm) {
        this.isuserbm = isuserbm;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getUser_truename() {
        return user_truename;
    }
    public void setUser_truename(String user_truename) {
        this.user_truename = user_truename;
    }
    public String getUser_photo() {
        return user_photo;
    }
    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }
    public String getUser_sex() {
        return user_sex;
    }
    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }
    public String getUser_age() {
        return user_age;
    }
    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }
    public String getUser_height() {
        return user_height;
    }
    public void setUser_height(String user_height) {
        this.user_height = user_height;
    }
    public String getUser_identitycard() {
        return user_identitycard;
    }
    public void setUser_identitycard(String user_identitycard) {
        this.user_identitycard = user_identitycard;
    }
    public String getUser_identityphoto() {
        return user_identityphoto;
    }
    public void setUser_identityphoto(String user_identityphoto) {
        this.user_identityphoto = user_identityphoto;
    }
    public String getUser_issmrz() {
        return user_issmrz;
    }
    public void setUser_issmrz(String user_issmrz) {
        this.user_issmrz = user_issmrz;
    }
    public List<clublist> getClublist() {
        return clublist;
    }
    /**
     * Replaces the list reference instead of copying into the existing list, so a list obtained
     * earlier from getClublist no longer reflects this object afterward.
     */
    public void setClublist(List<clublist> clublist) {
        this.clublist = clublist;
    }

    /**
     * A non-static inner class: each entry is bound to an enclosing ShiFouWanshan and is created
     * from outside with outer.new clublist(). Its fields are package-private strings that start
     * empty, so an entry's getters yield null only after a setter assigns it.
     */
    public class clublist {
        /**
         * ClubNameLike is capitalized unlike the others, and setClubNameLike assigns it without
         * this. because the parameter differs in case; any mapping keyed on field names must use
         * that exact spelling.
         */
        String ClubNameLike = "";
        String club_id = "";
        String club_name = "";
        String club_photo = "";
        String club_userid = "";
        String club_userresid = "";
        /**
         * club_upnum and club_nownum are independent strings; any comparison between them, such as
         * finding the gap of 2 between "30" and "28", needs both parsed to numbers, and nothing
         * here keeps one at or below the other.
         */
        String club_upnum = "";
        String club_nownum = "";
        String cate_id = "";
        String cate_name = "";
        String club_wxhm = "";
        String club_remark = "";
        String club_cityid = "";
        String club_cityname = "";
        String club_createtime = "";
        String club_state = "";

        public String getClubNameLike() {
            return ClubNameLike;
        }

        public void setClubNameLike(String clubNameLike) {
            ClubNameLike = clubNameLike;
        }

        public String getClub_id() {
            return club_id;
        }

        public void setClub_id(String club_id) {
            this.club_id = club_id;
        }

        public String getClub_name() {
            return club_name;
        }

        public void setClub_name(String club_name) {
            this.club_name = club_name;
        }

        public String getClub_photo() {
            return club_photo;
        }
        public void setClub_photo(String club_photo) {
            this.club_photo = club_photo;
        }
        public String getClub_userid() {
            return club_userid;
        }
        public void setClub_userid(String club_userid) {
            this.club_userid = club_userid;
        }
        public String getClub_userresid() {
            return club_userresid;
        }
        public void setClub_userresid(String club_userresid) {
            this.club_userresid = club_userresid;
        }
        public String getClub_upnum() {
            return club_upnum;
        }
        public void setClub_upnum(String club_upnum) {
            this.club_upnum = club_upnum;
        }
        public String getClub_nownum() {
            return club_nownum;
        }
        public void setClub_nownum(String club_nownum) {
            this.club_nownum = club_nownum;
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
        public String getClub_wxhm() {
            return club_wxhm;
        }
        public void setClub_wxhm(String club_wxhm) {
            this.club_wxhm = club_wxhm;
        }
        public String getClub_remark() {
            return club_remark;
        }
        public void setClub_remark(String club_remark) {
            this.club_remark = club_remark;
        }
        public String getClub_cityid() {
            return club_cityid;
        }
        public void setClub_cityid(String club_cityid) {
            this.club_cityid = club_cityid;
        }
        public String getClub_cityname() {
            return club_cityname;
        }
        public void setClub_cityname(String club_cityname) {
            this.club_cityname = club_cityname;
        }
        public String getClub_createtime() {
            return club_createtime;
        }
        public void setClub_createtime(String club_createtime) {
            this.club_createtime = club_createtime;
        }
        public String getClub_state() {
            return club_state;
        }
        public void setClub_state(String club_state) {
            this.club_state = club_state;
        }
    }
}
