/*
 * Holds one leaderboard row for a race: the race and its type, the club, the user and that user's
 * score, all as package-private strings that start empty, so getters return "" rather than null
 * until set.
 */
package com.belrimex.huihang.bean;

public class SheShoubang {
    String score_id = "";//排名id
    String score_raceid = "";//赛事id
    String score_racetype = "";//赛事类型
    String score_clubid = "";//俱乐部id
    String score_clubname = "";//俱乐部名称
    String score_userid = "";//user_id
    String score_username = "";//user_name
    /**
     * The score is text, so ranking rows by it needs a numeric parse: compared as strings,
     * "10".compareTo("9") is negative and 10 would sort below 9.
     */
    String score_value = "";//user_score

    public String getScore_id() {
        return score_id;
    }

    public void setScore_id(String score_id) {
        this.score_id = score_id;
    }

    public String getScore_raceid() {
        return score_raceid;
    }

    public void setScore_raceid(String score_raceid) {
        this.score_raceid = score_raceid;
    }

    public String getScore_racetype() {
        return score_racetype;
    }

    public void setScore_racetype(String score_racetype) {
        this.score_racetype = score_racetype;
    }

    public String getScore_clubid() {
        return score_clubid;
    }

    public void setScore_clubid(String score_clubid) {
        this.score_clubid = score_clubid;
    }

    public String getScore_clubname() {
        return score_clubname;
    }

    public void setScore_clubname(String score_clubname) {
        this.score_clubname = score_clubname;
    }

    public String getScore_userid() {
        return score_userid;
    }

    public void setScore_userid(String score_userid) {
        this.score_userid = score_userid;
    }

    public String getScore_username() {
        return score_username;
    }

    public void setScore_username(String score_username) {
        this.score_username = score_username;
    }

    public String getScore_value() {
        return score_value;
    }

    public void setScore_value(String score_value) {
        this.score_value = score_value;
    }
}
