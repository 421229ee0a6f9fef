/*
 * Holds one match's betting entry as strings that Gson fills from JSON, covering team and league
 * ids and names, the match date, two fields named HO and AO, and three odds strings. Fields
 * without @SerializedName bind to JSON keys spelled exactly like the field; the odds fields map
 * snake_case keys onto camelCase names.
 */
package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bet {
    @Expose
    private String id;
    @Expose
    private String matchid;
    @Expose
    private String bid;
    /**
     * Gson matches names case-sensitively, so these bind only to the keys HO and AO in capitals,
     * and the accessors keep the same spelling as getHO and setHO.
     */
    @Expose
    private String HO;
    @Expose
    private String AO;
    @Expose
    private String hometeamid;
    @Expose
    private String awayteamid;
    @Expose
    private String hometeamname;
    @Expose
    private String awayteamname;
    @Expose
    private String leaguename;
    @Expose
    private String leagueid;
    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    @Expose
    private String matchdate;
    /**
     * The key odds_en fills oddsEn, and odds_zh and odds_zht fill the two fields below, so
     * renaming a field leaves its JSON key unchanged.
     */
    @SerializedName("odds_en")
    @Expose
    private String oddsEn;
    @SerializedName("odds_zh")
    @Expose
    private String oddsZh;
    @SerializedName("odds_zht")
    @Expose
    private String oddsZht;

    /**
     * Accessors store and return values with no checks, so null passes through.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMatchid() {
        return matchid;
    }

    public void setMatchid(String matchid) {
        this.matchid = matchid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getHO() {
        return HO;
    }

    public void setHO(String HO) {
        this.HO = HO;
    }

    public String getAO() {
        return AO;
    }

    public void setAO(String AO) {
        this.AO = AO;
    }

    public String getHometeamid() {
        return hometeamid;
    }

    public void setHometeamid(String hometeamid) {
        this.hometeamid = hometeamid;
    }

    public String getAwayteamid() {
        return awayteamid;
    }

    public void setAwayteamid(String awayteamid) {
        this.awayteamid = awayteamid;
    }

    public String getHometeamname() {
        return hometeamname;
    }

    public void setHometeamname(String hometeamname) {
        this.hometeamname = hometeamname;
    }

    public String getAwayteamname() {
        return awayteamname;
    }

    public void setAwayteamname(String awayteamname) {
        this.awayteamname = awayteamname;
    }

    public String getLeaguename() {
        return leaguename;
    }

    public void setLeaguename(String leaguename) {
        this.leaguename = leaguename;
    }

    public String getLeagueid() {
        return leagueid;
    }

    public void setLeagueid(String leagueid) {
        this.leagueid = leagueid;
    }

    public String getMatchdate() {
        return matchdate;
    }

    public void setMatchdate(String matchdate) {
        this.matchdate = matchdate;
    }

    public String getOddsEn() {
        return oddsEn;
    }

    public void setOddsEn(String oddsEn) {
        this.oddsEn = oddsEn;
    }

    public String getOddsZh() {
        return oddsZh;
    }

    public void setOddsZh(String oddsZh) {
        this.oddsZh = oddsZh;
    }

    public String getOddsZht() {
        return oddsZht;
    }

    public void setOddsZht(String oddsZht) {
        this.oddsZht = oddsZht;
    }
}
