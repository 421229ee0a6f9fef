/*
 * Holds one team's standing row as Gson fills it from JSON. TeamsAdapter shows teamnameZh as the
 * row text and appends teamimg to its crest URL. Most fields are strings, win and loss are ints,
 * and leagueid and teamname are untyped, so any JSON shape is accepted for those two.
 */
package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ranks {
    @Expose
    private String id;
    /**
     * Typed Object, so Gson keeps whatever JSON value arrives: a number becomes a Double, a string
     * a String, and an object a map, which callers must check before casting.
     */
    @Expose
    private Object leagueid;
    @Expose
    private Object teamname;
    @SerializedName("teamname_zh")
    @Expose
    private String teamnameZh;
    @Expose
    private String ranknum;
    @Expose
    private String direction;
    /**
     * Defaults to 0 when the key is absent; a value Gson cannot read as a number makes the whole
     * parse fail.
     */
    @Expose
    private int win;
    @Expose
    private int loss;
    @Expose
    private String teamid;
    @Expose
    private String teamimg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getLeagueid() {
        return leagueid;
    }

    public void setLeagueid(Object leagueid) {
        this.leagueid = leagueid;
    }

    public Object getTeamname() {
        return teamname;
    }

    public void setTeamname(Object teamname) {
        this.teamname = teamname;
    }

    public String getTeamnameZh() {
        return teamnameZh;
    }

    public void setTeamnameZh(String teamnameZh) {
        this.teamnameZh = teamnameZh;
    }

    public String getRanknum() {
        return ranknum;
    }

    public void setRanknum(String ranknum) {
        this.ranknum = ranknum;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public int getLoss() {
        return loss;
    }

    public void setLoss(int loss) {
        this.loss = loss;
    }

    public String getTeamid() {
        return teamid;
    }

    public void setTeamid(String teamid) {
        this.teamid = teamid;
    }

    public String getTeamimg() {
        return teamimg;
    }

    public void setTeamimg(String teamimg) {
        this.teamimg = teamimg;
    }
}
