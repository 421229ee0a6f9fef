/*
 * Gson-mapped match record: the match date and the home and away team names as strings, plus that
 * match's Bet entries, all read through getters.
 */
package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A match with its bookmakers' odds.
 */
public class Score {
    @Expose
    private String matchdate;
    @Expose
    private String hometeamname;
    @Expose
    private String awayteamname;
    @Expose
    private List<Bet> bet;

    public String getMatchdate() {
        return matchdate;
    }

    public String getHometeamname() {
        return hometeamname;
    }

    public String getAwayteamname() {
        return awayteamname;
    }

    public List<Bet> getBet() {
        return bet;
    }
}
