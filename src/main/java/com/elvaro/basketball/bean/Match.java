/*
 * Gson model for one match. Ids, team names, start time, scores and status are all kept as the
 * strings received and exposed only through getters, so callers parse any numbers themselves.
 */
package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

/**
 * A match; status is a numeric string: 0 not started, 1 live, 30 paused, 100 ended.
 */
public class Match {
    @Expose
    private String matchid;
    @Expose
    private String leagueid;
    /**
     * The status is compared as text, so callers must match the exact string, e.g. "100", not a
     * number.
     */
    @Expose
    private String status;
    /**
     * The start time is also a raw string, in whatever format the reply uses.
     */
    @Expose
    private String starttime;
    @Expose
    private String hometeamid;
    @Expose
    private String awayteamid;
    @Expose
    private String hometeamname;
    @Expose
    private String awayteamname;
    @Expose
    private String homescore;
    @Expose
    private String awayscore;

    public String getMatchid() {
        return matchid;
    }

    public String getLeagueid() {
        return leagueid;
    }

    public String getStatus() {
        return status;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getHometeamid() {
        return hometeamid;
    }

    public String getAwayteamid() {
        return awayteamid;
    }

    public String getHometeamname() {
        return hometeamname;
    }

    public String getAwayteamname() {
        return awayteamname;
    }

    public String getHomescore() {
        return homescore;
    }

    public String getAwayscore() {
        return awayscore;
    }
}
